/*
 * Volley JSON request that always decodes the response body as UTF-8 and parses it into a
 * JSONObject. Before decoding, it edits the response's Content-Type header in place so that it
 * names UTF-8. The cache entry is then built from those edited headers. Parse failures come back
 * as ParseError results instead of being thrown.
 */
package mobile.leakapk.launcher.util

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

/**
 * A null jsonRequest gives the base request a null body string.
 */
open class JsonUTF8Request(method: Int, url: String, jsonRequest: JSONObject?, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) : JsonRequest<JSONObject>(method, url, jsonRequest?.toString(), listener, errorListener){

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            //Hack our response headers in to using UTF8
            // If we don't have Content-Type assume it's not UTF8
            val type = response.headers?.get("Content-Type")
            if(type == null) {
                Log.d(LOG_TAG, "Content-Type was null")
                response.headers!!.put("Content-Type", "UTF-8")
            }
            else if(!type.contains(TYPE_UTF8_CHARSET, true)) {
                Log.d(LOG_TAG, "Content-Type was missing UTF-8")
                response.headers!!.put("Content-Type", type + ";" + TYPE_UTF8_CHARSET)
            }

            // Decoding uses UTF-8 directly, so the header edit above only changes what
            // parseCacheHeaders and later readers of the headers see.
            val jsonString = String(response.data, Charsets.UTF_8)
            return Response.success(JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (je: JSONException) {
            // Reached when the body is not valid JSON text, such as an empty body or an HTML error
            // page.
            return Response.error(ParseError(je))
        }

    }

    companion object {

        private const val LOG_TAG = "aktah"
        private const val TYPE_UTF8_CHARSET = "UTF-8"
    }
}
