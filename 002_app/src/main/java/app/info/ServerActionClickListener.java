package app.info;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import binding.OpenServerBinding;
import favorites.FavoriteServerInfo;
import app.favorites.FavoritesStore;
import favorites.ServerInfo;
import json.JsonConverter;
import mobile.leakapk.launcher.MainActivity;
import mobile.leakapk.launcher.R;
import settings.AppSettings;
import app.launcher.tasks.AdapterRefreshTask;
import util.Checks;

/**
 * Kind 0 stores the input and launches, kind 1 toggles the favorite state, and any other kind goes
 * back.
 */
public final class ServerActionClickListener implements View.OnClickListener
{
    public final int kind;

    public final OpenServerFragment owner;

    public ServerActionClickListener(OpenServerFragment owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
            case 0:
            {
                final OpenServerFragment this$0 = this.owner;
                Checks.checkNotNullParam(this$0, "this$0");
                ServerInfo server = this$0.server;

                // If throwUninitialized returns, throw null still ends the click with a
                // NullPointerException.
                if(server == null)
                {
                    Checks.throwUninitialized("server");
                    throw null;
                }

                final String apiKey = server.apiKey;
                Checks.checkNotNullParam(apiKey, "<set-?>");
                // The API key is stored globally before the nickname is checked, so it changes
                // even when the launch is refused.
                AppSettings.serverApiKey = apiKey;
                final OpenServerBinding binding = this$0.binding;
                Checks.checkNotNull(binding);
                final String nickname = binding.nicknameInput.getText().toString();
                OpenServerBinding binding2 = this$0.binding;
                Checks.checkNotNull(binding2);
                final String passwordCode = binding2.passwordInput.getText().toString();
                Toast toast;

                // Names shorter than 3 characters get a toast, and nothing is stored or launched.
                if(nickname.length() >= 3)
                {
                    server = this$0.server;

                    if(server == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    boolean needPassword;

                    // A bit set in both flags and primaryCode marks a password server; the list
                    // adapter uses the same test for its lock icon.
                    if((server.flags & server.primaryCode) != 0)
                    {
                        needPassword = true;
                    }

                    else
                    {
                        needPassword = false;
                    }

                    if(needPassword && passwordCode.length() == 0)
                        Toast.makeText(this$0.k(),
                                    "คุณต้องป้อนรหัสผ่านเซิร์ฟเวอร์!",
                                    0).show();

                    AppSettings.nickname = nickname;
                    Checks.checkNotNullParam(passwordCode, "<set-?>");
                    AppSettings.serverPassword = passwordCode;
                    // The toast built next is shown after launch() returns.
                    AppSettings.launcher.launch();
                    toast = Toast.makeText(this$0.k(), this$0.o().getText(R.string.client_not_installed),
                                0);
                }

                else
                    toast = Toast.makeText(this$0.k(), "คุณต้องป้อนชื่อ!",
                                0);

                toast.show();
                return;
            }

            // The stored favorites set decides the new state: a key already present sets favorites
            // to 0, otherwise to 1.
            case 1:
            {
                final OpenServerFragment this$0 = this.owner;
                Checks.checkNotNullParam(this$0, "this$0");
                boolean isFavoriteServer = false;
                ServerInfo server = this$0.server;

                if(server == null)
                {
                    Checks.throwUninitialized("server");
                    throw null;
                }

                if(FavoritesStore.contains(server.apiKey))
                {
                    server = this$0.server;

                    if(server == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    server.favorites = 0;
                }

                else
                {
                    server = this$0.server;

                    if(server == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    server.favorites = 1;
                }

                server = this$0.server;

                if(server == null)
                {
                    Checks.throwUninitialized("server");
                    throw null;
                }

                if(server.favorites != 0)
                {
                    isFavoriteServer = true;
                }

                // A server that was already a favorite is removed, otherwise it is added
                if(!isFavoriteServer)
                {
                    final MainActivity activity = this$0.activity;

                    if(activity == null)
                    {
                        Checks.throwUninitialized("mainActivity");
                        throw null;
                    }

                    // match stays null when no entry has this API key, and remove(null) then
                    // leaves the list unchanged unless it holds a null.
                    ArrayList<ServerInfo> favoriteList = activity.favoriteList;
                    Iterator<ServerInfo> iterator = favoriteList.iterator();
                    ServerInfo match;

                    while(true)
                    {
                        if(!iterator.hasNext())
                        {
                            match = null;
                            break;
                        }

                        match = iterator.next();
                        final String apiKey = match.apiKey;
                        final ServerInfo server2 = this$0.server;

                        if(server2 == null)
                        {
                            Checks.throwUninitialized("server");
                            throw null;
                        }

                        if(Checks.areEqual(apiKey, server2.apiKey))
                            break;
                    }

                    favoriteList.remove(match);

                    final ServerInfo server2 = this$0.server;

                    if(server2 == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    final String apiKey2 = server2.apiKey;
                    Checks.checkNotNullParam(apiKey2, "apiKey");

                    if(!FavoritesStore.loaded)
                        FavoritesStore.load();

                    // Iterating over a copy lets entries be removed from FavoritesStore.favorites
                    // during the walk; every entry with this key is dropped.
                    final ArrayList<FavoriteServerInfo> favorites = new ArrayList<>(FavoritesStore.favorites);
                    Iterator<FavoriteServerInfo> it = favorites.iterator();

                    while(it.hasNext())
                    {
                        final FavoriteServerInfo it2 = it.next();

                        if(Checks.areEqual(it2.apiKey, apiKey2))
                            FavoritesStore.favorites.remove(it2);
                    }

                    final SharedPreferences.Editor edit = this$0.N().getSharedPreferences("servers",
                                0).edit();
                    final ServerInfo server3 = this$0.server;

                    if(server3 == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    // The preferences key combines the API key with "CUSTOM_", the same key the
                    // add path writes.
                    edit.remove(Checks.concat(server3.apiKey,
                                "CUSTOM_"));

                    edit.apply();

                    OpenServerBinding binding3 = this$0.binding;
                    Checks.checkNotNull(binding3);
                    binding3.favoriteIcon.setImageResource(R.drawable.ic_star_off);
                    OpenServerBinding server4 = this$0.binding;
                    Checks.checkNotNull(server4);
                    server4.favoriteText.setText(this$0.o().getText(R.string.server_favorites));
                }

                else
                {
                    // The old entry is replaced by one with type 2, the type the list adapter
                    // shows in mode 0.
                    final SharedPreferences.Editor edit2 = this$0.N().getSharedPreferences("servers",
                                0).edit();
                    ServerInfo server5 = this$0.server;

                    if(server5 == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    final String key = Checks.concat(server5.apiKey,
                                "CUSTOM_");
                    edit2.remove(key);

                    server5 = this$0.server;

                    if(server5 == null)
                    {
                        Checks.throwUninitialized("server");
                        throw null;
                    }

                    server5.type = 2;
                    edit2.putString(key, new JsonConverter().toJson(server5));
                    edit2.apply();
                    final MainActivity activity = this$0.activity;
                    if(activity == null)
                    {
                        Checks.throwUninitialized("mainActivity");
                        throw null;
                    }

                    activity.favoriteList.add(server5);
                    FavoritesStore.add(server5.apiKey);

                    OpenServerBinding binding4 = this$0.binding;
                    Checks.checkNotNull(binding4);
                    binding4.favoriteIcon.setImageResource(R.drawable.ic_star_on);
                    OpenServerBinding server6 = this$0.binding;
                    Checks.checkNotNull(server6);
                    server6.favoriteText.setText(this$0.o().getText(R.string.server_delete));
                }

                // Saved once for both branches, after the store has been changed.
                FavoritesStore.save();

                final FragmentActivity host = this$0.activity;

                if(host == null)
                {
                    Checks.throwUninitialized("mainActivity");
                    throw null;
                }

                try
                {
                    // Any exception while refreshing the lists is swallowed, so the favorite
                    // change already made stays in place.
                    for(final Fragment it : host.n().G())
                    {
                        if(it instanceof ServersPageFragment)
                        {
                            // Polls s() once a second and does not go on until it is true; an
                            // interrupt is printed and the wait continues.
                            while(!((ServersPageFragment)it).s())
                                try
                                {
                                    Thread.sleep(1000L);
                                }

                                catch(final InterruptedException e)
                                {
                                    e.printStackTrace();
                                }

                            for(final Fragment it2 : ((ServersPageFragment)it).i()
                                        .G())
                            {
                                // Only the list at page position 0 reloads, and its row refresh is
                                // posted to the RecyclerView's message queue.
                                if(it2 instanceof ServerListFragment && ((ServerListFragment)it2).pagePosition == 0)
                                {
                                    ((ServerListFragment)it2).loadServers(it2.O());
                                    final RecyclerView then2 = (RecyclerView)it2.P()
                                                .findViewById(R.id.list);
                                    then2.post(new AdapterRefreshTask(then2,
                                                2));
                                }
                            }
                        }
                    }
                }

                catch(final Exception e)
                {
                }

                return;
            }

            // Any kind other than 0 or 1 just goes back.
            default:
            {
                final OpenServerFragment this$0 = this.owner;
                Checks.checkNotNullParam(this$0, "this$0");
                this$0.N().onBackPressed();
            }
        }
    }
}
