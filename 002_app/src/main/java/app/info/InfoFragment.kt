/*
 * Shows the launcher's info page, which reports whether the game client is installed and offers an
 * install button. onCreate binds to UpdateService. onCreateView then sets the status panel to an
 * orange "checking" state, clears temporary files and calls checkConnectivity. That call loads
 * server data into MainActivity and asks the service for status with message code 0. If the
 * service is not bound yet, the request is flagged and InfoServiceConnection sends it once the
 * binder arrives; replies return through replyMessenger to InfoMessageHandler, which may send
 * follow-up codes 4 and 5 and repaints the panel.
 */
package app.info

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.launcher.tasks.ErrorLogCallback
import app.launcher.tasks.ServerListCallback
import app.launcher.tasks.SvInfoRequest
import app.util.Logger
import com.android.volley.toolbox.Volley
import databinding.InfoPageBinding
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.R
import mobile.leakapk.launcher.activity.UpdateActivity
import mobile.leakapk.launcher.service.UpdateService
import ui.animation.ShrinkTouchListener

import java.io.File

class InfoFragment : Fragment() {

    /**
     * Set only in onCreateView, after every required view has been found; InfoMessageHandler
     * dereferences it with !! when it updates the panel.
     */
    var binding: InfoPageBinding? = null
    /**
     * Raised when checkConnectivity runs before the service binder exists, so onServiceConnected
     * knows to send the status request it deferred.
     */
    var pendingStatusRequest = false

    /**
     * Passed as replyTo on every outgoing message, so the service's answers are handled by
     * InfoMessageHandler for this fragment.
     */
    val replyMessenger = Messenger(InfoMessageHandler(this))
    /**
     * Holds the service's Messenger from onServiceConnected until onServiceDisconnected, and is
     * null outside that window.
     */
    var serviceMessenger: Messenger? = null
    val serviceConnection = InfoServiceConnection()

