/*
 * Shows one tab of the server pager: position 0 is the favorites list with an "add server" button,
 * and any other position is the plain server list. Both tabs load the same data: every JSON entry
 * in the "servers" preferences file, whatever its prefix. The adapter is given mServerList in
 * onCreateView, and onViewCreated then fills that same list object in place. updateServerItem
 * copies live fields onto a stored entry and writes the whole set back.
 */
package mobile.leakapk.launcher.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import com.google.gson.Gson
import mobile.leakapk.game.R
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.model.ServerInfo
import mobile.leakapk.launcher.ui.TouchAnimator

class ServerPageFragment : Fragment() {
    /**
     * Public and read through pageType, and ServerListFragment relies on it to find the favorites
     * page (value 0).
     */
    var mPagePosition = 0
    private var mServerList = ArrayList<ServerInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the page falls back to 0 and so becomes the favorites page.
        mPagePosition = arguments?.getInt("page_position") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lateinit var mainLayout: View
        if (mPagePosition == 0) {
            mainLayout = inflater.inflate(R.layout.fragment_favorite_list, container, false)
            val listView = mainLayout.findViewById<RecyclerView>(R.id.list)
            // The adapter holds a reference to mServerList, which is still empty here and is
            // filled in onViewCreated.
            listView.adapter = ServerListAdapter(mServerList, mPagePosition)
            listView.layoutManager = LinearLayoutManager(context)

            val addServerButton = mainLayout.findViewById<Button>(R.id.add_server)
            addServerButton.setOnTouchListener(TouchAnimator(requireContext(), addServerButton))
            addServerButton.setOnClickListener {
                val newFragment: Fragment = ServerListFragment.newInstance()
                // The Fade enter transition is set only on API 21 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    newFragment.enterTransition = Fade()
                }

                // Casts the view's context to MainActivity, which throws if the layout was
                // inflated with another context.
                val transaction: FragmentTransaction = (mainLayout.context as MainActivity)
                    .supportFragmentManager.beginTransaction()
                // Replace the main layout with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.main_layout, newFragment).addToBackStack(null)
                // Commit the transaction
                transaction.commit()
            }
        }
        else {
            // Any position other than 0 takes this layout, and it has no add button.
            mainLayout = inflater.inflate(R.layout.fragment_server_list, container, false)
            val listView = mainLayout.findViewById<RecyclerView>(R.id.list)
            listView.adapter = ServerListAdapter(mServerList, mPagePosition)
            listView.layoutManager = LinearLayoutManager(context)
        }

        return mainLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get server list from shared preferences.
        getServerList(requireContext())
    }

    /**
     * Clearing and refilling in place keeps the list object the adapter already holds. This method
     * does not notify the adapter itself.
     */
    fun getServerList(context: Context) {
        mServerList.clear() // for refresh
        mServerList.addAll(getServerListFromPreferences(context))
    }

    /**
     * Only the first stored entry with a matching apiKey gets the five fields copied, and then
     * every entry is written back. For example, with stored keys A and B and an incoming B, B is
     * updated and both A and B are rewritten. With no match, all entries are rewritten unchanged.
     * mServerList is not touched.
     */
    fun updateServerItem(serverInfo: ServerInfo, context: Context) {
        val serverList = getServerListFromPreferences(context)

        for (info in serverList) {
            if (info.apiKey != serverInfo.apiKey)
                continue

            info.onlinePlayers = serverInfo.onlinePlayers
            info.maxPlayers = serverInfo.maxPlayers
            info.uptime = serverInfo.uptime
            info.serverMode = serverInfo.serverMode
            info.name = serverInfo.name
            break
        }

        // Save server list to shared preferences.
        saveServerListToPreferences(serverList, context)
    }

    /**
     * Writes each server under its own key, with the prefix of its type, so entries with the same
     * apiKey and type are overwritten. apply() persists asynchronously.
     */
    private fun saveServerListToPreferences(servers: ArrayList<ServerInfo>, context: Context) {
        val sharedPrefs = context.getSharedPreferences("servers", Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        for (server in servers) {
            // Any type other than HOSTED, including CUSTOM, is stored under "CUSTOM_".
            val prefix = if (server.type == ServerInfo.ServerType.HOSTED) "HOSTED_" else "CUSTOM_"
            editor.putString(prefix + server.apiKey, Gson().toJson(server))
        }
        editor.apply()
    }

    private fun getServerListFromPreferences(context: Context): ArrayList<ServerInfo> {
        val serverList = ArrayList<ServerInfo>()

        val sharedPrefs = context.getSharedPreferences("servers", Context.MODE_PRIVATE)
        // Every entry in the file is read, whatever its prefix, in the map's iteration order. Each
        // value must be a ServerInfo in JSON form, or Gson throws.
        for (entry in sharedPrefs.all.entries) {
            serverList.add(Gson().fromJson(entry.value.toString(), ServerInfo::class.java))
        }

        return serverList
    }

    /**
     * Equal to mPagePosition, so 0 means the favorites page.
     */
    val pageType: Int
        get() = mPagePosition

    companion object {
        // ServerPageFragment static factory method to init fragment easier.
        val FACTORY: ServerPageFragmentFactory = ServerPageFragmentFactory
    }

    object ServerPageFragmentFactory {
        /**
         * Stores the position under "page_position", the key onCreate reads back.
         */
        fun create(pagePosition: Int): ServerPageFragment {
            val pageFragment = ServerPageFragment()
            val args = Bundle()
            args.putInt("page_position", pagePosition)
            pageFragment.arguments = args
            return pageFragment
        }
    }
}
