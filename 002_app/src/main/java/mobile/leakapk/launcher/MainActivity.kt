/*
 * Shows the launcher screen unless a separate game package can be started first, in which case it
 * hands off and finishes. Otherwise it builds a three-tab pager and adds a hidden GL surface whose
 * creation callback posts MainActivityTask on the UI thread. syncFavoriteServers turns saved
 * favorites into placeholder entries in favoriteList and the "servers" preferences, then starts
 * ServerRefreshTask. That task resolves addresses through queued requests, queries each server,
 * writes the results back into the same entries and preferences, and reloads the first server list
 * page. It repeats until every favorite resolves or onDestroy cancels it.
 */
package mobile.leakapk.launcher

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.opengl.GLSurfaceView
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.Logger
import com.android.volley.toolbox.Volley
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import app.favorites.FavoritesStore
import app.favorites.ServerInfo
import app.settings.AppSettings
import app.info.ServerListFragment
import app.info.ServersPageFragment
import app.info.ServersPagerAdapter
import app.launcher.tasks.AdapterRefreshTask
import app.launcher.tasks.MainActivityTask
import app.launcher.tasks.ServerInfoCallback
import app.launcher.tasks.ServerListCallback
import app.launcher.tasks.SvInfoRequest
import app.launcher.tasks.TabSelectTask
import java.util.concurrent.CountDownLatch
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import mobile.leakapk.launcher.util.ViewPagerWithoutSwipe
import mobile.leakapk.launcher.utils.SAMPQuery

/**
 * Implements GLSurfaceView.Renderer only to learn when a GL context exists; onSurfaceChanged and
 * onDrawFrame do nothing.
 */
class MainActivity : AppCompatActivity(), GLSurfaceView.Renderer {
    lateinit var glSurfaceView: GLSurfaceView
    lateinit var serverListener: SvInfoRequest
    @JvmField val allServers: ArrayList<ServerInfo> = arrayListOf()
    @JvmField val favoriteList = arrayListOf<ServerInfo>()
    /** The refresh task syncFavoriteServers starts; onDestroy cancels it. */
    private var refreshTask: AsyncTask<String?, Any?, Any>? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getExternalFilesDir can return null when external storage is unavailable, so externalDir
        // may end up null.
        Logger.externalDir = getExternalFilesDir(null)?.parentFile
        // Hand off to the game package when it can be started.
        var didLaunch = false
        // If the game package is not installed, startActivity throws; the catch leaves didLaunch
        // false and the launcher UI is built instead.
        try {
            val intent = Intent("mobile.leakapk.game").apply {
                // The explicit component picks the target activity, so the action string does not
                // decide where the intent goes.
                component = ComponentName.unflattenFromString("mobile.leakapk.game/mobile.leakapk.launcher.MainActivity")
            }
            startActivity(intent)
            finishAffinity()
            didLaunch = true
        } catch (ignored: Exception) {
        }
        if (didLaunch) {
            return
        }

