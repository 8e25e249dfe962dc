/*
 * Shows servers stored as JSON strings in the "servers" shared preferences, in one of two layouts
 * chosen by the page position passed in the arguments. onCreate reads the position, onCreateView
 * builds a RecyclerView with a ServerListAdapter over the servers field, and onViewCreated refills
 * that field from preferences. The adapter receives the list instance itself, and loadServers
 * refills that instance in place rather than replacing it. The layout for page 0 also wires an
 * add-server button.
 */
package app.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.ServerInfo;
import ui.animation.ShrinkTouchListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import mobile.leakapk.launcher.R;

/**
 * Fragment contain server list.
 */
public final class ServerListFragment extends Fragment {
    /**
     * Page position that gets the favorites layout with the add-server button; any other position
     * gets the plain list.
     */
    public static final int FAVORITE_PAGE = 0;

    /**
     * Handed to the adapter in onCreateView; being final, it is only cleared and refilled, never
     * reassigned.
     */
    public final ArrayList<ServerInfo> servers = new ArrayList<>();
    public int pagePosition;

    /**
     * load server list
     */
    public void loadServers(final Context context) {
        servers.clear();
        servers.addAll(loadServersInternally(context));
    }

    /**
     * load servers
     */
    private ArrayList<ServerInfo> loadServersInternally(final Context context) {
        // Each String value in the "servers" preferences is one JSON ServerInfo. Keys are ignored
        // and non-String values are skipped.
        final var servers = new ArrayList<ServerInfo>();
        final var sharedPreferences = context.getSharedPreferences("servers", Context.MODE_PRIVATE);
        final var map = sharedPreferences.getAll();
        for (final var entry : map.entrySet()) {
            final Object value = entry.getValue();
            if (value instanceof String) {
                // A new Gson per entry; failures below throw JsonSyntaxException, which nothing
                // here catches, so one malformed entry ends the whole load.
                final var gson = new Gson();
                final String json = (String) value;
                Class<?> rawType = ServerInfo.class;
                Object rawValue = null;
                if (json != null) {
                    // Parse leniently; the whole document has to be consumed
                    final JsonReader reader = new JsonReader(new StringReader(json));
                    // isEmpty stays true only when peek hits end of input on a blank string; that
                    // EOFException is swallowed, rawValue stays null and the entry is skipped.
                    boolean isEmpty = true;
                    reader.setLenient(true);
                    try {
                        reader.peek();
                        isEmpty = false;
                        rawValue = gson.getAdapter(TypeToken.get(ServerInfo.class)).read(reader);
                    } catch (final EOFException e) {
                        if (!isEmpty) {
                            throw new JsonSyntaxException(e);
                        }
                    } catch (final IllegalStateException e) {
                        throw new JsonSyntaxException(e);
                    } catch (final IOException e) {
                        throw new JsonSyntaxException(e);
                    } catch (final AssertionError e) {
                        throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
                    } finally {
                        // Lenient mode is reset even when parsing throws, so the trailing check
                        // below runs strict.
                        reader.setLenient(false);
                    }
                    // With strict mode back on, any non-whitespace text after the first value ends
                    // in a JsonSyntaxException, either from this check or from peek itself.
                    if (rawValue != null) {
                        try {
                            if (reader.peek() != JsonToken.END_DOCUMENT) {
                                throw new JsonSyntaxException("JSON document was not fully consumed.");
                            }
                        } catch (final MalformedJsonException e) {
                            throw new JsonSyntaxException(e);
                        } catch (final IOException e) {
                            throw new JsonSyntaxException(e);
                        }
                    }
                }
                // For a non-primitive class wrap returns it unchanged, so the cast is to
                // ServerInfo, and casting null yields null.
                final Class<?> wrappedType = Primitives.wrap(ServerInfo.class);
                if (wrappedType != null) {
                    rawType = wrappedType;
                }
                final var serverInfo = (ServerInfo) rawType.cast(rawValue);
                // A JSON null literal or a blank string leaves null here, and that entry is left
                // out.
                if (serverInfo != null) {
                    servers.add(serverInfo);
                }
            }
        }
        return servers;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // With no arguments, or no "page_position" key, the position is 0 and the fragment acts as
        // the favorites page.
        pagePosition = args == null ? 0 : args.getInt("page_position");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view;
        if (pagePosition == FAVORITE_PAGE) {
            view = inflater.inflate(R.layout.fragment_favorite_list, container, false);
            final RecyclerView recyclerView = view.findViewById(R.id.list);
            recyclerView.setAdapter(new ServerListAdapter(pagePosition, servers));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            final Button button = view.findViewById(R.id.add_server);
            button.setOnTouchListener(new ShrinkTouchListener(requireContext(), button));
            button.setOnClickListener(new ClickHandler(1, view));
        } else {
            view = inflater.inflate(R.layout.fragment_server_list, container, false);
            final RecyclerView recyclerView = view.findViewById(R.id.list);
            recyclerView.setAdapter(new ServerListAdapter(pagePosition, servers));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Fills the list that onCreateView gave the adapter; each view creation reloads it from
        // preferences, replacing its earlier contents.
        loadServers(requireContext());
    }
}
