/*
 * Shows the launcher's game status page and drives the game check through a bound UpdateService.
 * The fragment binds in onCreate and talks to the service with Messengers: each outgoing message
 * carries a request code and uses the fragment's own messenger as replyTo, and IncomingHandler
 * turns the replies into status text, colours and the install/update button. Code 0 starts a
 * check, 3 forwards a chosen game type, and 4 or 5 are sent back while progress replies arrive.
 * The first check runs from onCreateView or, when storage permission must be asked for, from
 * onRequestPermissionsResult; checkPending covers a check requested before the service connection
 * exists.
 */
package mobile.leakapk.launcher.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.text.Charsets
import mobile.leakapk.game.R
import mobile.leakapk.game.databinding.FragmentInformationPageBinding
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.activity.CacheActivity
import mobile.leakapk.launcher.activity.UpdateActivity
import mobile.leakapk.launcher.activity.UpdateActivity.GameStatus
import mobile.leakapk.launcher.activity.UpdateActivity.GameType
import mobile.leakapk.launcher.service.UpdateService
import mobile.leakapk.launcher.ui.TouchAnimator
import mobile.leakapk.launcher.util.Utils.LauncherConfig
import mobile.leakapk.launcher.util.Utils.Logger
import mobile.leakapk.launcher.util.Utils.Settings
import mobile.leakapk.launcher.util.Utils.Utils

class InfoFragment : Fragment() {
    /**
     * Set only in onCreateView; the binding getter throws if read before that, and IncomingHandler
     * reads it too, so replies are expected only after the view exists.
     */
    private var _binding: FragmentInformationPageBinding? = null
    private val binding get() = _binding!!
    /**
     * Set by checkGameFile when the service is not yet connected; onServiceConnected reads it to
     * send the deferred code 0.
     */
    private var checkPending: Boolean = false
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; the handler's code 4
     * and 5 branches dereference it with !!, so they assume a live connection.
     */
    private var serviceMessenger: Messenger? = null
    /**
     * Attached as replyTo on every outgoing message so that the service's answers reach
     * IncomingHandler.
     */
    private val messenger = Messenger(IncomingHandler(this))
    /**
     * Cache for getSHA: filled on its first call and returned unchanged afterwards.
     */
    private var signature: String? = null
    /**
     * Set to true by the handler on GameStatus.Updated; because the fragment outlives its view, a
     * recreated view then shows the green state without checking again.
     */
    private var installedGame: Boolean = false
    /**
     * Request code for the CacheActivity started on reply 10; onActivityResult ignores results
     * that carry any other code.
     */
    private var REQUEST_CODE = 0

    companion object {
        /**
         * Held in the companion, so it is shared by all instances and outlives this fragment; it
         * starts as Unknown and is set only by the code 5 branch for Updated, GameUpdateRequired
         * and GameNotExist.
         */
        var updateStatus = UpdateActivity.GameStatus.Unknown
    }