        // Settings are loaded only on the path that shows the launcher UI.
        AppSettings.load()
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        setContentView(R.layout.activity_main)
        findViewById<ViewPagerWithoutSwipe>(R.id.main_pager_for_fragment).let { root ->
            root.setOnTouchListener(null)
            root.adapter = ServersPagerAdapter(supportFragmentManager, this, 1)
            findViewById<TabLayout>(R.id.main_tabs).also { tabs ->
                tabs.setupWithViewPager(root)
                // Index 0 gets the info icon and 1 the list icon; every later index falls to the
                // settings icon and text.
                for (i in 0 until tabs.tabCount) {
                    val tab = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, tabs, false);
                    tab.findViewById<ImageView>(R.id.tabIcon).let { icon ->
                        icon.setImageResource(when (i) {
                            0 -> R.drawable.ic_info
                            1 -> R.drawable.ic_list
                            else -> R.drawable.ic_settings
                        })
                        icon.setColorFilter(ContextCompat.getColor(this, R.color.colorTextDisabled), PorterDuff.Mode.SRC_IN)
                    }
                    tab.findViewById<TextView>(R.id.tabText).let { title ->
                        title.setText(when (i) {
                            0 -> R.string.information
                            1 -> R.string.servers
                            else -> R.string.settings
                        })
                        title.setTextColor(ContextCompat.getColor(this, R.color.colorTextDisabled))

                        // Tab 0 starts in the accent color because it is the tab selected at
                        // start; every other tab starts disabled.
                        if (i == 0) {
                            val color = ContextCompat.getColor(this, R.color.colorAccent)
                            tab.findViewById<ImageView>(R.id.tabIcon).setColorFilter(color, PorterDuff.Mode.SRC_IN)
                            tab.findViewById<TextView>(R.id.tabText).setTextColor(color)
                        }
                    }
                    tabs.getTabAt(i)?.let { tabItem ->
                        tabItem.customView = tab
                    }
                }
                // Swaps the accent and disabled colors as selection moves; the !! calls throw if a
                // tab's custom view lacks tabIcon or tabText.
                tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tabItem: TabLayout.Tab) {
                    }
                    override fun onTabUnselected(tabItem: TabLayout.Tab) {
                        val color = ContextCompat.getColor(this@MainActivity, R.color.colorTextDisabled)
                        tabItem.customView?.findViewById<ImageView>(R.id.tabIcon)!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        tabItem.customView?.findViewById<TextView>(R.id.tabText)!!.setTextColor(color)
                    }

