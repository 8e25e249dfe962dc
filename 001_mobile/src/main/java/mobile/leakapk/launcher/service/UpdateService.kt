/*
 * Runs the launcher's update flow as a bound service, driven by numbered Messenger requests that
 * arrive on one background handler thread. checkUpdate loads update.json, picks or detects the
 * game type and builds the list of game data files to fetch. updateGameData downloads that list
 * one file at a time and then hands over to updateGame, which downloads the client APK if the
 * installed package is missing or older. Each result or progress step goes back to the most recent
 * sender's replyTo Messenger. A second failure of the same URL ends the run.
 */
package mobile.leakapk.launcher.service

import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.util.Log

import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig

import java.io.File

import mobile.leakapk.launcher.activity.UpdateActivity
import mobile.leakapk.launcher.util.RemoteFileData
import mobile.leakapk.launcher.util.Utils.LauncherConfig
import mobile.leakapk.launcher.util.Utils.Logger
import mobile.leakapk.launcher.util.Utils.Settings
import mobile.leakapk.launcher.util.Utils.Utils

import org.json.JSONObject

class UpdateService : Service() {
    /**
     * Pending game data files, filled by checkGameDataUpdate. Each successful download removes the
     * file at the head; a failed one is moved to the end.
     */
    private var updateFiles = ArrayList<RemoteFileData>()
    /**
     * Number of files finished in the current game data run, reset by updateGameData. It feeds the
     * "currentfile" and "totalfiles" progress values.
     */
    var mDownloadedCount = 0
    private var updateClientVersion = 0L
    /**
     * Sum of the declared sizes of files already finished in this run. Progress adds the in-flight
     * bytes to it: with files of 100 and 50 bytes, 20 bytes into the second gives current 120 of
     * total 150.
     */
    var mUpdateFilesSizeCurrent = 0L
    /**
     * Sum of the sizes of all files queued by checkGameDataUpdate, sent as the progress "total".
     */
    private var updateFilesSizeTotal = 0L
    /**
     * Stays None until message 3 sets it or checkUpdate detects it from the files on disk.
     */
    private var gameType = UpdateActivity.GameType.None
    private var updateStatus = UpdateActivity.UpdateStatus.Undefined
    private var gameStatus = UpdateActivity.GameStatus.GameNotExist
    /**
     * True while a download is in progress; set again on each progress callback, cleared on
     * completion or error.
     */
    var mDownloadingStatus = false

    /**
     * Set only by a successful checkUpdate, so downloadGame needs a completed checkUpdate first or
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var updateClientUrl: String
    /** The urls that failed once in this update; a second failure ends the update. */
    private val failedDownloads = HashSet<String>()
    /**
     * Created on first use, so the Volley queue exists only once checkUpdate has run.
     */
    private val queue by lazy { Volley.newRequestQueue(applicationContext) }

