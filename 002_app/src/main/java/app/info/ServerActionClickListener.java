/*
 * Handles the buttons of the server detail screen for the server returned by owner.getServer().
 * Kind 0 checks the nickname, and also a password when the server's lock flag is set, then stores
 * both in AppSettings and saves them before showing a toast. Kind 1 toggles the server's favorite
 * state in FavoritesStore, in the activity's favoriteList and in the "servers" preferences entry
 * "CUSTOM_" plus the key. It then updates the star icon and label, saves the store and reloads the
 * lists at page position 0. Any other kind goes back.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.favorites.FavoriteServerInfo;
import app.favorites.FavoritesStore;
import app.favorites.ServerInfo;
import com.google.gson.Gson;
import mobile.leakapk.launcher.MainActivity;
import mobile.leakapk.launcher.R;
import app.settings.AppSettings;
import app.launcher.tasks.AdapterRefreshTask;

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
                // The key is stored in AppSettings before any check, so it changes even when the
                // nickname check below fails.
                AppSettings.serverApiKey = owner.getServer().apiKey;
                final String nickname = owner.getBinding().playerNickname.getText().toString();
                final String passwordCode = owner.getBinding().serverPassword.getText().toString();
                Toast toast;

                // A nickname needs at least three characters: "ab" gets the name-required toast
                // and nothing is saved.
                if(nickname.length() >= 3)
                {
                    final ServerInfo server = owner.getServer();

                    boolean needPassword;

                    // A password is needed when flags and primaryCode share a bit. For example,
                    // flags 0b0101 and primaryCode 0b0100 give 4, which is non-zero, so a password
                    // is required. ServerListAdapter uses the same test to pick the closed lock
                    // icon.
                    if((server.flags & server.primaryCode) != 0)
                    {
                        needPassword = true;
                    }

                    else
                    {
                        needPassword = false;
                    }

                    // Only an empty password is rejected; any non-empty text passes.
                    if(needPassword && passwordCode.length() == 0)
                    {
                        Toast.makeText(owner.getContext(),
                                    "คุณต้องป้อนรหัสผ่านเซิร์ฟเวอร์!",
                                    Toast.LENGTH_SHORT).show();
                        return;
                    }

                    AppSettings.nickname = nickname;
                    AppSettings.password = passwordCode;
                    // The toast built next is shown after the settings are saved.
                    AppSettings.Companion.save();
                    // After a successful save, the toast shown is the client_not_installed string,
                    // not a success message.
                    toast = Toast.makeText(owner.getContext(), owner.getResources().getText(R.string.client_not_installed),
                                Toast.LENGTH_SHORT);
                }

                else
                    toast = Toast.makeText(owner.getContext(), "คุณต้องป้อนชื่อ!",
                                Toast.LENGTH_SHORT);

                toast.show();
                return;
            }

            case 1:
            {
                boolean isFavoriteServer = false;
                final ServerInfo server = owner.getServer();

                // server.favorites is set to the inverse of stored membership: a key already in
                // FavoritesStore gives 0, and a new key gives 1.
                if(FavoritesStore.contains(server.apiKey))
                {
                    server.favorites = 0;
                }

                else
                {
                    server.favorites = 1;
                }

                if(server.favorites != 0)
                {
                    isFavoriteServer = true;
                }

                // A server that was already a favorite is removed, otherwise it is added
                if(!isFavoriteServer)
                {
                    final MainActivity activity = owner.getMainActivity();

                    ArrayList<ServerInfo> favoriteList = activity.favoriteList;
                    Iterator<ServerInfo> iterator = favoriteList.iterator();
                    ServerInfo match;

                    // Linear search for the first entry with the same apiKey. If no entry has the
                    // key, match ends as null.
                    while(true)
                    {
                        if(!iterator.hasNext())
                        {
                            match = null;
                            break;
                        }

                        match = iterator.next();

                        if(Objects.equals(match.apiKey, server.apiKey))
                            break;
                    }

                    favoriteList.remove(match);

                    // The store is loaded first, so its favorites list holds the saved entries
                    // before they are matched by key.
                    if(!FavoritesStore.loaded)
                        FavoritesStore.load();

                    // Iterating a copy lets entries be removed from FavoritesStore.favorites
                    // without a ConcurrentModificationException. Every entry with the key is
                    // removed, not just the first one.
                    final ArrayList<FavoriteServerInfo> favorites = new ArrayList<>(FavoritesStore.favorites);
                    Iterator<FavoriteServerInfo> it = favorites.iterator();

                    while(it.hasNext())
                    {
                        final FavoriteServerInfo favorite = it.next();

                        if(Objects.equals(favorite.apiKey, server.apiKey))
                            FavoritesStore.favorites.remove(favorite);
                    }

                    final SharedPreferences.Editor edit = owner.requireActivity().getSharedPreferences("servers",
                                Context.MODE_PRIVATE).edit();

                    // Only the removal goes through this editor, and apply() writes it
                    // asynchronously.
                    edit.remove("CUSTOM_" + server.apiKey);

                    edit.apply();

                    owner.getBinding().favoriteIcon.setImageResource(R.drawable.ic_star_off);
                    owner.getBinding().favoriteText.setText(owner.getResources().getText(R.string.server_favorites));
                }

                else
                {
                    final SharedPreferences.Editor edit = owner.requireActivity().getSharedPreferences("servers",
                                Context.MODE_PRIVATE).edit();
                    final String key = "CUSTOM_" + server.apiKey;
                    edit.remove(key);

                    // Type 2 is the type that mode 0 of ServerListAdapter shows, so both the saved
                    // JSON and the list entry appear among the favorites.
                    server.type = 2;
                    edit.putString(key, new Gson().toJson(server));
                    edit.apply();

                    // The same ServerInfo object goes into favoriteList, so later changes to it
                    // are seen through both references.
                    owner.getMainActivity().favoriteList.add(server);
                    FavoritesStore.add(server.apiKey);

                    owner.getBinding().favoriteIcon.setImageResource(R.drawable.ic_star_on);
                    owner.getBinding().favoriteText.setText(owner.getResources().getText(R.string.server_delete));
                }

                // One save covers both the removal branch and the addition branch.
                FavoritesStore.save();

                try
                {
                    for(final Fragment page : owner.getMainActivity().getSupportFragmentManager().getFragments())
                    {
                        if(page instanceof ServersPageFragment)
                        {
                            // A page not yet added has no lists to refresh; they load when
                            // their views are created.
                            if(!page.isAdded())
                                continue;

                            for(final Fragment child : page.getChildFragmentManager()
                                        .getFragments())
                            {
                                // requireView() throws for a child that has no view. In that case
                                // the catch below ends the whole refresh loop.
                                if(child instanceof ServerListFragment && ((ServerListFragment)child).pagePosition == 0)
                                {
                                    final RecyclerView list = child.requireView()
                                                .findViewById(R.id.list);
                                    // The posted task first reloads the fragment's servers from
                                    // the list's context and then runs an AdapterRefreshTask with
                                    // 2. Both steps run in order on the list's queue.
                                    list.post(() -> {
                                        ((ServerListFragment)child).loadServers(list.getContext());
                                        new AdapterRefreshTask(list, 2).run();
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

            default:
            {
                // Every kind other than 0 and 1 only goes back.
                owner.requireActivity().onBackPressed();
            }
        }
    }
}
