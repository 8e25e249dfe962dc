/*
 * Shows the details of one server passed in through the fragment's arguments. It lets the player
 * enter a nickname and an optional password, then either starts the game activity or toggles the
 * server as a favorite. newInstance stores the server under the "server" key and onCreate reads it
 * back, so the arguments must be set before the fragment is created. onCreateView binds every view
 * and wires the click listeners. The connect handler saves the entered values into Settings before
 * it checks the update status held by InfoFragment. The favorite handler keeps three stores in
 * step: the "servers" shared preferences, the activity's favoriteList and FavoriteServerModel.
 */
package mobile.leakapk.launcher.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.io.File
import mobile.leakapk.game.R
import mobile.leakapk.game.SAMP
import mobile.leakapk.game.databinding.FragmentOpenServerBinding
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.activity.UpdateActivity
import mobile.leakapk.launcher.model.FavoriteServerModel
import mobile.leakapk.launcher.model.ServerInfo
import mobile.leakapk.launcher.ui.TouchAnimator
import mobile.leakapk.launcher.util.Utils.Settings
import mobile.leakapk.launcher.util.Utils.Utils

class ServerInfoFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment with the server parcelled into its arguments; creating the fragment
         * without this argument makes the non-null assertion in onCreate throw.
         */
        fun newInstance(serverInfo: ServerInfo): ServerInfoFragment {
            val fragment = ServerInfoFragment()
            val args = Bundle()
            args.putParcelable("server", serverInfo)
            fragment.arguments = args
            return fragment
        }
    }

    // Hides the soft keyboard when an input field loses focus
    object OnFocusChange : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                val imm =
                    v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    /**
     * Backing field for the view binding; binding throws if it is read before onCreateView assigns
     * this.
     */
    private var _binding: FragmentOpenServerBinding? = null
    private val binding get() = _binding!!

    private lateinit var server: ServerInfo
    private lateinit var mainActivity: MainActivity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws NullPointerException if there are no arguments or the "server" entry is missing.
        server = arguments?.getParcelable("server")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws ClassCastException if the hosting activity is not a MainActivity.
        mainActivity = activity as MainActivity
        _binding = FragmentOpenServerBinding.inflate(inflater, container, false)

        binding.playerNickname.onFocusChangeListener = OnFocusChange
        binding.serverPassword.onFocusChangeListener = OnFocusChange

        binding.playerNickname.setText(Settings.nickname)
        binding.server.text = server.name
        // The ip view shows the server's apiKey, the same value used as the favorite key and in
        // the preference key.
        binding.ip.text = server.apiKey
        binding.players.text = server.onlinePlayers.toString()
        binding.playersMax.text = server.maxPlayers.toString()
        binding.mode.text = server.serverMode
        binding.language.text = server.serverLanguage
        binding.community.text = server.serverUrl

        // The password field appears only for protected servers, and it is prefilled with the last
        // saved password.
        if (server.isPasswordProtected) {
            binding.serverPassword.setText(Settings.password)
            binding.serverPassword.visibility = View.VISIBLE
        } else {
            binding.serverPassword.visibility = View.GONE
        }

        // Picks the star icon and label from the current favorite membership; the favorite handler
        // below switches them the same way after each toggle.
        if (FavoriteServerModel.contains(server.apiKey)) {
            binding.favoriteIcon.setImageResource(R.drawable.ic_star_on)
            binding.favoriteText.text = resources.getText(R.string.server_delete)
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.ic_star_off)
            binding.favoriteText.text = resources.getText(R.string.server_favorites)
        }

        binding.connect.setOnTouchListener(TouchAnimator(requireContext(), binding.connect))
        binding.connect.setOnClickListener {
            // Settings.apiKey is written on every tap, even when the checks below then stop the
            // launch.
            Settings.apiKey = server.apiKey
            val nickname = binding.playerNickname.text.toString()
            val password = binding.serverPassword.text.toString()
            
            // A nickname shorter than three characters, for example "ab", falls through to the
            // final else and only shows a toast.
            if (nickname.length >= 3) {
                // For a protected server, an empty password stops here, before any setting is
                // saved.
                if (server.isPasswordProtected && password.isEmpty()) {
                    Toast.makeText(
                        context,
                        "คุณต้องป้อนรหัสผ่านเซิร์ฟเวอร์!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                Settings.nickname = nickname
                Settings.password = password
                Settings.saveSettings()

                // Unknown means the update check has not yet given a result, so the tap only
                // reports that. Any status other than Unknown or Updated is treated as the client
                // not being installed.
                if (InfoFragment.updateStatus == UpdateActivity.GameStatus.Unknown) {
                    Toast.makeText(
                        context,
                        resources.getText(R.string.checking_game_update),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (InfoFragment.updateStatus == UpdateActivity.GameStatus.Updated) {
                    val intent = Intent(activity, SAMP::class.java)
                    intent.putExtra("immagodedes", "w5v4wa1awf14av4aw5v1agbhjrj")
                    // The path extra is added only when the game directory differs from the
                    // external one. It points at the "files" subfolder and ends with a separator.
                    if (Utils.GAME_DIR.toString() != Utils.EXTERNAL_DIR.toString()) {
                        intent.putExtra(
                            "game_path",
                            File(Utils.GAME_DIR, "files").toString() + File.separator
                        )
                    }
                    startActivity(intent)
                    // Closes the launcher's activity once the game activity has been started.
                    activity?.finish()
                } else {
                    Toast.makeText(
                        context,
                        resources.getText(R.string.client_not_installed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    context,
                    "คุณต้องป้อนชื่อ!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.favorite.setOnTouchListener(TouchAnimator(requireContext(), binding.favorite))
        binding.favorite.setOnClickListener {
            // Sets favorites from the model's current membership, 0 if the server is already a
            // favorite and 1 if not, before isInFavorite is read to choose the branch.
            if (FavoriteServerModel.contains(server.apiKey)) {
                server.favorites = 0
            } else {
                server.favorites = 1
            }
            if (server.isInFavorite) {
                val editor = requireActivity().getSharedPreferences(
                    "servers",
                    Context.MODE_PRIVATE
                ).edit()
                // Removes any earlier entry first, then stores the server as JSON under "CUSTOM_"
                // plus its apiKey, with its type set to CUSTOM.
                editor.remove("CUSTOM_" + server.apiKey)
                server.type = ServerInfo.ServerType.CUSTOM
                editor.putString("CUSTOM_" + server.apiKey, Gson().toJson(server))
                editor.apply()
                // The server is added to the activity's in-memory list as well as to the model.
                mainActivity.favoriteList.add(server)

                FavoriteServerModel.addServer(server.apiKey)

                binding.favoriteIcon.setImageResource(R.drawable.ic_star_on)
                binding.favoriteText.text = resources.getText(R.string.server_delete)
            } else {

                val editor = requireActivity().getSharedPreferences(
                    "servers",
                    Context.MODE_PRIVATE
                ).edit()
                editor.remove("CUSTOM_" + server.apiKey)
                editor.apply()

                // The match is made by apiKey, so the first entry with that key is removed even if
                // it is a different object.
                val savedServer = mainActivity.favoriteList.find { it.apiKey == server.apiKey }
                if (savedServer != null) {
                    mainActivity.favoriteList.remove(savedServer)
                }

                FavoriteServerModel.remove(server.apiKey)

                binding.favoriteIcon.setImageResource(R.drawable.ic_star_off)
                binding.favoriteText.text = resources.getText(R.string.server_favorites)
            }
            // These run after either branch, so the saved model and the activity's server list
            // both reflect the toggle.
            FavoriteServerModel.save()
            mainActivity.refreshServer()
        }

        binding.close.setOnTouchListener(TouchAnimator(requireContext(), binding.close))
        binding.close.setOnClickListener {
            // Closing acts like the back button and pops this fragment off the back stack it was
            // added to.
            requireActivity().onBackPressed()
        }
        
        return binding.root
    }
}