    /**
     * Incoming protocol: 0 checks for updates, 1 updates game data, 2 updates the client, 3 sets
     * the game type and then checks, 4 and 5 ask for the current update or game status. All of
     * them run serially on the service's looper.
     */
    class IncomingHandler(private val service: UpdateService, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Every incoming message replaces the reply target, and a message without replyTo
            // clears it, which silences all later sends until another sender supplies one.
            service.activityMessenger = msg.replyTo
            Log.d("aktah", "UpdateService: ${msg.what}")
            when (msg.what) {
                0 -> {
                    service.checkUpdate()
                }
                1 -> {
                    service.updateGameData()
                }
                2 -> {
                    service.updateGame()
                }
                3 -> {
                    // The "gameType" string must name a GameType constant; an empty or unknown
                    // name makes valueOf throw IllegalArgumentException.
                    service.gameType = UpdateActivity.GameType.valueOf(msg.data.getString("gameType", ""))
                    service.checkUpdate()
                }
                4 -> { //update status
                    // Answers with the same code 4 that status pushes use, so the activity can
                    // treat both the same way; the return skips nothing else because this is the
                    // last step.
                    val msgResponse = Message.obtain(service.handler, 4)
                    msgResponse.data.putString("status", service.updateStatus.name)
                    msgResponse.replyTo = service.selfMessenger
                    try {
                        if (service.activityMessenger != null)
                            service.activityMessenger?.send(msgResponse)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    return
                }
                5 -> { //game status
                    val msgResponse = Message.obtain(service.handler, 5)
                    msgResponse.data.putString("status", service.gameStatus.name)
                    msgResponse.replyTo = service.selfMessenger
                    try {
                        if (service.activityMessenger != null)
                            service.activityMessenger?.send(msgResponse)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    return
                }
            }
        }
    }

    /**
     * Created in onCreate; selfMessenger wraps it and its binder is what onBind returns.
     */
    private var handler: IncomingHandler? = null
    private var selfMessenger: Messenger? = null
    /**
     * Reply target for every outgoing message; null means outgoing updates are dropped.
     */
    private var activityMessenger: Messenger? = null

    override fun onCreate() {
        // A dedicated background HandlerThread means requests are handled one at a time and off
        // the main thread.
        val thread = HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()

        // PRDownloader must be initialized before any download call: database enabled, 30000 ms
        // read and connect timeouts.
        val config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build()
        PRDownloader.initialize(applicationContext, config)

        val serviceLooper = thread.looper
        handler = IncomingHandler(this, serviceLooper)
        selfMessenger = Messenger(handler)
    }

    override fun onDestroy() {
        // Stops the handler thread once messages that are already due have been handled.
        handler?.looper?.quitSafely()
        super.onDestroy()
    }

    /**
     * Notifies the activity only when the status actually changes, so setting CheckUpdate twice in
     * a row sends a single code 4 message.
     */
    private fun setUpdateStatus(status: UpdateActivity.UpdateStatus) {
        if (status.name.isNotEmpty()) {
            if (updateStatus != status) {
                updateStatus = status
                val msg = Message.obtain(handler, 4)
                msg.data.putString("status", updateStatus.name)
                msg.replyTo = selfMessenger
                try {
                    if (activityMessenger != null)
                        activityMessenger?.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Downloads the client when isGameUpdateExists says the installed package is missing or older
     * than the server version. Otherwise it reports success at once with the expected APK path in
     * EXTERNAL_DIR.
     */
    private fun updateGame() {
        if (isGameUpdateExists()) {
            setUpdateStatus(UpdateActivity.UpdateStatus.DownloadGame)
            downloadGame()
        } else {
            Logger.debug("downloadGame()")
            setUpdateStatus(UpdateActivity.UpdateStatus.Undefined)
            val apkPath = File(Utils.EXTERNAL_DIR, "samp_client.apk")
            val msg = Message.obtain(handler, 2)
            msg.data.putBoolean("status", true)
            msg.data.putString("apkPath", apkPath.absolutePath)
            msg.replyTo = selfMessenger
            try {
                if (activityMessenger != null)
                    activityMessenger?.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            setUpdateStatus(UpdateActivity.UpdateStatus.Undefined)
        }
    }

    /**
     * Fetches the client APK into EXTERNAL_DIR as samp_client.apk. On completion it reports code 2
     * with the path; on error it retries once per URL.
     */
    private fun downloadGame() {
        Logger.info("Download Client!")
        var time = System.currentTimeMillis()

        mDownloadingStatus = true

        PRDownloader.download(updateClientUrl, Utils.EXTERNAL_DIR.toString(),
            "samp_client.apk")
            .build()
            .setOnStartOrResumeListener(null)
            .setOnPauseListener(null)
            .setOnCancelListener(null)
            .setOnProgressListener { progress ->
                mDownloadingStatus = true
                // Throttles progress messages to at most one per 100 ms; a callback 60 ms after
                // the last send is dropped.
                if ((System.currentTimeMillis() - time) > 100) {
                    time = System.currentTimeMillis()

                    val msg = Message.obtain(handler, 4)
                    msg.data.putString("status", UpdateActivity.UpdateStatus.DownloadGame.name)
                    msg.data.putBoolean("withProgress", true)
                    msg.data.putLong("current", progress.currentBytes)
                    msg.data.putLong("total", progress.totalBytes)
                    msg.data.putString("filename", "samp_client.apk")
                    // The client is a single file, so the counters are fixed at 1 of 1.
                    msg.data.putLong("totalfiles", 1)
                    msg.data.putLong("currentfile", 1)
                    msg.replyTo = selfMessenger
                    try {
                        if (activityMessenger != null)
                            activityMessenger?.send(msg)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Same success message as updateGame's no-download branch, so the activity
                    // handles both the same way.
                    val apkPath = File(Utils.EXTERNAL_DIR, "samp_client.apk")
                    val msg = Message.obtain(handler, 2)
                    msg.data.putBoolean("status", true)
                    msg.data.putString("apkPath", apkPath.absolutePath)
                    msg.replyTo = selfMessenger
                    try {
                        if (activityMessenger != null)
                            activityMessenger?.send(msg)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    setUpdateStatus(UpdateActivity.UpdateStatus.Undefined)
                    mDownloadingStatus = false
                }

                override fun onError(error: com.downloader.Error?) {
                    mDownloadingStatus = false
                    // Every failure calls switchUrl before deciding whether to retry.
                    LauncherConfig.switchUrl()
                    // HashSet.add returns true only for the first failure of this URL, giving one
                    // retry. failedDownloads is cleared only by updateGameData, so a URL that
                    // already failed earlier in the run ends the update on its first failure here.
                    if (failedDownloads.add(updateClientUrl)) {
                        downloadGame()
                    } else {
                        // Failed twice: the update ends, reported as a failed client download.
                        val msg = Message.obtain(handler, 2)
                        msg.data.putBoolean("status", false)
                        msg.replyTo = selfMessenger
                        try {
                            if (activityMessenger != null)
                                activityMessenger?.send(msg)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                    Log.e("aktah", "onError. ServerError = ${error?.isServerError}. ConnectionError = ${error?.isConnectionError}")
                }
            })
    }

    /**
     * Clearing failedDownloads gives every URL one retry in the new run. The progress counters are
     * reset before the chain of single-file downloads starts.
     */
    private fun updateGameData() {
        failedDownloads.clear()
        if (isGameDataUpdateExists()) {
            setUpdateStatus(UpdateActivity.UpdateStatus.DownloadGameData)
            // Sends an empty loading screen (0 of 0, no file name) before the first file starts.
            sendLoadingScreen(false, "", 0, 0)
            mUpdateFilesSizeCurrent = 0
            mDownloadedCount = 0
            downloadGameData()
        } else {
            // With nothing queued, reports success as code 1; unlike the download path, this does
            // not go on to updateGame.
            Logger.debug("updateGameData()")
            val msg = Message.obtain(handler, 1)
            msg.data.putBoolean("status", true)
            msg.replyTo = selfMessenger
            try {
                if (activityMessenger != null)
                    activityMessenger?.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Downloads the head of updateFiles and calls itself again from the completion or error
     * listener. This repeats until the list is empty, and then it goes on to updateGame.
     */
    private fun downloadGameData() {
        Logger.info("Download Game Data!")

        val dir = File(Utils.GAME_DIR, "files/")

        // Snapshot of the queue at the start of this step. Its size gives the remaining count, so
        // totalfiles = done + remaining: with 3 files and 1 done, 1 + 2 = 3.
        val tempUpdateFiles = ArrayList(updateFiles.toList())

        var time = System.currentTimeMillis()

        if (tempUpdateFiles.size > 0) {
            val fileData: RemoteFileData = tempUpdateFiles[0]

            Logger.info("${ mDownloadedCount } | filePath = ${fileData.path}")
            Logger.debug("Request uri = ${fileData.url}")

            // file becomes the parent directory, which is created if needed and used as the
            // download target directory.
            var file = File(dir, fileData.path)
            file = file.parentFile
            if (!file.exists()) {
                file.mkdirs()
            }

            // Removes any existing copy at the target path before the new download writes the
            // file.
            var oldFile = File(dir, fileData.path)
            if (oldFile.exists()) {
                oldFile.delete()
            }

            mDownloadingStatus = true

            // Saves under fileData.name inside the parent of fileData.path; checkGameDataUpdate
            // checks that both resolve inside the game files directory.
            PRDownloader.download(
                fileData.url, file.toString(),
                fileData.name
            )
                .build()
                .setOnStartOrResumeListener(null)
                .setOnPauseListener(null)
                .setOnCancelListener(null)
                .setOnProgressListener { progress ->
                    mDownloadingStatus = true
                    if ((System.currentTimeMillis() - time) > 100) {
                        time = System.currentTimeMillis()

                        val msg = Message.obtain(handler, 4)
                        msg.data.putString("status", UpdateActivity.UpdateStatus.DownloadGameData.name)
                        msg.data.putBoolean("withProgress", true)
                        // Overall byte progress across the run, not just this file's.
                        msg.data.putLong("current", mUpdateFilesSizeCurrent + progress.currentBytes)
                        msg.data.putLong("total", updateFilesSizeTotal)
                        msg.data.putString("filename", fileData.name)
                        msg.data.putLong("totalfiles", mDownloadedCount + tempUpdateFiles.size.toLong())
                        msg.data.putLong("currentfile", mDownloadedCount.toLong())
                        msg.replyTo = selfMessenger
                        try {
                            if (activityMessenger != null)
                                activityMessenger?.send(msg)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        Log.d("aktah", "onDownloadComplete")
                        mDownloadingStatus = false
                        // Adds the declared size rather than the bytes received, keeping "current"
                        // consistent with the declared total.
                        mUpdateFilesSizeCurrent += fileData.size
                        // Removing the finished entry is what moves the next call on to the next
                        // file.
                        updateFiles.remove(fileData)
                        mDownloadedCount += 1
                        if (tempUpdateFiles.size > 0) {
                            downloadGameData()
                        } else {
                            mDownloadingStatus = false
                            sendLoadingScreen(false, "", 0, 0)
                            updateGame()
                        }
                    }

                    override fun onError(error: com.downloader.Error?) {
                        mDownloadingStatus = false
                        // Moving the failed entry to the end lets the other files be tried before
                        // it is retried.
                        updateFiles.remove(fileData)
                        updateFiles.add(fileData)
                        Log.e("aktah", "onError. ServerError = ${error?.isServerError}. ConnectionError = ${error?.isConnectionError}")
                        // First failure of this URL retries; a second failure stops the chain and
                        // reports code 1 with status false.
                        if (failedDownloads.add(fileData.url)) {
                            downloadGameData()
                        } else {
                            // Failed twice: the update ends, reported as a failed game data update.
                            val msg = Message.obtain(handler, 1)
                            msg.data.putBoolean("status", false)
                            msg.replyTo = selfMessenger
                            try {
                                if (activityMessenger != null)
                                    activityMessenger?.send(msg)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
        } else {
            // Reached once updateFiles is empty: the loading screen is reset and a finished data
            // run continues into updateGame.
            mDownloadingStatus = false
            sendLoadingScreen(false, "", 0, 0)
            updateGame()
        }
    }

    /**
     * Posts a code 4 progress message with status CheckUpdate from a new thread. Because of that
     * thread, it may reach the activity before or after messages sent directly around it.
     */
    private fun sendLoadingScreen(unpacking: Boolean, fileName: String, current: Long, total: Long) {
        val thread: Thread = object : Thread() {
            override fun run() {
                val msg = Message.obtain(handler, 4)
                msg.data.putString("status", UpdateActivity.UpdateStatus.CheckUpdate.name)
                msg.data.putBoolean("withProgress", true)
                msg.data.putString("filename", fileName)
                msg.data.putBoolean("unpacking", unpacking)
                msg.data.putLong("current", current)
                msg.data.putLong("total", total)
                msg.replyTo = selfMessenger
                try {
                    if (activityMessenger != null)
                        activityMessenger?.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
        thread.start()
    }

    /**
     * Requests mobile_client/launcher/update.json relative to LauncherConfig.url. It needs the
     * keys clientVersion, client_url, data_full_url, data_lite_url and data_samp_url; a missing
     * key throws and is reported as game status Unknown.
     */
    fun checkUpdate() {
        Logger.debug("checkUpdate()")

        setUpdateStatus(UpdateActivity.UpdateStatus.CheckUpdate)

        val stringRequest = StringRequest(LauncherConfig.url + "mobile_client/launcher/update.json",
            { response ->
                try {
                    val json = JSONObject(response)
                    updateClientVersion = json.getLong("clientVersion")
                    updateClientUrl = json.getString("client_url")

                    Logger.info("mUpdateVersionCode = $updateClientVersion")

                    val dataFullUrl = json.getString("data_full_url")
                    val dataLiteUrl = json.getString("data_lite_url")
                    val dataSampUrl = json.getString("data_samp_url")

                    // Starts the file list from empty so a repeated check does not queue files
                    // twice.
                    updateFiles = java.util.ArrayList()

                    // A type chosen through message 3 takes priority; only None triggers detection
                    // from the SFX folder.
                    if (gameType == UpdateActivity.GameType.None) {
                        gameType = checkGameType()
                    }
                    Logger.info("mGameType = ${gameType.name}")
                    // Always sends code 10 with the type and resets gameStatus to Unknown. If the
                    // type is still None, status stays CheckUpdate and gameStatus stays Unknown.
                    setGameType(gameType)
                    if (gameType != UpdateActivity.GameType.None) {
                        // In mod mode no data list is fetched, so updateFiles stays empty and only
                        // the client version decides whether an update is needed.
                        if (!Settings.isModMode())
                            checkGameDataUpdate(dataFullUrl, dataLiteUrl, dataSampUrl)

                        // Installed and nothing pending gives Updated; installed with a newer
                        // client or queued files gives GameUpdateRequired; not installed gives
                        // GameNotExist.
                        gameStatus = if (isGamePackageExists()) {
                            if (isGameUpdateExists() || isGameDataUpdateExists()) {
                                UpdateActivity.GameStatus.GameUpdateRequired
                            } else {
                                UpdateActivity.GameStatus.Updated
                            }
                        } else {
                            UpdateActivity.GameStatus.GameNotExist
                        }
                        // Only the status change is pushed here; the activity learns gameStatus by
                        // sending message 5.
                        setUpdateStatus(UpdateActivity.UpdateStatus.Undefined)
                    }
                } catch (e: Exception) {
                    // Catches JSON errors and anything thrown by checkGameDataUpdate, and reports
                    // them to the activity as code 5 with status Unknown.
                    Logger.error("checkUpdate = $e")
                    gameStatus = UpdateActivity.GameStatus.Unknown

                    val msg = Message.obtain(handler, 5)
                    msg.data.putString("status", gameStatus.name)
                    msg.replyTo = selfMessenger
                    try {
                        if (activityMessenger != null)
                            activityMessenger?.send(msg)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            },
            { e ->
                Logger.error("checkUpdate = $e")
                // Network or HTTP failure of the update.json request takes the same Unknown path
                // as a parse failure.
                gameStatus = UpdateActivity.GameStatus.Unknown

                val msg = Message.obtain(handler, 5)
                msg.data.putString("status", gameStatus.name)
                msg.replyTo = selfMessenger
                try {
                    if (activityMessenger != null)
                        activityMessenger?.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        )

        queue.add(stringRequest)
    }

    private fun isGameDataUpdateExists(): Boolean {
        Logger.debug("isGameDataUpdateExists")
        return updateFiles.isNotEmpty()
    }

    /**
     * Resets gameStatus to Unknown and sends code 10 so the activity can show the active type.
     */
    private fun setGameType(type: UpdateActivity.GameType) {
        gameStatus = UpdateActivity.GameStatus.Unknown

        val msg = Message.obtain(handler, 10)
        msg.data.putString("gameType", type.name)
        msg.replyTo = selfMessenger
        try {
            if (activityMessenger != null)
                activityMessenger?.send(msg)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * True when the package is missing or its version code is below clientVersion: installed 5
     * with server 6 gives true; 6 with 6 gives false. API 28 and later use longVersionCode; older
     * devices use the int versionCode.
     */
    private fun isGameUpdateExists(): Boolean {
        Logger.debug("isGameUpdateExists")

        return try {
            val info: PackageInfo? = packageManager?.getPackageInfo("mobile.leakapk.game", PackageManager.GET_ACTIVITIES)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val currentVersionCode = info?.longVersionCode
                Logger.debug("isGameUpdateExists -> currentVersionCode $currentVersionCode | mUpdateClientVersion $updateClientVersion")
                !(currentVersionCode != null && currentVersionCode >= updateClientVersion)
            } else {
                val currentVersionCode = info?.versionCode
                Logger.debug("isGameUpdateExists -> currentVersionCode $currentVersionCode | mUpdateClientVersion $updateClientVersion")
                !(currentVersionCode != null && currentVersionCode >= updateClientVersion)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package counts as needing the client download.
            true
        }
    }

    /**
     * Only checks whether the package is installed, with no version check.
     */
    private fun isGamePackageExists(): Boolean {
        return try {
            packageManager.getPackageInfo("mobile.leakapk.game", PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Fetches two manifests with Utils.getStringOutputByURL: the Full or Lite list for gameType
     * plus the samp list, with both sets of entries checked the same way. For any other type it
     * returns before fetching, leaving the total at 0.
     */
    @Throws(Exception::class)
    fun checkGameDataUpdate(fullData: String, liteData: String, sampData: String) {

        Logger.info("GPU: ${Utils.renderer} Type: ${Utils.GPU}")

        updateFilesSizeTotal = 0

        val gameFilesDir = File(Utils.GAME_DIR, "files")

        var gameTypeUrl: String

        when (gameType) {
            UpdateActivity.GameType.Full -> gameTypeUrl = fullData
            UpdateActivity.GameType.Lite -> gameTypeUrl = liteData
            else -> return
        }

        val files: List<RemoteFileData> = RemoteFileData.getListByJson(JSONObject(
            Utils.getStringOutputByURL(gameTypeUrl)
        )) +
                RemoteFileData.getListByJson(JSONObject(
                    Utils.getStringOutputByURL(sampData)
                ))

        for (fileData: RemoteFileData in files) {
            val file = File(gameFilesDir, fileData.path)
            // only accept entries that resolve inside the game files directory
            if (!isInsideDir(gameFilesDir, file)
                || !isInsideDir(gameFilesDir, File(file.parentFile, fileData.name)))
                continue
            // file already exists and is equals by size skip
            if (file.exists() && file.length() == fileData.size)
                continue
            // take only files meant for all GPUs or for this device's GPU type
            if (fileData.gpu == "all"
                || (fileData.gpu == "dxt" && Utils.GPU == Utils.GpuType.ADRENO)
                || (fileData.gpu == "pvr" && Utils.GPU == Utils.GpuType.POWERVR)
                || (fileData.gpu == "etc" && Utils.GPU == Utils.GpuType.OTHER)) {
                // add to updates
                updateFiles.add(fileData)
                // The total includes only the queued files, so files skipped by size or GPU do not
                // count toward progress.
                updateFilesSizeTotal += fileData.size
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The appended
     * separator keeps a sibling such as files2 from matching files and rejects the base directory
     * itself; files/../other resolves outside and returns false.
     */
    private fun isInsideDir(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    /**
     * Infers the install type from the number of entries in files/audio/SFX: exactly 6 means Lite,
     * more than 6 means Full, and a missing folder or fewer entries means None.
     */
    private fun checkGameType(): UpdateActivity.GameType {
        val gameFilesDir = File(Utils.GAME_DIR, "files/audio/SFX")
        return when {
            !gameFilesDir.exists() -> {
                UpdateActivity.GameType.None
            }
            gameFilesDir.list()?.size == 6 -> {
                UpdateActivity.GameType.Lite
            }
            gameFilesDir.list()!!.size > 6 -> {
                UpdateActivity.GameType.Full
            }
            else -> {
                UpdateActivity.GameType.None
            }
        }
    }

    /**
     * Clients talk to the service only through this Messenger; the binder is null if onCreate has
     * not set up the handler.
     */
    override fun onBind(intent: Intent): IBinder? {
        return selfMessenger?.binder
    }
}
