/*
 * Turns a JSON array of server objects into ServerInfo entries. Each one is added to the
 * activity's allServers and cached as Gson JSON in the "servers" preferences under "HOSTED_" plus
 * its apiKey. After that, MainActivityTask mode 2 starts on a new thread. On a request error, it
 * only counts down a latch.
 */
package app.launcher.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import app.favorites.ServerInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

import mobile.leakapk.launcher.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serves both listeners. target must be a MainActivity for onResponse and a
 * CountDownLatch for onErrorResponse, or the cast fails.
 */
public final class ServerListCallback implements Response.Listener<String>, Response.ErrorListener {
    public final Object target;

    public ServerListCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onResponse(String result) {
        try {
            MainActivity activity = (MainActivity)this.target;
            SharedPreferences preferences = activity.getSharedPreferences("servers", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // A missing key or a value of the wrong type throws here or in the reads below.
            // Servers added to allServers before that point stay there, but no cached preference
            // is saved, because apply is never reached.
            JSONArray array = new JSONArray(result);
            int length = array.length();

            for(int index = 0; index < length; ++index) {
                String entry = array.get(index).toString();
                JSONObject serverJson = new JSONObject(entry);
                String apiKey = serverJson.getString("apiKey");
                String hostname = serverJson.getString("hostname");
                String ip = serverJson.getString("serverIp");
                int port = serverJson.getInt("serverPort");
                int onlinePlayers = serverJson.getInt("online");
                int maxPlayers = serverJson.getInt("maxplayers");
                String serverUrl = serverJson.getString("communityUrl");
                int passworded = serverJson.getBoolean("passworded") ? 1 : 0;
                int aimLock = serverJson.getBoolean("aimlock") ? 1 : 0;
                String serverMode = serverJson.getString("gamemode");
                String serverLanguage = serverJson.getString("language");
                // Two flags are packed into one int: bit 0 is passworded and bit 1 is aimlock. For
                // example, both true gives 1 | 2 = 3, and aimlock alone gives 0 | 2 = 2.
                ServerInfo server = new ServerInfo(1, apiKey, hostname, ip, port, maxPlayers, onlinePlayers, passworded & 1 | aimLock << 1, 1, serverUrl, serverMode, serverLanguage, 0);
                activity.allServers.add(server);
                String key = "HOSTED_" + server.apiKey;
                // an entry cached earlier under this key is replaced
                if (preferences.getString(key, "").length() > 0) {
                    // An Editor carries out removals before puts when it commits, so the putString
                    // below still stores the new value.
                    editor.remove(key);
                }

                editor.putString(key, new Gson().toJson(server));
            }

            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
            // MainActivityTask runs on a fresh background thread, not on the thread that delivered
            // this response.
            new Thread(new MainActivityTask(activity, 2)).start();
        } catch (Throwable thrown) {
            // sneakyThrow always throws the original Throwable itself. This throw statement only
            // lets the method compile.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((CountDownLatch)this.target).countDown();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
