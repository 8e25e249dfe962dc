/*
 * Runs the launcher's main screen. It sets up a three-tab pager, probes the GPU once through a
 * throwaway GL surface, and fills the "servers" shared preferences with hosted servers from the
 * svinfo endpoint and favorites from FavoriteServerModel. getServerList starts
 * QueryServerAsyncTask. Each round, that task resolves favorite addresses through connectinfo,
 * then queries every favorite and every cached hosted server with SAMPQuery. It writes the results
 * back as JSON under CUSTOM_ and HOSTED_ keys and posts list reloads to the ServerPageFragment
 * pages on the UI thread. onDestroy cancels the task so the loop stops.
 */
package mobile.leakapk.launcher

import android.content.Context
import android.graphics.PorterDuff
import android.opengl.GLSurfaceView
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import mobile.leakapk.game.R
import mobile.leakapk.launcher.activity.UpdateActivity
import mobile.leakapk.launcher.fragment.GameFilesFragment
import mobile.leakapk.launcher.fragment.InfoFragment
import mobile.leakapk.launcher.fragment.ServerPageFragment
import mobile.leakapk.launcher.fragment.ServersFragment
import mobile.leakapk.launcher.fragment.ViewPagerAdapter
import mobile.leakapk.launcher.model.FavoriteServerModel
import mobile.leakapk.launcher.model.ServerInfo
import mobile.leakapk.launcher.util.StringUTF8Request
import mobile.leakapk.launcher.util.Utils.LauncherConfig
import mobile.leakapk.launcher.util.Utils.Logger
import mobile.leakapk.launcher.util.Utils.Settings
import mobile.leakapk.launcher.util.Utils.Utils
import mobile.leakapk.launcher.util.ViewPagerWithoutSwipe
import mobile.leakapk.launcher.utils.SAMPQuery

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the pager host, the GL renderer used only for GPU detection, and the listener for
 * GameFilesFragment results. The activity owns the in-memory server lists that its background
 * threads and QueryServerAsyncTask read and mutate.
 */
class MainActivity : AppCompatActivity(), GLSurfaceView.Renderer, GameFilesFragment.OnFragmentInteractionListener {

    /**
     * Created in onCreate and attached at 1x1 pixels, so GL10 strings can be read in
     * onSurfaceCreated. It is removed from the layout again as soon as that callback fires.
     */
    private lateinit var glSurfaceView: GLSurfaceView

    /**
     * Holds the last svinfo request so that both error paths in getServerList can log its URL.
     */
    var request: StringRequest? = null
    /**
     * Non-null once getServerList has started QueryServerAsyncTask. That check keeps later calls
     * from starting a second polling loop, and onDestroy cancels through it.
     */
    var query: AsyncTask<String, String, String>? = null

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * Hosted servers parsed from the svinfo response. It is filled once, since getServerList only
     * fetches while it is empty. The polling task uses it only to match keys; the updated data
     * goes to preferences.
     */
    private val hostsList = ArrayList<ServerInfo>()
    /**
     * CUSTOM favorites built by fetchFavoriteServerInfo. QueryServerAsyncTask rewrites address,
     * port, URL, flags and query results on these same objects in place.
     */
    val favoriteList = ArrayList<ServerInfo>()
    /**
     * Starts as None and changes only through setGameType.
     */
    private var gameType = UpdateActivity.GameType.None

