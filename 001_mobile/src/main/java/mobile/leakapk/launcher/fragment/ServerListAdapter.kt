/*
 * Adapts a list of servers into RecyclerView rows and shows only one type, chosen by filter. A
 * filter of 0 keeps CUSTOM servers, 1 keeps HOSTED servers, and any other value shows nothing. The
 * filtered list is rebuilt on every count and bind call rather than stored. Counts and positions
 * therefore agree only while servers stays unchanged between calls. Tapping a row opens
 * ServerInfoFragment for that server in main_layout and adds it to the back stack.
 */
package mobile.leakapk.launcher.fragment

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import mobile.leakapk.game.R
import mobile.leakapk.launcher.MainActivity
import mobile.leakapk.launcher.model.ServerInfo
import mobile.leakapk.launcher.ui.TouchAnimator

class ServerListAdapter(
    private val servers: List<ServerInfo>,
    private val filter: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Example: a list with two CUSTOM and three HOSTED servers gives two rows for filter 0, three
     * rows for filter 1, and none for filter 2.
     */
    private fun getFilteredServers(): List<ServerInfo> {
        when (filter) {
            0 -> return servers.filter { it.type == ServerInfo.ServerType.CUSTOM }
            1 -> return servers.filter { it.type == ServerInfo.ServerType.HOSTED }
        }
        return emptyList()
    }

    override fun getItemCount(): Int {
        // Both arms give the filtered size; when the result is not empty, the list is filtered
        // twice.
        return if (getFilteredServers().isEmpty()) 0 else getFilteredServers().size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_server_list_item, parent, false)
        return ServerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ServerViewHolder instances.
        holder as ServerViewHolder
        holder.bind(getFilteredServers()[position])
    }

    inner class ServerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(server: ServerInfo) {
            val context = view.context

            // The listeners are replaced on each bind, so a recycled row opens the server it was
            // last bound to.
            view.setOnTouchListener(TouchAnimator(context, view))
            view.setOnClickListener {
                val serverInfoFragment = ServerInfoFragment.newInstance(server)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    serverInfoFragment.enterTransition = Fade()
                }
                (context as MainActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.main_layout, serverInfoFragment)
                    .addToBackStack(null)
                    .commit()
            }
            // A server not marked online shows a placeholder with its address instead of its name.
            view.findViewById<TextView>(R.id.server).text =
                if (!server.isOnline) "(Retrieving info...) " + server.apiKey else server.name
            view.findViewById<TextView>(R.id.server_player_count).text =
                "${server.onlinePlayers}/${server.maxPlayers}"
            view.findViewById<TextView>(R.id.server_address).text =
                "ที่อยู่: " + server.apiKey
            // A null or empty mode is shown as a dash.
            val serverModeText = if (server.serverMode.isNullOrEmpty()) {
                "โหมด: -"
            } else {
                "โหมด: " + server.serverMode
            }
            view.findViewById<TextView>(R.id.server_mode).text = serverModeText
            // Offline takes precedence over password state, so an offline protected server still
            // gets the offline icon.
            view.findViewById<AppCompatImageView>(R.id.server_type)
                .setImageResource(if (!server.isOnline) R.drawable.ic_lock_offline
                else if (server.isPasswordProtected) R.drawable.ic_lock_close else R.drawable.ic_lock_open)
            view.findViewById<AppCompatImageView>(R.id.server_player_icon)
                .setImageResource(if (server.isAutoAim) R.drawable.ic_man_target else R.drawable.ic_man)
        }
    }
}
