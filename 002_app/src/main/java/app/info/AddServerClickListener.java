package app.info;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.util.Logger;

import java.util.regex.Pattern;

import app.databinding.AddServerBinding;
import app.favorites.FavoritesStore;
import app.favorites.ServerInfo;
import com.google.gson.Gson;
import mobile.leakapk.launcher.MainActivity;
import mobile.leakapk.launcher.R;
import app.launcher.tasks.AdapterRefreshTask;
import kotlin.jvm.internal.Intrinsics;

public final class AddServerClickListener implements View.OnClickListener
{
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
                final AddServerFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                final AddServerBinding binding = this$0.binding;
                Intrinsics.checkNotNull(binding);
                final String apiKey = binding.playerNickname.getText().toString();
                // Accepts exactly 8 ASCII letters or digits, for example abcd1234; abcd123 and
                // abcd-123 are refused.
                final Pattern compile = Pattern.compile("^[a-zA-Z0-9]{8}$");
                Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                Intrinsics.checkNotNullParameter(apiKey, "input");
                FragmentActivity toastContext;
                String message;
                if(compile.matcher(apiKey)
                            .matches())
                {
                    // A key already in the store only gets a toast, and nothing is added.
                    final boolean contains = FavoritesStore.contains(apiKey);

                    if(!contains)
                    {
                        // The key is added to the store and saved before the list entry and
                        // preferences entry are created.
                        FavoritesStore.add(apiKey);

                        FavoritesStore.save();
                        Logger.debug(Intrinsics.stringPlus("Add Favorite Server: ",
                                    apiKey));
                        // Type 2 puts this entry in the mode 0 list; its name text shows until
                        // real info replaces it.
                        final ServerInfo server = new ServerInfo(2, apiKey,
                                    "Retrieving info...", "127.0.0.1", 7777, 0,
                                    0, 0, 0,
                                    "", "", "",
                                    1);
                        MainActivity activity = this$0.mainActivity;
                        if(activity == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                            throw null;
                        }

                        // When the in-memory list is empty, syncFavoriteServers runs before the
                        // new entry is appended.
                        if(activity.favoriteList.isEmpty())
                        {
                            activity = this$0.mainActivity;

                            if(activity == null)
                            {
                                Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                                throw null;
                            }

                            activity.syncFavoriteServers();
                        }

                        activity = this$0.mainActivity;

                        if(activity == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                            throw null;
                        }

                        activity.favoriteList.add(server);
                        final SharedPreferences sharedPreferences = this$0.requireContext()
                                    .getSharedPreferences("servers",
                                    0);
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        final String key = Intrinsics.stringPlus("CUSTOM_",
                                    server.apiKey);
                        final String string = sharedPreferences.getString(key,
                                    "");
                        Intrinsics.checkNotNull(string);

                        // An existing entry under this key is removed before the new JSON is
                        // written.
                        if(string.length() > 0)
                            editor.remove(key);

                        editor.putString(key, new Gson().toJson(server));
                        editor.apply();
                        final FragmentActivity host = this$0.mainActivity;

                        if(host == null)
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                            throw null;
                        }

                        for(final Fragment fragment : host.getSupportFragmentManager().getFragments())
                        {
                            if(fragment instanceof ServersPageFragment)
                            {
                                final Fragment page = (ServersPageFragment)fragment;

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
                                            final RecyclerView then = (RecyclerView)child.requireView()
                                                        .findViewById(R.id.list);
                                            then.post(new AdapterRefreshTask(then,
                                                        4));
                                        }
                                    }
                                }
                            }
                        }

                        // Leaves the screen only after a successful add; invalid or duplicate keys
                        // stay on it with a toast.
                        this$0.requireActivity()
                                .onBackPressed();
                        return;
                    }

                    toastContext = this$0.getActivity();
                    message = "เซิร์ฟเวอร์นี้อยู่ในรายการแล้ว!";
                }

                else
                {
                    toastContext = this$0.getActivity();
                    message = "รูปแบบ API KEY ไม่ถูกต้อง!";
                }

                Toast.makeText(toastContext, message, 0)
                            .show();
                return;
            }

            // Any kind other than 0 just goes back.
            default:
            {
                final AddServerFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.requireActivity().onBackPressed();
            }
        }
    }
}