    /**
     * Returns true only when the active network is usable for internet traffic; with no active
     * network the result is false on both API paths.
     */
    private fun isOnline(): Boolean {
        val connMgr =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getNetworkCapabilities gives null when there is no active network, and the null test
            // turns that into false.
            val networkCapabilities = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            return connMgr.activeNetworkInfo?.isConnected ?: false
        }
    }

    /**
     * Runs before every first check, in both permission outcomes, so each check starts without a
     * leftover tmp folder or samp_client.apk from an earlier download.
     */
    private fun clearTemp() {
        Utils.createDir(File(Utils.GAME_DIR, "files/SAMP"))
        Utils.deleteDir(File(Utils.EXTERNAL_DIR, "tmp"))
        val tempFile = File(Utils.EXTERNAL_DIR, "samp_client.apk")
        if (tempFile.exists()) {
            tempFile.delete()
        }
    }

    /**
     * Takes one of two paths: before a successful check it shows the orange checking state and
     * starts the check (directly or through the permission request); after one, it shows the green
     * state at once.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInformationPageBinding.inflate(inflater, container, false)
        binding.updateClient.setOnTouchListener(TouchAnimator(requireContext(), binding.updateClient))
        // Acts only when the last status was GameNotExist or GameUpdateRequired; the handler shows
        // the button only in those two states.
        binding.updateClient.setOnClickListener {
            if (updateStatus == UpdateActivity.GameStatus.GameNotExist || updateStatus == UpdateActivity.GameStatus.GameUpdateRequired)
            {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(resources.getText(R.string.install_request_client))

                // Yes opens UpdateActivity in GameUpdate mode, passed by enum name, and finishes
                // the host activity so it is no longer on the back stack.
                builder.setPositiveButton(resources.getText(R.string.yes)) { dialogInterface, i ->
                    val intent = Intent(requireContext(), UpdateActivity::class.java)
                    intent.putExtra("mode", UpdateActivity.UpdateMode.GameUpdate.name)
                    requireActivity().startActivity(intent)
                    requireActivity().finish()
                }
                // A null listener makes No simply dismiss the dialog.
                builder.setNegativeButton(resources.getText(R.string.no), null)

                val dialog: AlertDialog = builder.create()
                // With both cancel routes turned off, only Yes or No closes the dialog.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.show()
            }
        }

        if (!installedGame) {
            // Checking access Storage
            logBuildInfo()

            binding.updateClient.visibility = View.GONE
            binding.statusText.text = resources.getText(R.string.check_game)
            binding.statusImage.setImageResource(R.drawable.ic_ellipse_orange)
            binding.statusLayout.setBackgroundResource(R.drawable.background_status_orange)

            // Runtime permission exists only from Android M; older releases go straight to the
            // check. Request code 1 is the one onRequestPermissionsResult handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                    this.requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Logger.debug("Permission is revoked")
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
            } else {
                Logger.debug("Permission is granted")
                clearTemp()
                checkGameFile()
            }
        } else {
            // Green state; the text depends on Settings.isModMode(), exactly as in the handler's
            // Updated branch.
            binding.updateClient.visibility = View.GONE
            binding.statusText.text = resources.getText(
                if (Settings.isModMode()) R.string.modifymode_enabled else R.string.game_updated
            )
            binding.statusImage.setImageResource(R.drawable.ic_ellipse_green)
            binding.statusLayout.setBackgroundResource(R.drawable.background_status_green)
        }

        return binding.root
    }

    /**
     * Sends code 0 to the service. If the service is not connected yet, checkPending marks the
     * request as pending, and onServiceConnected sends it when the connection arrives.
     */
    private fun checkGameFile() {
        // Online: it first calls MainActivity.getServerList, so the host activity must be a
        // MainActivity or the cast throws.
        if (isOnline())
        {
            (requireActivity() as MainActivity).getServerList()
            // The target is null because a Messenger delivers the message, not a local Handler.
            val msg = Message.obtain(null, 0)
            msg.replyTo = messenger
            try {
                if (serviceMessenger != null) {
                    serviceMessenger!!.send(msg)
                } else {
                    checkPending = true
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        else
        {
            // Offline: a dialog that cannot be dismissed and whose only button calls checkGameFile
            // again, so each offline retry shows a new dialog until a network is present.
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(resources.getText(R.string.no_internet))

            builder.setPositiveButton(resources.getText(R.string.repeat)) { dialogInterface, i ->
                checkGameFile()
            }
            val dialog: AlertDialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // BIND_AUTO_CREATE starts the service if needed; the connection arrives later through
        // serviceConnection, which is why checkGameFile may have to defer its request.
        requireContext().bindService(
            Intent(context, UpdateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the bindService call in onCreate.
        requireContext().unbindService(serviceConnection)
    }

    /**
     * Hashes each signing certificate of this package and joins the Base64 digests. Android P and
     * newer read signingInfo.apkContentsSigners, older releases the signatures array.
     */
    private fun getSHA(): String? {
        if (signature == null) {
            val sb = StringBuilder()
            try {
                val signatures: Array<Signature>
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val pInfo = requireActivity().packageManager
                        .getPackageInfo(requireActivity().packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES)
                    signatures = pInfo.signingInfo.apkContentsSigners
                } else {
                    val pInfo = requireActivity().packageManager
                        .getPackageInfo(requireActivity().packageName, PackageManager.GET_SIGNATURES)
                    signatures = pInfo.signatures
                }
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                for (signature in signatures) {
                    // digest() resets the MessageDigest, so each certificate is hashed on its own.
                    // Example: one SHA-1 digest of 20 bytes encodes to 28 Base64 characters plus
                    // the newline that Base64.DEFAULT adds, and the trim removes that newline.
                    md.update(signature.toByteArray())
                    sb.append(Base64.encode(md.digest(), Base64.DEFAULT).toString(Charsets.UTF_8))
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            // Anything appended before an exception is cached too, so a failed lookup is not
            // retried.
            signature = sb.toString().trim()
        }
        return signature
    }

    private fun logBuildInfo()
    {
        Logger.info("Device: ${Utils.getBuildInfo()} SDK: ${Build.VERSION.SDK_INT} SIG: ${getSHA()}")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled; any other code goes to super only.
        when (requestCode) {
            1 -> {
                // The check goes on whatever the answer: asking again on a denial would never end,
                // and the game folder under the app's own external files needs no permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                        this.requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Logger.debug("Permission is revoked")
                } else {
                    Logger.debug("Permission is granted")
                }
                clearTemp()
                checkGameFile()
            }
        }
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreate binds with it.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Wraps the binder so messages can be sent to the service; if a check was requested
            // earlier, it is sent now.
            serviceMessenger = Messenger(service)
            Log.d("launcher_dev", "onServiceConnected")
            if (checkPending) {
                val msg = Message.obtain(null, 0)
                msg.replyTo = messenger
                try {
                    serviceMessenger?.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // With the messenger null, later checkGameFile calls set checkPending and wait for a
            // new connection, and the ?. sends are skipped.
            serviceMessenger = null
        }
    }

    /**
     * Sends code 5, the same code the handler sends when progress is Undefined; the reply, if any,
     * goes to IncomingHandler. Nothing is sent while disconnected.
     */
    fun sendCheck()
    {
        val msg = Message.obtain(null, 5)
        msg.replyTo = messenger
        try {
            serviceMessenger?.send(msg)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("launcher_dev", "onActivityResult ${requestCode} ${resultCode}")
        // A canceled result, or one with another code, sends nothing to the service.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val msg = Message.obtain(null, if (data?.hasExtra("gameType") == true) 3 else 0)
            // Throws if an OK result comes back with no intent. The chosen gameType is forwarded
            // to the service with code 3; a chosen game folder (updatePath) asks for a new check (0).
            msg.data.putString("gameType", data!!.getStringExtra("gameType"))
            msg.replyTo = messenger
            try {
                serviceMessenger?.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds a strong reference to the fragment and dispatches the service's replies by msg.what.
     */
    class IncomingHandler(private val fragment: InfoFragment) : Handler() {
        override fun handleMessage(msg: Message) {
            Log.d("launcher_dev", "InfoFragment: ${msg.what}")
            when (msg.what) {
                // Update progress state
                4 -> {
                    // valueOf throws IllegalArgumentException when the status name is missing or
                    // matches no UpdateStatus value.
                    val status = UpdateActivity.UpdateStatus.valueOf(
                        msg.data.getString("status", ""))

                    // Undefined: asks again with code 5 straight away, without a delay.
                    if (status == UpdateActivity.UpdateStatus.Undefined) {
                        val msg = Message.obtain(null, 5)
                        msg.replyTo = fragment.messenger
                        try {
                            fragment.serviceMessenger!!.send(msg)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                    else if (status == UpdateActivity.UpdateStatus.CheckUpdate
                        || status == UpdateActivity.UpdateStatus.CheckFiles
                        || status == UpdateActivity.UpdateStatus.DownloadGame
                        || status == UpdateActivity.UpdateStatus.DownloadGameData)
                    {
                        val msg = Message.obtain(null, 4)
                        msg.replyTo = fragment.messenger
                        // Asks again after a pause, while the page is shown: the status stays
                        // CheckUpdate while no game type is chosen or the update server failed.
                        postDelayed({
                            try {
                                if (fragment.isAdded)
                                    fragment.serviceMessenger!!.send(msg)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }, 500)

                        // Every progress reply resets the page to the orange checking state. Any
                        // status not listed here ends the polling.
                        fragment.binding.updateClient.visibility = View.GONE
                        fragment.binding.statusText.text = fragment.resources.getText(R.string.check_game)
                        fragment.binding.statusImage.setImageResource(R.drawable.ic_ellipse_orange)
                        fragment.binding.statusLayout.setBackgroundResource(R.drawable.background_status_orange)
                    }
                }
                // Game status
                5 -> {
                    Logger.debug("InfoPage ======== game status: ${GameStatus.valueOf(msg.data.getString("status", ""))}")
                    // Same valueOf rule as for code 4: an unknown or missing status name throws.
                    when (GameStatus.valueOf(msg.data.getString("status", ""))) {
                        // Unknown: the dialog's only button calls LauncherConfig.switchUrl and
                        // sends code 0 again. updateStatus is left unchanged, and the early return
                        // skips the red styling below.
                        GameStatus.Unknown -> {
                            val builder = AlertDialog.Builder(fragment.requireContext())
                            builder.setMessage(fragment.resources.getText(R.string.update_server_error))

                            builder.setPositiveButton(fragment.resources.getText(R.string.repeat)) { dialogInterface, i ->
                                LauncherConfig.switchUrl()
                                val msg = Message.obtain(null, 0)
                                msg.replyTo = fragment.messenger
                                try {
                                    fragment.serviceMessenger?.send(msg)
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }
                            }
                            val dialog: AlertDialog = builder.create()
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(false)
                            dialog.show()
                            return
                        }
                        // The return skips the red styling; installedGame lets a recreated view
                        // skip the check.
                        GameStatus.Updated -> {
                            updateStatus = GameStatus.Updated

                            fragment.binding.updateClient.visibility = View.GONE
                            fragment.binding.statusText.text = fragment.resources.getText(
                                if (Settings.isModMode()) R.string.modifymode_enabled else R.string.game_updated
                            )
                            fragment.binding.statusImage.setImageResource(R.drawable.ic_ellipse_green)
                            fragment.binding.statusLayout.setBackgroundResource(R.drawable.background_status_green)

                            fragment.installedGame = true
                            return
                        }
                        // Falls through to the red styling after the when, as GameNotExist does.
                        GameStatus.GameUpdateRequired -> {
                            updateStatus = GameStatus.GameUpdateRequired

                            fragment.binding.updateClient.text = fragment.resources.getText(R.string.update_client)
                            fragment.binding.updateClient.visibility = View.VISIBLE

                            fragment.binding.statusText.text = fragment.resources.getText(R.string.need_game_update)
                        }
                        GameStatus.GameNotExist -> {
                            updateStatus = GameStatus.GameNotExist

                            fragment.binding.updateClient.text = fragment.resources.getText(R.string.install_client)
                            fragment.binding.updateClient.visibility = View.VISIBLE

                            fragment.binding.statusText.text = fragment.resources.getText(R.string.game_not_exist)
                        }
                        else -> return
                    }

                    // Reached only from GameUpdateRequired and GameNotExist; every other status
                    // has returned already.
                    fragment.binding.statusImage.setImageResource(R.drawable.ic_ellipse_red)
                    fragment.binding.statusLayout.setBackgroundResource(R.drawable.background_status_red)
                }
                // Game type
                10 -> {
                    // Passes the game type to MainActivity. For GameType.None it opens
                    // CacheActivity, whose result comes back to onActivityResult under
                    // REQUEST_CODE.
                    val gametype = GameType.valueOf(msg.data.getString("gameType", ""))
                    (fragment.activity as MainActivity).setGameType(gametype)
                    if (gametype == GameType.None) {
                        val intent = Intent(fragment.context, CacheActivity::class.java)
                        fragment.startActivityForResult(
                            intent,
                            fragment.REQUEST_CODE
                        )
                    }
                }
            }
        }
    }
}