    /**
     * Order matters here. The external and game directories are set before Settings.loadSettings
     * runs, and the pager exists before the tabs are bound to it. The "servers" preferences are
     * wiped last, so every HOSTED_ and CUSTOM_ entry read later comes from this launch's fetches.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the Utils class fields.
        Utils.EXTERNAL_DIR = getExternalFilesDir(null)?.parentFile

        // Setup the activity
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        setContentView(R.layout.activity_main)

        // Initialize the game data.
        initializeGameDirectory()
        Settings.loadSettings()

        // Setup the main view-pager
        val vpager = findViewById(R.id.main_pager_for_fragment) as ViewPagerWithoutSwipe
        vpager.setOnTouchListener(null)
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, this)
        vpager.adapter = viewPagerAdapter

        // Setup the main tabs
        val tabs = findViewById(R.id.main_tabs) as TabLayout
        tabs.setupWithViewPager(vpager)
        // Tab count comes from the adapter bound just above. One custom view is inflated per tab,
        // with parent tabs but not attached, so TabLayout can place it.
        val iconCount = tabs.tabCount
        for (i in 0 until iconCount) {
            val tab = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, tabs, false)
            // Sets the icon for this tab
            val tabIcon = tab.findViewById<ImageView>(R.id.tabIcon)
            // Index 0 shows info, 1 shows the list, and every later index falls to the settings
            // icon. With four tabs, both index 2 and index 3 would show settings.
            when (i) {
                0 -> {
                    tabIcon.setImageResource(R.drawable.ic_info)
                }
                1 -> {
                    tabIcon.setImageResource(R.drawable.ic_list)
                }
                else -> {
                    tabIcon.setImageResource(R.drawable.ic_settings)
                }
            }
            // Every tab starts in the disabled colour; the branch below then recolours only the
            // first one.
            tabIcon.setColorFilter(
                ContextCompat.getColor(this, R.color.colorTextDisabled),
                PorterDuff.Mode.SRC_IN
            )

            // Sets the text for this tab
            val tabText = tab.findViewById<TextView>(R.id.tabText)
            when (i) {
                0 -> {
                    tabText.text = resources.getText(R.string.information)
                }
                1 -> {
                    tabText.text = resources.getText(R.string.servers)
                }
                else -> {
                    tabText.text = resources.getText(R.string.settings)
                }
            }
            tabText.setTextColor(ContextCompat.getColor(this, R.color.colorTextDisabled))

            // Tab 0 is drawn in the accent colour up front to match the selection posted at the
            // end of onCreate. Otherwise it would look disabled until that post runs.
            if (i == 0) {
                val color = ContextCompat.getColor(this, R.color.colorAccent)
                tab.findViewById<ImageView>(R.id.tabIcon).setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
                tab.findViewById<TextView>(R.id.tabText).setTextColor(color)
            }

            // The custom view replaces the default tab content, which is why the listeners below
            // find the icon and text through customView.
            tabs.getTabAt(i)?.customView = tab
        }

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Reverses onTabSelected: the tab leaving selection gets the disabled colour on both
            // icon and text.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val color = ContextCompat.getColor(
                    this@MainActivity,
                    R.color.colorTextDisabled
                )
                tab.customView?.findViewById<ImageView>(R.id.tabIcon)!!.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
                tab.customView?.findViewById<TextView>(R.id.tabText)!!.setTextColor(
                    color
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val color = ContextCompat.getColor(this@MainActivity, R.color.colorAccent)
                tab.customView?.findViewById<ImageView>(R.id.tabIcon)!!.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
                tab.customView?.findViewById<TextView>(R.id.tabText)!!.setTextColor(
                    color
                )
            }
        })
        // Posted so the select happens after the tabs are laid out and the listener above is
        // registered. That way the selected-tab colour logic also runs for tab 0.
        tabs.post { tabs.getTabAt(0)?.select() }

        // The view exists only to obtain a GL context. This activity is its renderer, and
        // onSurfaceCreated detaches it again.
        glSurfaceView = GLSurfaceView(this)
        // A 1x1 size keeps the surface effectively invisible while still letting the GL thread
        // create a context.
        val layoutParams = LinearLayout.LayoutParams(1, 1)
        glSurfaceView.layoutParams = layoutParams
        glSurfaceView.setRenderer(this)

        val rlRoot = findViewById(R.id.rlRoot) as RelativeLayout
        rlRoot.addView(glSurfaceView)

        // clear plus apply empties the servers file at every onCreate. Entries from an earlier run
        // therefore never reach the polling task's HOSTED_ scan.
        val shpServers = getSharedPreferences("servers", Context.MODE_PRIVATE)
        val e = shpServers.edit()
        e.clear()
        e.apply()
    }

    /**
     * Stores the parent of getExternalFilesDir as Utils.EXTERNAL_DIR, again after onCreate did so.
     * It then picks Utils.GAME_DIR: a saved game_dir preference wins, otherwise that parent path
     * is saved and used.
     */
    private fun initializeGameDirectory() {
        val externalDir = getExternalFilesDir(null)
        Utils.EXTERNAL_DIR = externalDir?.parentFile
        val shpSettings = getSharedPreferences("settings", Context.MODE_PRIVATE)
        val gameDir = shpSettings.getString("game_dir", "")
        // isNullOrEmpty covers both a missing key (the "" default) and a stored empty string. Both
        // cases fall back to the external parent directory and persist it, so later launches take
        // the else branch.
        if (gameDir.isNullOrEmpty()) {
            val gamePath = Utils.EXTERNAL_DIR.toString()
            shpSettings.edit().putString("game_dir", gamePath).apply()
            Utils.GAME_DIR = File(gamePath)
        } else {
            Utils.GAME_DIR = File(gameDir)
        }
    }

