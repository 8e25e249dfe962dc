/*
 * RecyclerView adapter that shows one subset of a shared server list, chosen by mode, as rows of
 * fragment_server_list_item. Both the row count and binding go through filterServers, which
 * filters the backing list again on each call, so changes to that list show on the next count or
 * bind. Each row gets a shrink touch effect, a ShowServerClickListener for its server, and text
 * and icons taken from the server's fields.
 */
package app.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.favorites.ServerInfo;
import java.util.Collections;
import mobile.leakapk.launcher.R;
import ui.animation.ShrinkTouchListener;

public final class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept by reference, not copied, so the adapter reads the list as its owner later changes it.
     */
    public final List<ServerInfo> servers;

    public final int mode;

    // Mode 0 lists servers of type 2, mode 1 those of type 1
    public final List<ServerInfo> filterServers()
    {
        // The filter builds a new list on every call, so count and bind each see the list as it is
        // at that moment; any mode other than 0 or 1 gives an empty list and no rows.
        switch(this.mode)
        {
            case 0:
            {
                final List<ServerInfo> destination = new ArrayList<>();

                for(final ServerInfo element : this.servers)
                {
                    if(element.type == 2)
                        destination.add(element);
                }

                return destination;
            }

            case 1:
            {
                final List<ServerInfo> destination = new ArrayList<>();

                for(final ServerInfo element : this.servers)
                {
                    if(element.type == 1)
                        destination.add(element);
                }

                return destination;
            }
        }

        return Collections.emptyList();
    }

    public ServerListAdapter(final int mode, final ArrayList<ServerInfo> servers)
    {
        super();
        this.servers = servers;
        this.mode = mode;
    }

    /**
     * Each call filters the whole backing list, so one count costs one pass over every server.
     */
    public final int getItemCount()
    {
        return this.filterServers().size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // Inflating with attachToRoot set to false leaves it to RecyclerView to attach the row.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_server_list_item, parent,
                    false);
        return new ServerViewHolder(view);
    }

    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // position indexes the filtered list, so it only fits while the filter still returns what
        // getItemCount() counted.
        final ServerInfo server = this.filterServers().get(position);
        final ServerViewHolder serverViewHolder = (ServerViewHolder)holder;
        final View rootView = serverViewHolder.rootView;
        // Both listeners are replaced on every bind, so a recycled row never keeps the previous
        // server as its click target.
        rootView.setOnTouchListener(new ShrinkTouchListener(rootView.getContext(), rootView));
        serverViewHolder.rootView.setOnClickListener(new ShowServerClickListener(server,
                    serverViewHolder));
        String name;
        // An uptime of 0 marks a server without info yet. Key "ab12CD34" then shows as
        // "(Retrieving info...) ab12CD34" with the offline lock icon.
        if(server.uptime != 0)
            name = server.name;
        else
        {
            name = "(Retrieving info...) " + server.apiKey;
        }

        ((TextView)serverViewHolder.rootView.findViewById(R.id.server)).setText(name);
        ((TextView)serverViewHolder.rootView.findViewById(R.id.server_player_count)).setText(server.onlinePlayers + "/" + server.maxPlayers);
        ((TextView)serverViewHolder.rootView.findViewById(R.id.server_address)).setText("ที่อยู่: " +
                    server.apiKey);
        TextView modeView = serverViewHolder.rootView.findViewById(R.id.server_mode);
        String serverMode = server.serverMode;
        CharSequence modeText;
        // A null or empty serverMode shows a dash after the mode label.
        if(serverMode != null && serverMode.length() != 0)
            modeText = "โหมด: " +
                server.serverMode;
        else
            modeText = "โหมด: -";

        modeView.setText(modeText);
        AppCompatImageView iconView = serverViewHolder.rootView.findViewById(R.id.server_type);
        int iconRes;
        // For a server with info, the lock icon follows the same flags & primaryCode test as the
        // password check: closed when they share a bit, open otherwise.
        if(server.uptime != 0)
        {
            if((server.flags & server.primaryCode) != 0)
            {
                iconRes = R.drawable.ic_lock_close;
            }

            else
            {
                iconRes = R.drawable.ic_lock_open;
            }
        }

        else
            iconRes = R.drawable.ic_lock_offline;

        iconView.setImageResource(iconRes);
        iconView = serverViewHolder.rootView.findViewById(R.id.server_player_icon);
        // The player icon depends on secondaryCode alone, whatever the uptime.
        if((server.flags & server.secondaryCode) != 0)
            iconRes = R.drawable.ic_man_target;

        else
            iconRes = R.drawable.ic_man;

        iconView.setImageResource(iconRes);
    }

    /**
     * Holds only the row's root view; each bind looks up the child views by id.
     */
    public final class ServerViewHolder extends RecyclerView.ViewHolder
    {
        public final View rootView;

        public ServerViewHolder(View rootView)
        {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