    /**
     * Only request code 1 is handled. On API 23 and above a still-missing storage permission
     * triggers another request with the same code and returns early, so cleanup and the
     * connectivity check run only once the permission is held. Below API 23 they run directly.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != 1) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requireContext().checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Process.myPid(),
                    Process.myUid()
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Logger.debug("Permission is revoked")
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
                return
            }
        }
        Logger.debug("Permission is granted")
        clearTempFiles()
        checkConnectivity()
    }


    fun checkConnectivity() {
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo

        // With no active connected network, the else branch shows a blocking dialog instead of
        // starting any requests.
        if (activeNetwork != null && activeNetwork.isConnected) {
            val mainActivity = requireActivity() as MainActivity

            // The server list is fetched only while allServers is empty. The URL is the
            // launcher.url system property, or the default base, with api/apks/svinfo appended, so
            // any base must end with a slash.
            if (mainActivity.allServers.isEmpty()){
                val queue = Volley.newRequestQueue(mainActivity)
                mainActivity.serverListener =
                    SvInfoRequest(
                        System.getProperty("launcher.url", "https://service.example/") + "api/apks/svinfo",
                        ServerListCallback(mainActivity),
                        ErrorLogCallback(mainActivity, queue)
                    )
                queue.add(mainActivity.serverListener)
            }
            // Favourites are synced only when the activity's list is empty, so a repeat visit does
            // not resync them.
            if (mainActivity.favoriteList.isEmpty()){
                mainActivity.syncFavoriteServers()
            }
            // Code 0 is the initial status query; the service replies to replyMessenger.
            val msg = Message.obtain(null, 0)
            msg.replyTo = replyMessenger

            if (serviceMessenger != null) {
                try {
                    serviceMessenger !!.send(msg)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            } else {
                // Deferred until InfoServiceConnection receives the binder.
                pendingStatusRequest = true
            }
        } else {
            // The dialog cannot be cancelled by touch or back, so its positive button, labelled
            // with R.string.repeat and handled by DialogClickListener with code 0, is the only way
            // to dismiss it.
            var builder =  AlertDialog.Builder(requireContext())

            builder.setMessage(resources.getText(R.string.no_internet))
            builder.setPositiveButton(
                resources.getText(R.string.repeat),
                DialogClickListener(0, this)
            )
            val alert = builder.create()
            alert.setCanceledOnTouchOutside(false)
            alert.setCancelable(false)
            alert.show()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_information_page, container, false)

        // missingId is set to each ID just before that view is looked up, so the exception names
        // the first absent view. For example, if status_image is missing, the lookups stop there
        // and the message reports R.id.status_image.
        var missingId = R.id.icon
        val launcherIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
        if (launcherIcon != null) {
            missingId = R.id.launcher_state_text
            val launcherStateText = ViewBindings.findChildViewById<TextView>(view, R.id.launcher_state_text)
            if (launcherStateText != null) {
                missingId = R.id.status_image
                val statusImage = ViewBindings.findChildViewById<ImageView>(view, R.id.status_image)
                if (statusImage != null) {
                    missingId = R.id.status_layout
                    val statusLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.status_layout)
                    if (statusLayout != null) {
                        missingId = R.id.status_text
                        val statusText = ViewBindings.findChildViewById<TextView>(view, R.id.status_text)
                        if (statusText != null) {
                            missingId = R.id.update_client
                            val updateClient = ViewBindings.findChildViewById<Button>(view, R.id.update_client)
                            if (updateClient != null) {
                                binding = InfoPageBinding(view as ConstraintLayout, statusImage, statusLayout, statusText, updateClient)

                                // Click handling goes to ClickHandler with code 0 and this
                                // fragment.
                                updateClient.setOnTouchListener(ShrinkTouchListener(requireContext(), updateClient))
                                updateClient.setOnClickListener(ClickHandler(0, this))

                                // Sets the starting state; InfoMessageHandler later switches the
                                // panel to red with a visible button, or back to this orange
                                // state.
                                updateClient.visibility = View.GONE
                                binding !!.statusText.text = resources.getText(R.string.check_game)
                                binding !!.statusImage.setImageResource(R.drawable.ic_ellipse_orange)
                                binding !!.statusLayout.setBackgroundResource(R.drawable.background_status_orange)

                                // Runs on every view creation, so each return to this page clears
                                // temp files and re-queries status.
                                clearTempFiles()
                                checkConnectivity()

                                return binding !!.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)

    }
    /**
     * Pairs with the bindService call in onCreate, so the binding lasts for the fragment's whole
     * life.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireContext().unbindService(serviceConnection)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BIND_AUTO_CREATE starts UpdateService if it is not already running.
        requireContext().bindService(
            Intent(context, UpdateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    // Handles replies sent back by UpdateService
    class InfoMessageHandler(val fragment: InfoFragment) : Handler() {
        /**
         * Branches on msg.what. Codes other than 4 and 5 are only logged.
         */
        override fun handleMessage(msg: Message) {

            Log.d("aktah", "InfoFragment: " + msg.what)

            when (msg.what) {
                4 -> {
                    // Enum valueOf needs an exact constant name, so the "status" string must match
                    // a ServiceStatus name.
                    val status = msg.data.getString("status", "")
                    // Adding 1 to the ordinal maps the first ServiceStatus constant to 1 and the
                    // second to 2. Any later constant matches neither branch, and the message is
                    // ignored.
                    when(UpdateActivity.ServiceStatus.valueOf(status).ordinal + 1) {
                        1 -> {
                            // For the first status, the handler asks the service with code 5 and
                            // gets its answer in the code 5 branch below.
                            val updateMsg = Message.obtain(null, 5)
                            updateMsg.replyTo = fragment.replyMessenger
                            try {
                                fragment.serviceMessenger !!.send(updateMsg)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                        2 -> {
                            // For the second status, it sends code 4 again, so the service is
                            // polled until it reports another status, and the panel is reset to
                            // orange meanwhile.
                            val msg = Message.obtain(null, 4)
                            msg.replyTo = fragment.replyMessenger
                            try {
                                fragment.serviceMessenger !!.send(msg)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                            fragment.binding !!.updateClient.visibility = View.GONE
                            fragment.binding !!.statusText.text = fragment.resources.getText(R.string.check_game)
                            fragment.binding !!.statusImage.setImageResource(R.drawable.ic_ellipse_orange)
                            fragment.binding !!.statusLayout.setBackgroundResource(R.drawable.background_status_orange)
                        }
                    }
                }
                5 -> {
                    val status = msg.data.getString("status", "")

                    // The parsed UpdateStatus is only logged. Whatever its value, this branch
                    // shows the install button with the red "not present" state.
                    Logger.debug("InfoPage ======== game status: " + UpdateActivity.UpdateStatus.valueOf(status))

                    fragment.binding !!.updateClient.text = fragment.resources.getText(R.string.install_client)
                    fragment.binding !!.updateClient.visibility = View.VISIBLE
                    fragment.binding !!.statusText.text = fragment.resources.getText(R.string.game_not_exist)
                    fragment.binding !!.statusImage.setImageResource(R.drawable.ic_ellipse_red)
                    fragment.binding !!.statusLayout.setBackgroundResource(R.drawable.background_status_red)
                }
            }
        }

    }

    /**
     * Declared inner so it can write the fragment's serviceMessenger and read
     * pendingStatusRequest.
     */
    inner class InfoServiceConnection() : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceMessenger = Messenger(service)

            Log.d("aktah", "onServiceConnected")

            // Sends the code 0 request that checkConnectivity deferred while no binder existed.
            if (pendingStatusRequest) {
                val msg: Message =
                    Message.obtain(null, 0)
                msg.replyTo = replyMessenger

                if (serviceMessenger != null) {
                    try {
                        serviceMessenger !!.send(msg)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
            }

        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Clearing it makes later checkConnectivity calls defer again until the service
            // reconnects.
            serviceMessenger = null
        }

    }

    companion object {

        const val DEFAULT_FLAG = 0

        /**
         * Lives in the companion, so it needs no fragment instance. It makes sure files/SAMP
         * exists under Logger.externalDir, then deletes the whole tmp directory and the cached
         * samp_client.apk. The boolean results of mkdirs, deleteRecursively and delete are not
         * checked.
         */
        fun clearTempFiles() {
            val gameLibDirectory = File(
                Logger.externalDir,
                "files/SAMP"
            )
            if (!gameLibDirectory.exists()) {
                gameLibDirectory.mkdirs()
            }

            val tmpDirectory = File(Logger.externalDir, "tmp")
            tmpDirectory.deleteRecursively()

            val cacheClient = File(Logger.externalDir, "samp_client.apk")
            if (cacheClient.exists()) {
                cacheClient.delete()
            }
        }
    }
}
