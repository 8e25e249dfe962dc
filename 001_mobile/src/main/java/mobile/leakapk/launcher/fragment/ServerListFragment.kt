/*
 * Lets the user add a custom server to the favorites by typing an eight-character API key. A
 * valid, new key is stored through FavoriteServerModel, appended to the activity's favoriteList,
 * and written as JSON to the "servers" preferences file under the "CUSTOM_" prefix. The fragment
 * then finds the hosting ServersFragment, walks its child pages, and posts an adapter refresh to
 * the favorites page (pageType 0) if its view exists. Finally it pops itself off the back stack.
 * ServerPageFragment opened it with addToBackStack, so this returns to the server list.
 */
package mobile.leakapk.launcher.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import mobile.leakapk.game.R
import mobile.leakapk.game.databinding.FragmentServerAddBinding
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.model.FavoriteServerModel
import mobile.leakapk.launcher.model.ServerInfo
import mobile.leakapk.launcher.ui.TouchAnimator
import mobile.leakapk.launcher.util.Utils.Logger

class ServerListFragment : Fragment() {

    private var _binding: FragmentServerAddBinding? = null
    private val binding get() = _binding!!
    /**
     * Set by casting the host activity, so onCreateView throws ClassCastException if this fragment
     * is hosted by any activity other than MainActivity.
     */
    private lateinit var mainActivity: MainActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainActivity = activity as MainActivity
        _binding = FragmentServerAddBinding.inflate(inflater, container, false)
        // Hides the soft keyboard as soon as the key field loses focus, so it does not stay open
        // over the next screen.
        binding.playerNickname.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
        val addServerToFavButton = binding.addServerToFavorites
        addServerToFavButton.setOnTouchListener(TouchAnimator(requireContext(), addServerToFavButton))
        binding.addServerToFavorites.setOnClickListener {
            // The key is read from the playerNickname field; no trimming is done, so surrounding
            // spaces make the pattern fail.
            val apiKey = binding.playerNickname.text.toString()
            // The whole text must be exactly eight ASCII letters or digits. For example,
            // "ab12CD34" passes, while "ab12CD3" (seven characters) and "ab12-CD3" (a hyphen) both
            // fail.
            val pattern = "^[a-zA-Z0-9]{8}\$".toRegex()
            if (pattern.matches(apiKey)) {
                // A key already stored is rejected with a toast, and nothing is written or
                // refreshed.
                if (FavoriteServerModel.contains(apiKey)) {
                    Toast.makeText(requireActivity(), "เซิร์ฟเวอร์นี้อยู่ในรายการแล้ว!", Toast.LENGTH_SHORT).show()
                } else {
                    FavoriteServerModel.addServer(apiKey)
                    FavoriteServerModel.save()
                    Logger.debug("Add Favorite Server: ${apiKey}")

                    // Add new server in list.
                    val info = ServerInfo(ServerInfo.ServerType.CUSTOM, apiKey, "Retrieving info...", "127.0.0.1", 7777, 0, 0, 0, 0, "", "", "", 1)

                    // Implement add new custom server to favorite at runtime.
                    if (mainActivity.favoriteList.isEmpty()) {
                        // Runs only when the list had no entries before this one, because the add
                        // comes after the check.
                        mainActivity.fetchFavoriteServerInfo()
                    }
                    mainActivity.favoriteList.add(info)

                    // Save data to shared preferences.
                    val sharedPrefs = requireContext().getSharedPreferences("servers", Context.MODE_PRIVATE)
                    val editor = sharedPrefs.edit()
                    // The "CUSTOM_" + apiKey key uses the same prefix that ServerPageFragment's
                    // save gives non-HOSTED entries, so a later updateServerItem for this key
                    // overwrites this entry.
                    editor.putString("CUSTOM_" + info.apiKey, Gson().toJson(info))
                    // apply() writes asynchronously, so the file may not be on disk yet when the
                    // pages are refreshed below.
                    editor.apply()

                    for (serversFragment in mainActivity.supportFragmentManager.fragments) {
                        if (serversFragment is ServersFragment) {
                            // Not waited for on this UI thread: a servers page not yet added has
                            // no lists to refresh, and they load when their views are created.
                            if (!serversFragment.isAdded)
                                continue

                            // Pager pages live in the ServersFragment's childFragmentManager,
                            // because ServersFragment builds its pager adapter on that manager.
                            for (serverPage in serversFragment.childFragmentManager.fragments) {
                                if (serverPage is ServerPageFragment) {
                                    // A page whose view is not created, or already destroyed, is
                                    // skipped, because requireView would throw for it.
                                    if (serverPage.view != null) {
                                        if (serverPage.pageType == 0) {
                                            // in favorite list.
                                            val serverPageList = serverPage.requireView().findViewById<RecyclerView>(R.id.list)
                                            // Posting defers the refresh until the current click
                                            // handling has finished. The !! relies on onCreateView
                                            // having always set an adapter on this list.
                                            serverPageList.post { serverPageList.adapter!!.notifyDataSetChanged() }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Pops this fragment, returning to the screen saved by ServerPageFragment's
                    // addToBackStack.
                    requireActivity().onBackPressed()
                }
            } else {
                Toast.makeText(requireActivity(), "รูปแบบ API KEY ไม่ถูกต้อง!", Toast.LENGTH_SHORT).show()
            }
        }

        binding.close.setOnClickListener {
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    companion object {
        /**
         * The arguments bundle is empty, and nothing in this fragment reads it.
         */
        fun newInstance(): ServerListFragment {
            val fragment = ServerListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