    /**
     * Runs on the GL thread once the 1x1 surface gets its context. It records the renderer name in
     * Utils.renderer and classifies the GPU from the extension string.
     */
    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        val renderer = gl.glGetString(GL10.GL_RENDERER)
        val extensions = gl.glGetString(GL10.GL_EXTENSIONS)
        Utils.renderer = renderer
        // The checks run in order, so PVRTC support wins. An extension list with both
        // GL_IMG_texture_compression_pvrtc and GL_EXT_texture_compression_s3tc gives POWERVR, s3tc
        // alone gives ADRENO, and neither gives OTHER.
        Utils.GPU =
            if (extensions.contains("GL_IMG_texture_compression_pvrtc"))
                Utils.GpuType.POWERVR
            else if (extensions.contains("GL_EXT_texture_compression_dxt1") ||
                extensions.contains("GL_EXT_texture_compression_s3tc") ||
                extensions.contains("GL_AMD_compressed_ATC_texture")
            )
                Utils.GpuType.ADRENO
            else
                Utils.GpuType.OTHER

        // View changes must happen on the UI thread, and this callback runs on the GL thread.
        // Removing the view ends its use once the strings above are stored.
        runOnUiThread {
            val rlRoot = findViewById(R.id.rlRoot) as RelativeLayout
            rlRoot.removeView(glSurfaceView)
        }
    }

    /**
     * Nothing is drawn; the surface exists only for the probe in onSurfaceCreated.
     */
    override fun onDrawFrame(gl: GL10) {

    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {

    }

    /**
     * Passes the result on to each fragment directly held by the support fragment manager, so the
     * fragment that asked for the permission sees the outcome.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (fragment in supportFragmentManager.fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the refresh task, which would otherwise keep this activity for good.
        query?.cancel(true)
    }

    fun setGameType(type: UpdateActivity.GameType) {
        gameType = type
    }

    /**
     * Each part runs only once per activity. The svinfo fetch runs while hostsList is empty,
     * favorites load while favoriteList is empty, and the polling task starts while query is null.
     * The method can therefore be called repeatedly, for example from a fragment, without
     * duplicating work.
     */
    fun getServerList() {
        Log.i("launcher:MainActivity", "[getServerList] called")
        // The Volley request is asynchronous, so hostsList stays empty until the success listener
        // runs. A second call before then enqueues another request.
        if (hostsList.isEmpty()) {
            try {
                val requestQueue = Volley.newRequestQueue(this)
                val url = LauncherConfig.url + "api/apks/svinfo"
                val successListener =
                    Response.Listener<String> { response ->
                        val servers = getSharedPreferences("servers", Context.MODE_PRIVATE)
                        val e = servers.edit()
                        // The response must be a JSON array of objects. Each element is turned
                        // back into a string and reparsed as a JSONObject. A missing key makes
                        // getString or getInt throw JSONException.
                        val serverArray = JSONArray(response)
                        for (i in 0 until serverArray.length()) {
                            val serverJson = JSONObject(serverArray.get(i).toString())
                            val apiKey = serverJson.getString("apiKey")
                            val hostname = serverJson.getString("hostname")
                            val serverIp = serverJson.getString("serverIp")
                            val serverPort = serverJson.getInt("serverPort")
                            val serverOnlinePlayers = serverJson.getInt("online")
                            val serverMaxPlayers = serverJson.getInt("maxplayers")
                            val serverUrl = serverJson.getString("communityUrl")
                            val serverPasswd = if (serverJson.getBoolean("passworded")) 1 else 0
                            val serverNeedLockAim = if (serverJson.getBoolean("aimlock")) 1 else 0
                            // Bit 0 holds passworded and bit 1 holds aimlock. For example,
                            // passworded true and aimlock false gives 1 or 0 = 1, and both true
                            // gives 1 or 2 = 3.
                            val serverFlags = (serverPasswd and 1) or (serverNeedLockAim shl 1)
                            val serverGamemode = serverJson.getString("gamemode")
                            val serverLanguage = serverJson.getString("language")
                            val serverInfo = ServerInfo(
                                ServerInfo.ServerType.HOSTED,
                                apiKey,
                                hostname,
                                serverIp,
                                serverPort,
                                serverMaxPlayers,
                                serverOnlinePlayers,
                                serverFlags,
                                1,
                                serverUrl,
                                serverGamemode,
                                serverLanguage,
                                0
                            )
                            hostsList.add(serverInfo)

                            // Stored as Gson JSON under HOSTED_ plus the apiKey.
                            // QueryServerAsyncTask later finds hosted servers by that prefix, and
                            // a repeated apiKey overwrites the earlier entry.
                            e.putString("HOSTED_${serverInfo.apiKey}", Gson().toJson(serverInfo))
                        }

                        e.apply()
                        Log.i("launcher:MainActivity", "[getServerList] loaded ${hostsList.size} servers")
                        // A plain thread is used because the wait below sleeps, and sleeping must
                        // not happen on the UI thread where Volley delivers this listener.
                        Thread {
                            try {
                                for (fragment in supportFragmentManager.fragments) {
                                    if (fragment is ServersFragment) {
                                        // Polls once a second until the ServersFragment is
                                        // attached, because its child pages exist only after that.
                                        while (!fragment.isAdded) {
                                            try {
                                                Thread.sleep(1000)
                                            } catch (e: InterruptedException) {
                                                e.printStackTrace()
                                            }
                                        }
                                        for (serverPageFragment in fragment.childFragmentManager.fragments) {
                                            if (serverPageFragment is ServerPageFragment) {
                                                // Position 1 is the page refreshed after hosted
                                                // servers change, matching the hosted refresh in
                                                // QueryServerAsyncTask.
                                                if (serverPageFragment.mPagePosition == 1) {
                                                    val serverList =
                                                        serverPageFragment.requireView().findViewById<RecyclerView>(R.id.list)
                                                    // The list is refilled and the adapter notified through post,
                                                    // because both may only be touched on the UI thread.
                                                    serverList.post {
                                                        serverPageFragment.getServerList(serverList.context)
                                                        serverList.adapter!!.notifyDataSetChanged()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (exception: Exception) {
                                Log.e("launcher:MainActivity", "[getServerList] error: ${exception.message}")
                            }
                        }.start()
                    }
                // Logs the URL from the request field, which has been assigned by the time Volley
                // reports an error, together with the error message.
                val errorListener =
                    Response.ErrorListener { error ->
                        Log.e("launcher:MainActivity", "[getServerList] can't load info ${request!!.url}")
                        Log.e("launcher:MainActivity", "[getServerList] error: ${error.message}")
                        error.printStackTrace()
                    }
                request =
                    object : StringUTF8Request(
                        Request.Method.GET,
                        url,
                        successListener,
                        errorListener
                    ) {
                        // Sends a JSON content type on this GET.
                        override fun getHeaders(): Map<String, String> {
                            val headers = HashMap<String, String>()
                            headers["Content-Type"] = "application/json; charset=UTF-8"
                            return headers
                        }
                    }
                // Volley runs the request on its own threads and calls one of the two listeners
                // above on the main thread.
                requestQueue.add(request)
            } catch (exception: Exception) {
                Log.e("launcher:MainActivity", "[getServerList] can't load info ${request!!.url}: ${exception.message}")
            }
        }

        // This logs before the svinfo reply arrives, so on a first call it reports 0 hosted
        // servers. The real count is logged by the success listener.
        Log.i("launcher:MainActivity", "[getServerList] loaded ${hostsList.size} servers")
        // Favorites come from FavoriteServerModel, not from the network, so they are ready before
        // the polling task starts below.
        if(favoriteList.isEmpty()) {
            fetchFavoriteServerInfo()
        }

        Log.i("launcher:MainActivity", "[getServerList] loaded ${favoriteList.size} favorite servers")
        if (query == null) {
            // The task runs until onDestroy cancels it. With execute(), any other AsyncTask later
            // started with execute() waits behind it on the shared serial executor.
            query = QueryServerAsyncTask(this).execute(null, null, null)
        }
    }

    fun fetchFavoriteServerInfo() {
        if(favoriteList.isEmpty()) {
            val servers = getSharedPreferences("servers", Context.MODE_PRIVATE)
            val e = servers.edit()
            // With an empty model, the key "ffffffff" is added to FavoriteServerModel itself as
            // well as to the list. From then on the model is no longer empty on later calls.
            if (FavoriteServerModel.get().isEmpty()) {
                FavoriteServerModel.addServer("ffffffff")
                val serverInfo = ServerInfo(
                    ServerInfo.ServerType.CUSTOM,
                    "ffffffff",
                    "Retrieving info...",
                    "127.0.0.1",
                    7777,
                    0,
                    0,
                    0,
                    0,
                    "",
                    "",
                    "",
                    1
                )
                favoriteList.add(serverInfo)
                e.putString("CUSTOM_${serverInfo.apiKey}", Gson().toJson(serverInfo))
            } else {
                for (favoriteServerInfo in FavoriteServerModel.get()) {
                    // Only 8-character keys become favorites. This matches the filter
                    // QueryServerAsyncTask applies when it sizes its latch and sends connectinfo
                    // requests.
                    if (!favoriteServerInfo.apiKey.isEmpty() && favoriteServerInfo.apiKey.length == 8) {
                        Logger.debug("Add Favorite Server: ${favoriteServerInfo.apiKey}")
                        val serverInfo = ServerInfo(
                            ServerInfo.ServerType.CUSTOM,
                            favoriteServerInfo.apiKey,
                            "Retrieving info...",
                            "127.0.0.1",
                            7777,
                            0,
                            0,
                            0,
                            0,
                            "",
                            "",
                            "",
                            1
                        )
                        favoriteList.add(serverInfo)
                        e.putString("CUSTOM_${serverInfo.apiKey}", Gson().toJson(serverInfo))
                    }
                }
            }
            // The preferences are written before the refresh thread starts, so pages that read the
            // servers preferences can already see the CUSTOM_ entries.
            e.apply()
            Thread {
                // Wait for ServersFragment to be added
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is ServersFragment) {
                        while (!fragment.isAdded) {
                            try {
                                Thread.sleep(1000)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        try {
                            for (serverPageFragment in fragment.childFragmentManager.fragments) {
                                if (serverPageFragment is ServerPageFragment) {
                                    // Only pages whose view already exists are refreshed, since
                                    // requireView would throw for the rest. Pages are chosen here
                                    // by pageType 0, not by mPagePosition.
                                    if (serverPageFragment.view != null && serverPageFragment.pageType == 0) {
                                        val serverList =
                                            serverPageFragment.requireView().findViewById<RecyclerView>(R.id.list)
                                        serverList.post {
                                            serverPageFragment.getServerList(serverList.context)
                                            serverList.adapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        } catch (exception: Exception) {
                            Log.e("launcher:MainActivity", "[fetchFavoriteServerInfo] error: ${exception.message}")
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Reloads page position 0. Called on the UI thread, so it does not wait for ServersFragment: a
     * ServersFragment not yet added has no lists to refresh, and they load when their views are
     * created.
     */
    fun refreshServer() {
        try {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is ServersFragment) {
                    if (!fragment.isAdded)
                        continue
                    for (serverPageFragment in fragment.childFragmentManager.fragments) {
                        if (serverPageFragment is ServerPageFragment) {
                            if (serverPageFragment.mPagePosition == 0) {
                                val serverList =
                                    serverPageFragment.requireView().findViewById<RecyclerView>(R.id.list)
                                serverList.post {
                                    serverPageFragment.getServerList(serverList.context)
                                    serverList.adapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            Log.e("launcher:MainActivity", "[refreshServer] error: ${exception.message}")
        }
    }

    /**
     * The data string is ignored. The result only asks the fragment at adapter position 0, when it
     * is an InfoFragment, to run sendCheck.
     */
    override fun onFragmentResult(data: String) {
        val fragment = viewPagerAdapter.getFragment(0)
        if (fragment is InfoFragment) {
            fragment.sendCheck()
        }
    }

    /**
     * Loops in rounds until cancelled. Each round resolves each favorite's address through connectinfo,
     * queries the favorites, queries the cached hosted servers, and reloads both server pages.
     */
    class QueryServerAsyncTask(private val mainActivity: MainActivity) :
        AsyncTask<String, String, String>() {
        // One Volley queue serves every favorite in every round.
        private val requestQueue = Volley.newRequestQueue(mainActivity)

        /**
         * Runs on the AsyncTask thread, so blocking on latches and sleeping is allowed here. UI
         * work is handed back through post. The return value is always null and nothing reads it.
         */
        override fun doInBackground(vararg params: String?): String? {
            Log.i("launcher:MainActivity", "[QueryServerAsyncTask] Start Query Server")
            // Every stage of a round runs in sequence inside this loop. Cancellation is checked
            // only here and in the fragment waits, so a round already in progress finishes its
            // queries first.
            while (!isCancelled) {
                // Sized to the favorites with 8-character keys, the only ones queried below. await
                // blocks until that many countDown calls have happened.
                val latch = CountDownLatch(FavoriteServerModel.get().count { it.apiKey.length == 8 })
                // One POST to connectinfo per 8-character favorite. For example, keys of 8, 8 and
                // 6 characters give a latch of 2 and two requests, and the 6-character key is
                // skipped here too.
                for (favoriteServerInfo in FavoriteServerModel.get()) {
                    if (favoriteServerInfo.apiKey.length == 8) {
                        try {
                            Logger.info("[QueryServerAsyncTask] Fetch Favorite Server: ${favoriteServerInfo.apiKey}")
                            val url = LauncherConfig.url + "api/apks/connectinfo"
                            val successListener =
                                Response.Listener<String> { response ->
                                    Logger.info("[QueryServerAsyncTask] Fetch Favorite Server: ${favoriteServerInfo.apiKey} - Success")
                                    // Rebuilds the body line by line with the platform separator
                                    // after each line. The split below then uses that same
                                    // separator.
                                    var server = ""
                                    val reader = BufferedReader(
                                        InputStreamReader(
                                            ByteArrayInputStream(response.toByteArray(Charsets.UTF_8)),
                                        ),
                                    )
                                    while (true) {
                                        val line = reader.readLine() ?: break
                                        server = server + line + System.getProperty("line.separator")
                                    }

                                    // Since every line ends with the separator, the split leaves
                                    // an empty final element. A five-line reply gives six
                                    // elements, and indices 0 to 4 hold the five fields.
                                    val serverData = server
                                        .split(System.getProperty("line.separator")!!).toTypedArray()

                                    // Expects at least five lines: address, port, a line not read
                                    // here, community URL or "NULL" (shown as "-"), and a boolean;
                                    // a shorter reply leaves the favorite as it was.
                                    if (serverData.size >= 5) {
                                        // All favorites with a matching apiKey are updated. A
                                        // duplicate key in favoriteList gets the same address on
                                        // every copy.
                                        for (favorite in mainActivity.favoriteList) {
                                            if (favorite.apiKey == favoriteServerInfo.apiKey) {
                                                favorite.address = serverData[0]
                                                favorite.port = serverData[1].toInt()
                                                favorite.serverUrl =
                                                    if (serverData[3] == "NULL") "-" else serverData[3]
                                                // Keeps bit 0, the query result, and sets bit 1 from
                                                // the fifth line. For example, flags 1 with "true"
                                                // becomes 1 or 2 = 3, and flags 3 with "false"
                                                // becomes 1.
                                                favorite.flags = (favorite.flags and 1) or (if (serverData[4].toBoolean()) 2 else 0)
                                                favorite.type = ServerInfo.ServerType.CUSTOM
                                            }
                                        }
                                    }

                                    // Counted down on success whether or not the reply had enough
                                    // lines, so each request releases the latch exactly once.
                                    latch.countDown()
                                }
                            val errorListener =
                                Response.ErrorListener { error ->
                                    Logger.error("[QueryServerAsyncTask] Fetch Favorite Server: ${favoriteServerInfo.apiKey} - ${LauncherConfig.url + "api/v2/common/connection/" + favoriteServerInfo.apiKey}")
                                    error.printStackTrace()

                                    // The error path counts down too, so a failed favorite cannot
                                    // hold the round at await.
                                    latch.countDown()
                                }
                            val favoriteRequest: StringRequest =
                                object : StringUTF8Request(
                                    Request.Method.POST,
                                    url,
                                    successListener,
                                    errorListener
                                ) {
                                    // The key is sent as a form field, matching the url-encoded
                                    // content type set below.
                                    override fun getParams(): Map<String, String> {
                                        val params = HashMap<String, String>()
                                        params["key"] = favoriteServerInfo.apiKey
                                        return params
                                    }

                                    override fun getHeaders(): Map<String, String> {
                                        val headers = HashMap<String, String>()
                                        headers["Content-Type"] =
                                            "application/x-www-form-urlencoded; charset=UTF-8"
                                        return headers
                                    }
                                }
                            requestQueue.add(favoriteRequest)
                        } catch (exception: Exception) {
                            // If building or enqueueing the request throws, no listener will run,
                            // so the count is released here instead.
                            latch.countDown()
                            Logger.error("[QueryServerAsyncTask] Fetch Favorite Server: ${favoriteServerInfo.apiKey} - Failed")
                            Logger.error("[QueryServerAsyncTask] ${exception.message}")
                        }
                    }
                }

                // Blocks until every connectinfo callback has run on the main thread. Only after
                // that have the favorites got the addresses the queries below use.
                latch.await()

                try {
                    // Sized to the whole favoriteList, and each pass of the loop counts down once,
                    // either after the query or in the catch.
                    val latch = CountDownLatch(mainActivity.favoriteList.size)

                    for (favoriteServer in mainActivity.favoriteList) {
                        val samp = SAMPQuery(favoriteServer.address, favoriteServer.port)
                        try {
                            Logger.info("[QueryServerAsyncTask] Query Favorite Server: ${favoriteServer.apiKey}")
                            if (samp.connect()) {
                                val info = samp.info
                                samp.close()
                                // The info array is read by position: the first element decides
                                // bit 0, then player count, max players, hostname, gamemode and
                                // language.
                                val success = info[0].toInt() != 0
                                val numPlayers = info[1].toInt()
                                val maxPlayers = info[2].toInt()
                                val hostname = info[3]
                                val gamemode = info[4]
                                val language = info[5]
                                // A reply reporting 0 max players changes nothing, so the favorite
                                // keeps its previous data and uptime.
                                if (maxPlayers != 0) {
                                    val servers = mainActivity.getSharedPreferences("servers", Context.MODE_PRIVATE)
                                    val e = servers.edit()
                                    for (customs in mainActivity.favoriteList) {
                                        if (customs.apiKey == favoriteServer.apiKey) {
                                            favoriteServer.name = hostname
                                            favoriteServer.onlinePlayers = numPlayers
                                            favoriteServer.maxPlayers = maxPlayers
                                            favoriteServer.serverMode = gamemode
                                            favoriteServer.serverLanguage = language
                                            // Keeps bit 1 from connectinfo and replaces bit 0 with
                                            // this query's result. For example, flags 2 with
                                            // success false stays 2, and with success true becomes
                                            // 3.
                                            favoriteServer.flags =
                                                (favoriteServer.flags and 2) or (if (success) 1 else 0)
                                            favoriteServer.uptime = 1
                                            e.putString("CUSTOM_${favoriteServer.apiKey}", Gson().toJson(favoriteServer))
                                        }
                                    }
                                    e.apply()
                                }
                            } else {
                                // connect returned false. The favorite is marked with uptime 0 and
                                // its CUSTOM_ entry is rewritten, so the page shows it as
                                // unreachable.
                                val servers = mainActivity.getSharedPreferences("servers", Context.MODE_PRIVATE)
                                val e = servers.edit()
                                for (favorite in mainActivity.favoriteList) {
                                    if (favorite.apiKey == favoriteServer.apiKey) {
                                        favoriteServer.uptime = 0
                                        // Any existing entry is removed before the put in the same
                                        // editor. The final entry is the freshly serialized
                                        // favorite either way.
                                        val serversFav = servers.getString("CUSTOM_${favoriteServer.apiKey}", "")
                                        if (serversFav!!.isNotEmpty()) {
                                            e.remove("CUSTOM_${favoriteServer.apiKey}")
                                        }
                                        e.putString("CUSTOM_${favoriteServer.apiKey}", Gson().toJson(favoriteServer))
                                    }
                                }
                                e.apply()
                            }
                            latch.countDown()
                        } catch (exception: Exception) {
                            latch.countDown()
                        }
                    }

                    latch.await()

                    // Wait for ServersFragment to be added
                    for (fragment in mainActivity.supportFragmentManager.fragments) {
                        if (fragment is ServersFragment) {
                            // Also stops waiting when the task is cancelled, so onDestroy is not
                            // held up by a fragment that never attaches.
                            while (!fragment.isAdded && !isCancelled) {
                                try {
                                    Thread.sleep(100)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                            for (serverPageFragment in fragment.childFragmentManager.fragments) {
                                if (serverPageFragment is ServerPageFragment) {
                                    // Position 0 is the favorites page, the one refreshResher and
                                    // refreshServer reload.
                                    if (serverPageFragment.mPagePosition == 0) {
                                        val serverList =
                                            serverPageFragment.requireView().findViewById<RecyclerView>(R.id.list)
                                        serverList.post {
                                            serverPageFragment.getServerList(serverList.context)
                                            serverList.adapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (exception: Exception) {
                    Logger.error("[QueryServerAsyncTask] Update Favorite Server: ${exception.message}")
                    exception.printStackTrace()
                }

                try {
                    // Hosted servers are read back from the preferences that getServerList wrote,
                    // not from hostsList. A round before the svinfo reply arrives therefore finds
                    // no HOSTED_ keys and queries nothing.
                    val servers = mainActivity.getSharedPreferences("servers", Context.MODE_PRIVATE)
                    val e = servers.edit()
                    val allEntries: Map<String, *> = servers.all
                    for ((key, value) in allEntries) {
                        if (key.startsWith("HOSTED_")) {
                            // Gson builds a new ServerInfo from the stored JSON. The updates below
                            // go to this copy and back into the same HOSTED_ key, while hostsList
                            // objects stay as parsed.
                            val serverInfo = Gson().fromJson(value.toString(), ServerInfo::class.java)
                            val samp = SAMPQuery(serverInfo.address, serverInfo.port)
                            try {
                                Logger.info("[QueryServerAsyncTask] Query Hosted Server: ${serverInfo.apiKey} - ${serverInfo.address}:${serverInfo.port}")
                                if (samp.connect()) {
                                    val info = samp.info
                                    samp.close()
                                    val success = info[0].toInt() != 0
                                    val numPlayers = info[1].toInt()
                                    val maxPlayers = info[2].toInt()
                                    val hostname = info[3]
                                    val gamemode = info[4]
                                    val language = info[5]
                                    // Same rule as for favorites: a reply with 0 max players
                                    // leaves the stored entry unchanged.
                                    if (maxPlayers != 0) {
                                        for (hosted in mainActivity.hostsList) {
                                            if (hosted.apiKey == serverInfo.apiKey) {
                                                serverInfo.name = hostname
                                                serverInfo.onlinePlayers = numPlayers
                                                serverInfo.maxPlayers = maxPlayers
                                                serverInfo.serverMode = gamemode
                                                serverInfo.serverLanguage = language
                                                serverInfo.flags =
                                                    (serverInfo.flags and 2) or (if (success) 1 else 0)
                                                serverInfo.uptime = 1
                                                e.putString("HOSTED_${serverInfo.apiKey}", Gson().toJson(serverInfo))
                                            }
                                        }
                                        e.apply()
                                    }
                                } else {
                                    // On a failed connect, uptime drops to 0 and the entry is
                                    // rewritten. The rewrite only happens for keys still present
                                    // in hostsList.
                                    for (hosted in mainActivity.hostsList) {
                                        if (hosted.apiKey == serverInfo.apiKey) {
                                            serverInfo.uptime = 0
                                            e.putString("HOSTED_${serverInfo.apiKey}", Gson().toJson(serverInfo))
                                        }
                                    }
                                    e.apply()
                                }
                            } catch (exception: Exception) {
                                // A failed query of one hosted server is ignored
                            }
                        }
                    }
                } catch (exception: Exception) {
                    Logger.error("[QueryServerAsyncTask] Update Host Server: ${exception.message}")
                    exception.printStackTrace()
                }

                try {
                    // Wait for ServersFragment to be added
                    for (fragment in mainActivity.supportFragmentManager.fragments) {
                        if (fragment is ServersFragment) {
                            // Same wait as for the favorites page, in 100 ms steps and abandoned
                            // on cancel.
                            while (!fragment.isAdded && !isCancelled) {
                                try {
                                    Thread.sleep(100)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                            for (serverPageFragment in fragment.childFragmentManager.fragments) {
                                if (serverPageFragment is ServerPageFragment) {
                                    // Position 1 is reloaded after the hosted entries were
                                    // rewritten, so the list picks up the new HOSTED_ data.
                                    if (serverPageFragment.mPagePosition == 1) {
                                        val serverList =
                                            serverPageFragment.requireView().findViewById<RecyclerView>(R.id.list)
                                        serverList.post {
                                            serverPageFragment.getServerList(serverList.context)
                                            serverList.adapter!!.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (exception: Exception) {
                    Logger.error("[QueryServerAsyncTask] Update Host Server: ${exception.message}")
                    exception.printStackTrace()
                }
            }
            // Reached only after isCancelled is seen at the top of the loop.
            return null
        }
    }
}
