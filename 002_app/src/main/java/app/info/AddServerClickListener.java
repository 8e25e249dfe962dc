/*
 * Handles the two buttons of the add-server screen: kind 0 checks the typed key and adds it as a
 * favorite server, and any other kind just goes back. A valid new key is written to
 * FavoritesStore, appended to the activity's favoriteList as a placeholder ServerInfo, and stored
 * as JSON under "CUSTOM_" plus the key in the "servers" preferences. After that, every list
 * fragment at page position 0 inside an added ServersPageFragment gets a refresh posted, and the
 * screen closes with a back press. An invalid or duplicate key only shows a toast.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.util.Logger;

import java.util.regex.Pattern;

import app.favorites.FavoritesStore;
import app.favorites.ServerInfo;
import com.google.gson.Gson;
import mobile.leakapk.launcher.MainActivity;
import mobile.leakapk.launcher.R;
import app.launcher.tasks.AdapterRefreshTask;

public final class AddServerClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick: 0 is the add action, and every other value acts as back.
     */
    public final int kind;

    public final AddServerFragment owner;

    public AddServerClickListener(AddServerFragment owner, int kind)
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
                // The key is read from the playerNickname field of the binding, not from a
                // dedicated key field.
                final String apiKey = owner.getBinding().playerNickname.getText().toString();
                // Accepts exactly eight ASCII letters or digits: "ab12CD34" passes, while
                // "ab12CD3" (seven characters) and "ab12-D34" (a hyphen) fail.
                final Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{8}$");
                Context toastContext;
                String message;
                if(pattern.matcher(apiKey)
                            .matches())
                {
                    // A key already in the store skips every write and falls through to the toast
                    // below.
                    if(!FavoritesStore.contains(apiKey))
                    {
                        FavoritesStore.add(apiKey);

                        // The store is saved before the list and preferences change, so it already
                        // holds the key if a later step throws.
                        FavoritesStore.save();
                        Logger.debug("Add Favorite Server: " + apiKey);
                        // Placeholder entry of type 2, the type that ServerListAdapter mode 0
                        // lists. Its uptime is 0, so the adapter shows "(Retrieving info...)" with
                        // the key and the offline icon until real data replaces it.
                        final ServerInfo server = new ServerInfo(2, apiKey,
                                    "Retrieving info...", "127.0.0.1", 7777, 0,
                                    0, 0, 0,
                                    "", "", "",
                                    1);
                        final MainActivity activity = owner.getMainActivity();

                        // syncFavoriteServers runs only when the list is empty, and it runs before
                        // the new server is appended.
                        if(activity.favoriteList.isEmpty())
                        {
                            activity.syncFavoriteServers();
                        }

                        activity.favoriteList.add(server);
                        final SharedPreferences sharedPreferences = owner.requireContext()
                                    .getSharedPreferences("servers",
                                    Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        final String key = "CUSTOM_" + server.apiKey;

                        // Any earlier value under the key is removed in the same editor before the
                        // new JSON is put. apply() then commits both asynchronously.
                        if(sharedPreferences.getString(key, "").length() > 0)
                            editor.remove(key);

                        editor.putString(key, new Gson().toJson(server));
                        editor.apply();

                        // Walks all top-level fragments to reach the list fragments nested inside
                        // server pages.
                        for(final Fragment page : activity.getSupportFragmentManager().getFragments())
                        {
                            if(page instanceof ServersPageFragment)
                            {
                                // A page not yet added has no lists to refresh; they load when
                                // their views are created.
                                if(!page.isAdded())
                                    continue;

                                for(final Fragment child : page.getChildFragmentManager().getFragments())
                                {
                                    if(child instanceof ServerListFragment)
                                    {
                                        final ServerListFragment listFragment = (ServerListFragment)child;

                                        // Only list fragments with a view and at page position 0
                                        // are refreshed; no loadServers call happens on this path.
                                        if(listFragment.getView() != null && listFragment.pagePosition == 0)
                                        {
                                            final RecyclerView list = child.requireView()
                                                        .findViewById(R.id.list);
                                            // Posting defers the refresh to the list's message
                                            // queue, so it runs after this click handler returns.
                                            // The 4 is passed to AdapterRefreshTask as given.
                                            list.post(new AdapterRefreshTask(list,
                                                        4));
                                        }
                                    }
                                }
                            }
                        }

                        // Closing the screen is the last step of a successful add, and the return
                        // skips the toast.
                        owner.requireActivity()
                                .onBackPressed();
                        return;
                    }

                    // Both failure branches only set the context and the message. The single
                    // makeText call below shows whichever was chosen: the duplicate-key text here,
                    // or the bad-format text in the else.
                    toastContext = owner.getActivity();
                    message = "เซิร์ฟเวอร์นี้อยู่ในรายการแล้ว!";
                }

                else
                {
                    toastContext = owner.getActivity();
                    message = "รูปแบบ API KEY ไม่ถูกต้อง!";
                }

                Toast.makeText(toastContext, message, Toast.LENGTH_SHORT)
                            .show();
                return;
            }

            default:
            {
                // Every kind other than 0 only goes back.
                owner.requireActivity().onBackPressed();
            }
        }
    }
}
