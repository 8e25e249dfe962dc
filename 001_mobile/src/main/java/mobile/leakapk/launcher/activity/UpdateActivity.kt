/*
 * Shows the progress of a game update run by UpdateService and installs the downloaded package at
 * the end. onCreate binds the service, and once it is connected in GameUpdate mode the activity
 * sends message 0. IncomingHandler then reacts to the replies. Status messages (4 or 10) drive the
 * progress bar and labels, and an Undefined status sends message 1 once. A successful reply 1
 * stores the apk path and sends message 2. Reply 2 either offers installation through
 * requestInstallGame or opens MainActivity. When the installer returns, onActivityResult deletes
 * the apk and opens MainActivity.
 */
package mobile.leakapk.launcher.activity

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File
import mobile.leakapk.game.R
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.service.UpdateService
import mobile.leakapk.launcher.util.Utils.Logger
import mobile.leakapk.launcher.util.Utils.Utils

class UpdateActivity : AppCompatActivity() {
    /**
     * Parsed from the "mode" extra in onCreate; only GameUpdate makes the activity send message 0
     * to the service.
     */
    enum class UpdateMode {
        Undefined, GameUpdate
    }

    /**
     * These names arrive as strings in the "status" field of messages 4 and 10 and are parsed with
     * valueOf. Undefined is the status that triggers the request for message 1.
     */
    enum class UpdateStatus {
        Undefined, CheckUpdate, CheckFiles, DownloadGame, DownloadGameData, DownloadServerGameData
    }

    enum class GameStatus {
        Unknown, GameNotExist, DataUpdateRequired, GameUpdateRequired, Updated
    }

