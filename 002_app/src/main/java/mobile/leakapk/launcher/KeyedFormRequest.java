/*
 * Builds a Volley POST request whose form body carries one parameter, key, taken from the given
 * FavoriteServerInfo; the response and error callbacks are handed straight to the base
 * constructor.
 */
package mobile.leakapk.launcher;

import app.favorites.FavoriteServerInfo;
import app.launcher.tasks.ServerInfoCallback;
import app.launcher.tasks.ServerListCallback;
import app.network.BaseRequest;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public final class KeyedFormRequest extends BaseRequest {

    public final FavoriteServerInfo keyHolder;

    public KeyedFormRequest(FavoriteServerInfo keyHolder, String url, ServerInfoCallback listener, ServerListCallback errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.keyHolder = keyHolder;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/x-www-form-urlencoded");
        // The charset goes out as its own header entry, separate from Content-Type.
        hashMap.put("charset", "utf-8");
        return hashMap;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> hashMap = new HashMap<>();
        // The key is read when Volley asks for the body, not in the constructor, so the value at
        // send time is what the server receives.
        hashMap.put("key", keyHolder.apiKey);
        return hashMap;
    }
}
