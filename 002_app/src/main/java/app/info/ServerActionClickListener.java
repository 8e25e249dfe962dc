package app.info;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.databinding.OpenServerBinding;
import app.favorites.FavoriteServerInfo;
import app.favorites.FavoritesStore;
import app.favorites.ServerInfo;
import com.google.gson.Gson;
import mobile.leakapk.launcher.MainActivity;
import mobile.leakapk.launcher.R;
import app.settings.AppSettings;
import app.launcher.tasks.AdapterRefreshTask;
import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ServerInfo server = this$0.server;

                // If throwUninitialized returns, throw null still ends the click with a
                // NullPointerException.
                if(server == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("server");
                    throw null;
                }

                final String apiKey = server.apiKey;
                Intrinsics.checkNotNullParameter(apiKey, "<set-?>");
                // The API key is stored globally before the nickname is checked, so it changes
                // even when the launch is refused.
                AppSettings.serverApiKey = apiKey;
                final OpenServerBinding binding = this$0.binding;
                Intrinsics.checkNotNull(binding);
                final String nickname = binding.playerNickname.getText().toString();
                OpenServerBinding binding2 = this$0.binding;
                Intrinsics.checkNotNull(binding2);
                final String passwordCode = binding2.serverPassword.getText().toString();
                Toast toast;

                // Names shorter than 3 characters get a toast, and nothing is stored or launched.
                if(nickname.length() >= 3)
                {
                    server = this$0.server;

                    if(server == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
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
                    {
                        Toast.makeText(this$0.getContext(),
                                    "คุณต้องป้อนรหัสผ่านเซิร์ฟเวอร์!",
                                    0).show();
                        return;
                    }

                    AppSettings.nickname = nickname;
                    Intrinsics.checkNotNullParameter(passwordCode, "<set-?>");
                    AppSettings.password = passwordCode;
                    // The toast built next is shown after launch() returns.
                    AppSettings.Companion.save();
                    toast = Toast.makeText(this$0.getContext(), this$0.getResources().getText(R.string.client_not_installed),
                                0);
                }

                else
                    toast = Toast.makeText(this$0.getContext(), "คุณต้องป้อนชื่อ!",
                                0);

                toast.show();
                return;
            }

            // The stored favorites set decides the new state: a key already present sets favorites
            // to 0, otherwise to 1.
            case 1:
            {
                final OpenServerFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                boolean isFavoriteServer = false;
                ServerInfo server = this$0.server;

                if(server == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("server");
                    throw null;
                }

                if(FavoritesStore.contains(server.apiKey))
                {
                    server = this$0.server;

                    if(server == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
                        throw null;
                    }

                    server.favorites = 0;
                }

                else
                {
                    server = this$0.server;

                    if(server == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
                        throw null;
                    }

                    server.favorites = 1;
                }

                server = this$0.server;

                if(server == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("server");
                    throw null;
                }

                if(server.favorites != 0)
                {
                    isFavoriteServer = true;
                }

                // A server that was already a favorite is removed, otherwise it is added
                if(!isFavoriteServer)
                {
                    final MainActivity activity = this$0.mainActivity;

                    if(activity == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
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
                            Intrinsics.throwUninitializedPropertyAccessException("server");
                            throw null;
                        }

                        if(Intrinsics.areEqual(apiKey, server2.apiKey))
                            break;
                    }

                    favoriteList.remove(match);

                    final ServerInfo server2 = this$0.server;

                    if(server2 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
                        throw null;
                    }

                    final String apiKey2 = server2.apiKey;
                    Intrinsics.checkNotNullParameter(apiKey2, "apiKey");

                    if(!FavoritesStore.loaded)
                        FavoritesStore.load();

                    // Iterating over a copy lets entries be removed from FavoritesStore.favorites
                    // during the walk; every entry with this key is dropped.
                    final ArrayList<FavoriteServerInfo> favorites = new ArrayList<>(FavoritesStore.favorites);
                    Iterator<FavoriteServerInfo> it = favorites.iterator();

                    while(it.hasNext())
                    {
                        final FavoriteServerInfo it2 = it.next();

                        if(Intrinsics.areEqual(it2.apiKey, apiKey2))
                            FavoritesStore.favorites.remove(it2);
                    }

                    final SharedPreferences.Editor edit = this$0.requireActivity().getSharedPreferences("servers",
                                0).edit();
                    final ServerInfo server3 = this$0.server;

                    if(server3 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
                        throw null;
                    }

                    // The preferences key combines the API key with "CUSTOM_", the same key the
                    // add path writes.
                    edit.remove(Intrinsics.stringPlus("CUSTOM_",
                                server3.apiKey));

                    edit.apply();

                    OpenServerBinding binding3 = this$0.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.favoriteIcon.setImageResource(R.drawable.ic_star_off);
                    OpenServerBinding server4 = this$0.binding;
                    Intrinsics.checkNotNull(server4);
                    server4.favoriteText.setText(this$0.getResources().getText(R.string.server_favorites));
                }

                else
                {
                    // The old entry is replaced by one with type 2, the type the list adapter
                    // shows in mode 0.
                    final SharedPreferences.Editor edit2 = this$0.requireActivity().getSharedPreferences("servers",
                                0).edit();
                    ServerInfo server5 = this$0.server;

                    if(server5 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
                        throw null;
                    }

                    final String key = Intrinsics.stringPlus("CUSTOM_",
                                server5.apiKey);
                    edit2.remove(key);

                    server5 = this$0.server;

                    if(server5 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("server");
                        throw null;
                    }

                    server5.type = 2;
                    edit2.putString(key, new Gson().toJson(server5));
                    edit2.apply();
                    final MainActivity activity = this$0.mainActivity;
                    if(activity == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                        throw null;
                    }

                    activity.favoriteList.add(server5);
                    FavoritesStore.add(server5.apiKey);

                    OpenServerBinding binding4 = this$0.binding;
                    Intrinsics.checkNotNull(binding4);
                    binding4.favoriteIcon.setImageResource(R.drawable.ic_star_on);
                    OpenServerBinding server6 = this$0.binding;
                    Intrinsics.checkNotNull(server6);
                    server6.favoriteText.setText(this$0.getResources().getText(R.string.server_delete));
                }

                // Saved once for both branches, after the store has been changed.
                FavoritesStore.save();

                final FragmentActivity host = this$0.mainActivity;

                if(host == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                    throw null;
                }

                try
                {
                    // Any exception while refreshing the lists is swallowed, so the favorite
                    // change already made stays in place.
                    for(final Fragment it : host.getSupportFragmentManager().getFragments())
                    {
                        if(it instanceof ServersPageFragment)
                        {
                            // A page not yet added has no lists to refresh; they load when
                            // their views are created.
                            if(!((ServersPageFragment)it).isAdded())
                                continue;

                            for(final Fragment it2 : ((ServersPageFragment)it).getChildFragmentManager()
                                        .getFragments())
                            {
                                // Only the list at page position 0 reloads, and its row refresh is
                                // posted to the RecyclerView's message queue.
                                if(it2 instanceof ServerListFragment && ((ServerListFragment)it2).pagePosition == 0)
                                {
                                    final RecyclerView then2 = (RecyclerView)it2.requireView()
                                                .findViewById(R.id.list);
                                    then2.post(() -> {
                                        ((ServerListFragment)it2).loadServers(then2.getContext());
                                        new AdapterRefreshTask(then2, 2).run();
                                    });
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
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.requireActivity().onBackPressed();
            }
        }
    }
}
