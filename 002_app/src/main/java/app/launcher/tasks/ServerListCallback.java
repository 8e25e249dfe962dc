package app.launcher.tasks;

import android.content.SharedPreferences;

import app.favorites.ServerInfo;
import kotlin.jvm.internal.Intrinsics;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

import mobile.leakapk.launcher.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serves both listeners. target must be a MainActivity for onResult and a CountDownLatch
 * for onFailure, or the cast fails.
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
            String response = (String)result;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // Every server is cached in the private "servers" preferences file.
            SharedPreferences preferences = activity.getSharedPreferences("servers", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // The response must be a JSON array of server objects. A missing key or a wrong type
            // throws JSONException, which ends the loop before apply.
            JSONArray array = new JSONArray(response);
            int length = array.length();

            for(int index = 0; index < length; ++index) {
                String entry = array.get(index).toString();
                JSONObject serverJson = new JSONObject(entry);
                String apiKey = serverJson.getString("apiKey");
                String hostname = serverJson.getString("hostname");
                String ip = serverJson.getString("serverIp");
                int port = serverJson.getInt("serverPort");
                int count = serverJson.getInt("online");
                int countSlots = serverJson.getInt("maxplayers");
                String serverUrl = serverJson.getString("communityUrl");
                int status = serverJson.getBoolean("passworded") ? 1 : 0;
                int spectatorCount = serverJson.getBoolean("aimlock") ? 1 : 0;
                String serverMapName = serverJson.getString("gamemode");
                String serverMotd = serverJson.getString("language");
                Intrinsics.checkNotNullExpressionValue(apiKey, "apiKey");
                Intrinsics.checkNotNullExpressionValue(hostname, "hostName");
                Intrinsics.checkNotNullExpressionValue(ip, "address");
                Intrinsics.checkNotNullExpressionValue(serverUrl, "serverUrl");
                Intrinsics.checkNotNullExpressionValue(serverMapName, "serverMode");
                Intrinsics.checkNotNullExpressionValue(serverMotd, "serverLanguage");
                ServerInfo server = new ServerInfo(1, apiKey, hostname, ip, port, countSlots, count, status & 1 | spectatorCount << 1, 1, serverUrl, serverMapName, serverMotd, 0);
                // Servers join the activity's list as they are parsed. A failure midway therefore
                // leaves earlier entries in the list but none saved.
                activity.allServers.add(server);
                String key = Intrinsics.stringPlus("HOSTED_", server.apiKey);
                String storedValue = preferences.getString(key, "");
                Intrinsics.checkNotNull(storedValue);
                // an entry cached earlier under this key is replaced
                if (storedValue.length() > 0) {
                    editor.remove(key);
                }

                Gson serializer = new Gson();
                String formatted = serializer.toJson(server);
                editor.putString(key, formatted);
            }

            // apply() writes to disk asynchronously. Reads through the same SharedPreferences
            // already see the new values.
            editor.apply();
            // The refresh runs on a new thread, not the caller's.
            Runnable refreshTask = new MainActivityTask(activity, 2);
            (new Thread(refreshTask)).start();
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged to the caller.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Failure only releases the latch so a waiting thread can continue. No error is recorded.
        CountDownLatch latch = (CountDownLatch)this.target;
        Intrinsics.checkNotNullParameter(latch, "$latch");
        latch.countDown();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