                    override fun onTabSelected(tabItem: TabLayout.Tab) {
                        val color = ContextCompat.getColor(this@MainActivity, R.color.colorAccent)
                        tabItem.customView?.findViewById<ImageView>(R.id.tabIcon)!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                        tabItem.customView?.findViewById<TextView>(R.id.tabText)!!.setTextColor(color)
                    }

                })
                // Queued with post, so it runs on the UI thread after onCreate returns.
                tabs.post(TabSelectTask(tabs, 0))
            }
        }

        // A 1x1 surface, used only to get a GL context and query its extensions.
        this.glSurfaceView = GLSurfaceView(this)
        // A 1x1 size keeps the surface out of sight while still letting it create a context.
        this.glSurfaceView.layoutParams = LinearLayout.LayoutParams(1, 1)
        // setRenderer starts the GL thread; the renderer callbacks below run on that thread, not
        // the UI thread.
        this.glSurfaceView.setRenderer(this)
        this.findViewById<RelativeLayout>(R.id.rlRoot).addView(this.glSurfaceView)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        // The renderer string is read and discarded.
        gl.glGetString(GL10.GL_RENDERER)
        val extensions: String? = gl.glGetString(GL10.GL_EXTENSIONS)
        // The !! throws if glGetString returns null, and each match is case-sensitive.
        if (extensions!!.contains("GL_IMG_texture_compression_pvrtc", ignoreCase = false)
                || extensions.contains("GL_EXT_texture_compression_dxt1", ignoreCase = false)
                || extensions.contains("GL_EXT_texture_compression_s3tc", ignoreCase = false)
                || extensions.contains("GL_AMD_compressed_ATC_texture", ignoreCase = false)) {
            // Supported compressed texture formats are detected but not acted upon.
        }
        // Moves MainActivityTask(this, 0) from the GL thread onto the UI thread; it runs again
        // whenever the surface and its context are created anew.
        runOnUiThread(MainActivityTask(this, 0))
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
    }

    override fun onDrawFrame(gl: GL10) {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun syncFavoriteServers() {
        // Work runs only while favoriteList is empty; if no favorite has an 8-character key, a
        // later call repeats everything and starts another refresh task.
        if (favoriteList.isNotEmpty()) {
            return
        }

        val prefs = this.getSharedPreferences("servers", Context.MODE_PRIVATE)
        val edit = prefs.edit()
        // Drops every key containing "CUSTOM", ignoring case. The new records are queued in the
        // same editor, and an editor applies removals before puts, so the fresh records survive.
        prefs.all.forEach { (key, _) ->
            if (key.contains("CUSTOM", true)) {
                edit.remove(key)
            }
        }
        if (!FavoritesStore.loaded) {
            FavoritesStore.load()
        }
        FavoritesStore.favorites.forEach {
            // Only 8-character keys become entries; a key "ABCD1234" is stored under
            // "CUSTOM_ABCD1234".
            if (it.apiKey.length == 8) {
                Logger.debug("Add Favorite Server: ${it.apiKey}")
                val serverInfo = ServerInfo(2, it.apiKey,"Retrieving info...",  "127.0.0.1", 7777, 0, 0, 0, 0, "", "", "", 1)
                favoriteList.add(serverInfo)

                val record = "CUSTOM_${serverInfo.apiKey}"
                if (prefs.getString(record, "")!!.isNotEmpty()) {
                    edit.remove(record)
                }
                edit.putString(record, Gson().toJson(serverInfo))
            }
        }
        edit.apply()
        // Runs MainActivityTask(this, 1) on a plain background thread, alongside the refresh task.
        Thread(MainActivityTask(this, 1)).start()
        // The three null params reach doInBackground unused; the stored handle lets onDestroy
        // cancel the task.
        refreshTask = ServerRefreshTask(this).execute(null, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the refresh task, which would otherwise keep this activity while a favorite stays
        // unresolved.
        refreshTask?.cancel(true)
    }

    /**
     * Forwards the result to each fragment in supportFragmentManager; child fragments are not
     * reached by this loop.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("onActivityResult -> code quest: $requestCode, resultCode: $resultCode")
        // On request code 228, retries the same hand-off as onCreate; if it fails, the launcher
        // simply stays open.
        if (requestCode == 228) {
            try {
                val intent = Intent("mobile.leakapk.game").apply {
                    component = ComponentName.unflattenFromString("mobile.leakapk.game/mobile.leakapk.launcher.MainActivity")
                }
                startActivity(intent)
                finishAffinity()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Holds a strong reference to the activity for as long as doInBackground keeps looping.
     */
    class ServerRefreshTask(val mainActivity: MainActivity) : AsyncTask<String?, Any?, Any>() {
        // One request queue serves every favorite on every pass.
        private val requestQueue = Volley.newRequestQueue(mainActivity)

        /**
         * Each pass rebuilds the latch, queues requests, waits, then queries every entry;
         * cancel(true) interrupts the thread, which ends the loop at its next check.
         */
        override fun doInBackground(vararg params: String?): Any {
            var repeatRequest = true
            while (repeatRequest && !isCancelled) {
                if (!FavoritesStore.loaded) {
                    FavoritesStore.load()
                }

                // The latch holds one count per favorite, and await() below returns only after
                // each favorite has counted down once, either here for resolved entries and keys
                // that get no request, or through the two callbacks that receive the latch.
                val latch = CountDownLatch(FavoritesStore.favorites.size)
                // Repeat while any favorite still lacks a resolved address.
                repeatRequest = false
                // Example with three favorites, one resolved, one unresolved 8-character key and
                // one 5-character key: the latch starts at 3, two count down here and one waits
                // for its request. The short key also sets repeatRequest, so it keeps the loop
                // going until cancellation.
                FavoritesStore.favorites.forEach { fav ->
                    var isValidCallback = false
                    // Matches by apiKey; a favorite counts as resolved only if some entry with its
                    // key has left the placeholder address.
                    mainActivity.favoriteList.forEach { server ->
                        if (server.apiKey == fav.apiKey && server.address != "127.0.0.1") {
                            isValidCallback = true
                        }
                    }
                    if (isValidCallback) {
                        latch.countDown()
                    }
                    else {
                        if (fav.apiKey.length == 8) {
                            // The base address comes from the launcher.url system property when
                            // set, otherwise the built-in default, with api/apks/connectinfo
                            // appended.
                            requestQueue.add(
                                    KeyedFormRequest(
                                        fav,
                                        System.getProperty("launcher.url", "https://launcher.example/") + "api/apks/connectinfo",
                                        ServerInfoCallback(
                                            this,
                                            fav,
                                            latch
                                        ),
                                        ServerListCallback(latch)
                                    )
                            )
                        }
                        else {
                            latch.countDown()
                        }
                        repeatRequest = true
                    }
                }

                try {
                    // await has no timeout, so a request whose callbacks never count down stalls
                    // the pass here. Any exception below, such as a non-numeric reply field, jumps
                    // past every remaining favorite to the next pass.
                    latch.await()
                    mainActivity.favoriteList.forEach {
                        val server = SAMPQuery(it.address, it.port)
                        if (server.connect()) {
                            val response = server.info
                            server.close()
                            // The reply fields are read by position: 0 is the lock status, 1 and 2
                            // the player counts, and 3 to 5 the name, mode and language; a nonzero
                            // status means locked.
                            val status = Integer.parseInt(response[0])
                            val onlinePlayers = Integer.parseInt(response[1])
                            val maxPlayers = Integer.parseInt(response[2])
                            val serverName = response[3]
                            val serverMode = response[4]
                            val language = response[5]
                            val locked = status != 0

                            // A reply with maxPlayers 0 changes nothing, not even uptime.
                            if (maxPlayers != 0) {
                                val prefs = this.mainActivity.getSharedPreferences("servers", Context.MODE_PRIVATE)
                                val edit = prefs.edit()
                                // Writes go to the outer entry once for each list entry sharing
                                // its key; with one entry per key that is a single write.
                                mainActivity.favoriteList.forEach { serverInfo ->
                                    if (serverInfo.apiKey == it.apiKey) {
                                        // With the flag rule below, flags 3 and an unlocked reply
                                        // give (3 and 2) or 0 = 2.
                                        it.name = serverName
                                        it.onlinePlayers = onlinePlayers
                                        it.maxPlayers = maxPlayers
                                        it.serverMode = serverMode
                                        it.serverLanguage = language
                                        // Bit 0 is set from the reply's lock; bit 1 (aim lock)
                                        // keeps what connectinfo set.
                                        it.flags = (it.flags and 2) or (if (locked) 1 else 0)
                                        // Uptime 1 marks a server that answered; the
                                        // failed-connect branch sets 0.
                                        it.uptime = 1
                                        val record = "CUSTOM_${it.apiKey}"
                                        if (prefs.getString(record, "")!!.isNotEmpty()) {
                                            edit.remove(record)
                                        }
                                        edit.putString(record, Gson().toJson(it))
                                    }
                                }
                                edit.apply()
                            }
                        }
                        else {
                            // On a failed connect, only uptime changes and the record is rewritten
                            // with the entry's other fields kept.
                            val prefs = this.mainActivity.getSharedPreferences("servers", Context.MODE_PRIVATE)
                            val edit = prefs.edit()
                            mainActivity.favoriteList.forEach { serverInfo ->
                                if (serverInfo.apiKey == it.apiKey) {
                                    it.uptime = 0
                                    val record = "CUSTOM_${it.apiKey}"
                                    if (prefs.getString(record, "")!!.isNotEmpty()) {
                                        edit.remove(record)
                                    }
                                    edit.putString(record, Gson().toJson(it))
                                }
                            }
                            edit.apply()
                        }
                        try {
                            // Exceptions here, including requireView on a fragment without a view,
                            // are swallowed so the query loop moves on to the next favorite.
                            mainActivity.supportFragmentManager.fragments.forEach { fragment ->
                                if (fragment is ServersPageFragment) {
                                    // Blocks this background thread in one-second steps until the
                                    // fragment is attached or the task is cancelled.
                                    while (!fragment.isAdded && !isCancelled) {
                                        try {
                                            Thread.sleep(1000)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    fragment.childFragmentManager.fragments.forEach {
                                        // Only the list fragment at page position 0 is reloaded;
                                        // post moves the reload and adapter refresh onto the UI
                                        // thread.
                                        if (it is ServerListFragment && it.pagePosition == 0) {
                                            val list = it.requireView().findViewById<RecyclerView>(R.id.list)
                                            list.post {
                                                it.loadServers(list.context)
                                                AdapterRefreshTask(list, 3).run()
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {}
                        try {
                            // Spaces out the server queries, so four favorites take at least two
                            // seconds per pass after the latch opens.
                            Thread.sleep(500)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {}
            }
            // The return value is never read; the task exists only for the work done in the loop.
            return ""
        }
    }
}