    /**
     * CacheActivity returns one of these names in its "gameType" extra.
     */
    enum class GameType {
        None, Full, Lite
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so this handler can update views directly.
     */
    class IncomingHandler(private val activity: UpdateActivity): Handler() {
        override fun handleMessage(msg: Message) {
            Log.d("aktah", "UpdateActivity: ${msg.what}")
            when (msg.what) {
                1 -> {
                    Logger.info("UpdateService.UPDATE_GAME")
                    // An empty apkPath keeps any earlier mGameApk. The flow goes on to message 2
                    // only when status is true; otherwise it stops after logging an error.
                    val apkPath = msg.data.getString("apkPath", "")
                    val status = msg.data.getBoolean("status", false)
                    if (status) {
                        if (apkPath.isNotEmpty())
                            activity.mGameApk = File(apkPath)

                        // replyTo carries this activity's messenger, so the service's answer
                        // arrives back in this handler as message 2.
                        val message = Message.obtain(null, 2)
                        message.replyTo = activity.messenger
                        try {
                            activity.serviceMessenger?.send(message)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    } else {
                        Logger.error("Update game")
                    }
                }
                2 -> {
                    Logger.info("UpdateService.UPDATE_GAME_DATA")
                    // Passing 100 of 100 stores a full bar, but resetProgress still leaves it
                    // indeterminate, so no exact value is shown while installing.
                    activity.resetProgress(true, 100L, 100L)
                    activity.findViewById<TextView>(R.id.update_state).text = activity.resources.getText(R.string.installing)
                    val state = msg.data.getBoolean("status", false)
                    if (!state) {
                        Log.e("aktah", "Error update game data")
                        return
                    }
                    val apkPath = msg.data.getString("apkPath", "")
                    if (apkPath.isNotEmpty())
                        activity.mGameApk = File(apkPath)

                    // Installation is offered only when some apk path has been received and the
                    // file exists. Otherwise the launcher goes straight to MainActivity and this
                    // activity closes.
                    if (activity.mGameApk != null) {
                        if (activity.mGameApk!!.exists()) {
                            activity.requestInstallGame()
                        } else {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            activity.finish()
                        }
                    } else {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    }
                }
                4, 10 -> {
                    Logger.info("UpdateService.UPDATE_STATUS")
                    val statusName = msg.data.getString("status", "")
                    Logger.debug("statusName: $statusName")
                    // Empty and one-character names are skipped. Any other string must exactly
                    // match an UpdateStatus constant, because valueOf throws
                    // IllegalArgumentException for unknown names.
                    if (statusName.length < 2) {
                        return
                    }
                    var status = UpdateStatus.valueOf(statusName)
                    when (status) {
                        UpdateStatus.CheckUpdate, UpdateStatus.CheckFiles -> {
                            val unpacking = msg.data.getBoolean("unpacking", false)
                            val withProgress = msg.data.getBoolean("withProgress", false)
                            val total = msg.data.getLong("total", 0L)
                            val current = msg.data.getLong("current", 0L)
                            // Clears the labels and makes the bar indeterminate; the unpacking
                            // branch below then switches it to determinate when a filename is
                            // present.
                            activity.resetProgress(withProgress, total, current)
                            if (unpacking) {
                                activity.findViewById<TextView>(R.id.update_state).text = activity.resources.getText(R.string.unpack_data)
                                val filename = msg.data.getString("filename", "")
                                    .replace("8.mobile.leakapk.game.", "")
                                if (filename.isNotEmpty()) {
                                    val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
                                    progressBar.isIndeterminate = false
                                    // The Long counts are divided by 1000 before toInt. For
                                    // example, a total of 5,000,000 and a current of 2,500,000
                                    // give max 5000 and progress 2500.
                                    progressBar.max = (total / 1000).toInt()
                                    progressBar.progress = (current / 1000).toInt()
                                    // Adding 1 to total avoids division by zero, and 0 of 0 gives
                                    // 0%. The integer result slightly undershoots: 2500 of 5000
                                    // gives 250000 / 5001 = 49%.
                                    val percent = ((100 * current) / (total + 1)).toInt()
                                    activity.findViewById<TextView>(R.id.progress).text = percent.toString() + "%"
                                    activity.findViewById<TextView>(R.id.time_left_label).text = filename
                                    activity.findViewById<TextView>(R.id.speed_update).text = ""
                                    Logger.debug("[$filename] total = $total | current = $current + $percent%")
                                }
                            } else {
                                activity.findViewById<TextView>(R.id.update_state).text = activity.resources.getText(R.string.prepare_data)
                            }
                        }
                        UpdateStatus.DownloadGame -> {
                            activity.findViewById<TextView>(R.id.update_state).text = activity.resources.getText(R.string.update_game)
                            val withProgress = msg.data.getBoolean("withProgress", false)
                            if (withProgress) {
                                val total = msg.data.getLong("total", 0L)
                                val current = msg.data.getLong("current", 0L)
                                val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
                                progressBar.isIndeterminate = false
                                // Uses the same scaling by 1000 as the unpacking branch; without
                                // withProgress, only the state label changes.
                                progressBar.max = (total / 1000).toInt()
                                progressBar.progress = (current / 1000).toInt()
                                val percent = ((current * 100) / (total + 1)).toInt()
                                activity.findViewById<TextView>(R.id.progress).text = percent.toString() + "%"
                                activity.findViewById<TextView>(R.id.time_left_label).text = ""
                                activity.findViewById<TextView>(R.id.speed_update).text = ""
                            }
                        }
                        UpdateStatus.DownloadGameData -> {
                            activity.findViewById<TextView>(R.id.update_state).text = activity.resources.getText(R.string.update_game_data)
                            val withProgress = msg.data.getBoolean("withProgress", false)
                            if (withProgress) {
                                val total = msg.data.getLong("total", 0L)
                                val current = msg.data.getLong("current", 0L)
                                val filename = msg.data.getString("filename", "")
                                    .replace("8.mobile.leakapk.game.", "")
                                // The file counters are only logged and never shown on screen.
                                val totalFiles = msg.data.getLong("totalfiles", 0L)
                                val currentFile = msg.data.getLong("currentfile", 0L)
                                val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
                                progressBar.isIndeterminate = false
                                progressBar.max = (total / 1000).toInt()
                                progressBar.progress = (current / 1000).toInt()
                                val percent = ((100 * current) / (total + 1)).toInt()
                                activity.findViewById<TextView>(R.id.progress).text = percent.toString() + "%"
                                activity.findViewById<TextView>(R.id.time_left_label).text = filename
                                // Shows the bytes done over the total bytes, both formatted by
                                // Utils.formatDataSize.
                                activity.findViewById<TextView>(R.id.speed_update).text = Utils.formatDataSize(current) + " / " + Utils.formatDataSize(total)
                                Logger.debug("[$filename] total = $total | current = $current + $percent% | currentFile = $currentFile | totalFiles = $totalFiles")
                            }
                        }
                        // mInstallAPK makes this branch send message 1 only for the first
                        // Undefined status; later ones are ignored for the life of the activity.
                        UpdateStatus.Undefined -> if (!activity.mInstallAPK) {
                            val message = Message.obtain(null, 1)
                            message.replyTo = activity.messenger
                            try {
                                activity.serviceMessenger?.send(message)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }

                            activity.mInstallAPK = true
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Passed to the service as replyTo on every request, so all of the service's answers reach
     * IncomingHandler.
     */
    private val messenger = Messenger(IncomingHandler(this))
    /**
     * Set when the service connects and cleared when it disconnects. Every send uses ?., so a
     * message is silently skipped while this is null.
     */
    private var serviceMessenger: Messenger? = null
    var mUpdateMode = UpdateMode.Undefined

    /**
     * Файл данных игры для инсталяции
     */
    private var mGameApk: File? = null
    /**
     * Guards the single sending of message 1 in IncomingHandler.
     */
    var mInstallAPK = false
    private val serviceConnection = object : ServiceConnection {
        // The first request, message 0, is sent here because the service messenger only exists
        // once binding has completed.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceMessenger = Messenger(service)
            if (mUpdateMode == UpdateMode.GameUpdate) {
                val message = Message.obtain(null, 0)
                message.replyTo = messenger
                try {
                    serviceMessenger?.send(message)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
        override fun onServiceDisconnected(name: ComponentName) {
            serviceMessenger = null
        }
    }

    /**
     * Asks whether to install automatically or manually. Automatic starts the system installer for
     * mGameApk with request code 0, which onActivityResult handles. Manual shows instructions,
     * then tries to open the external folder. Neither dialog can be cancelled by touching outside
     * it or by pressing back, so one of the buttons must be chosen.
     */
    private fun requestInstallGame() {
        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.setMessage(resources.getText(R.string.install_choose_client))
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getText(R.string.auto)) { _, _ ->
            var intent = Intent(Intent.ACTION_VIEW)
            // No NEW_TASK flag: with it the installer's result would come back at once, and the
            // apk would be deleted before the installer read it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Replacing the intent drops the CLEAR_TOP flag set above, so it applies only
                // below API 24.
                intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // From API 24 the apk is exposed through a FileProvider content URI with this
                // authority, and the read-permission flag lets the installer open it. mGameApk is
                // non-null here because this dialog is shown only after that check.
                val contentUri = FileProvider.getUriForFile(applicationContext, "mobile.leakapk.game.provider", mGameApk!!)
                intent.setData(contentUri)
            } else {
                intent.setDataAndType(Uri.parse("file://$mGameApk"), "application/vnd.android.package-archive")
            }
            sendBroadcast(intent)
            startActivityForResult(intent, 0)
        }
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getText(R.string.manually)) { _, _ ->
            val alertDialogManually = AlertDialog.Builder(this).create()
            alertDialogManually.setMessage(resources.getText(R.string.client_manual))
            alertDialogManually.setButton(DialogInterface.BUTTON_POSITIVE, resources.getText(R.string.ok)) {
                    dialog: DialogInterface, which: Int ->
                dialog.cancel()
                // The folder URI is Utils.EXTERNAL_DIR followed by a path separator.
                val fileLocation = Uri.parse("${Utils.EXTERNAL_DIR}${File.separator}")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(fileLocation, "resource/folder")
                // verify that intent will resolve to an activity
                if (intent.resolveActivityInfo(packageManager, 0) != null) {
                    startActivity(intent)
                }
                // Runs whether or not a folder viewer was found, closing this activity and the
                // ones below it in the task that share its affinity.
                finishAffinity()
            }
            alertDialogManually.setCanceledOnTouchOutside(false)
            alertDialogManually.setCancelable(false)
            alertDialogManually.show()
        }
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Clears the progress, time-left and speed labels and always leaves the bar indeterminate.
     * When withProgress is true, the raw total and current are stored as max and progress, without
     * the division by 1000 that the handler applies.
     */
    private fun resetProgress(withProgress: Boolean, total: Long, current: Long) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val progress = findViewById<TextView>(R.id.progress)
        val timeLeft = findViewById<TextView>(R.id.time_left_label)
        val speed = findViewById<TextView>(R.id.speed_update)
        progress.text = ""
        timeLeft.text = ""
        speed.text = ""
        progressBar.isIndeterminate = true
        if (withProgress) {
            progressBar.max = total.toInt()
            progressBar.progress = current.toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_update)
        // Keeps the screen on while this window is shown, so the display does not turn off during
        // a long update.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        resetProgress(false, 0, 0)
        findViewById<TextView>(R.id.update_state).text = this.getString(R.string.prepare_data)
        // The caller must pass "mode" holding an UpdateMode name. A missing extra throws at !!,
        // and an unknown name throws in valueOf.
        val mode = intent.getStringExtra("mode")!!
        mUpdateMode = UpdateMode.valueOf(mode)
        // In a newly created activity serviceMessenger is still null, so the service is bound here
        // and message 0 is sent from onServiceConnected.
        if (serviceMessenger == null) {
            val intent = Intent(this, UpdateService::class.java)
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else {
            when (mUpdateMode) {
                UpdateMode.GameUpdate -> {
                    val message = Message.obtain(null, 0)
                    message.replyTo = messenger
                    try {
                        serviceMessenger?.send(message)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in onCreate through serviceConnection.
        unbindService(serviceConnection)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("aktah", "onActivityResult -> code quest: $requestCode, resultCode: $resultCode")
        when (requestCode) {
            // Request code 0 is the installer started from requestInstallGame. resultCode is not
            // checked, so the apk is deleted and MainActivity is opened whatever the installer
            // reported.
            0 -> {
                if (mGameApk != null && mGameApk!!.exists())
                    mGameApk!!.delete()

                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else -> {}
        }
    }
}
