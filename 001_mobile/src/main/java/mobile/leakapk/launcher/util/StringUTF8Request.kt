/*
 * Volley string request that adds UTF-8 to the response's Content-Type header in place before
 * decoding, then decodes the body with whatever charset Volley reads from that header. UTF-8 is
 * the fallback charset. The cache entry is built from the same edited headers.
 */
package mobile.leakapk.launcher.util

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException

open class StringUTF8Request(method: Int, url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, url, listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        var parsed: String
        try {
            //Hack our response headers in to using UTF8
            // If we don't have Content-Type assume it's not UTF8
            val type = response.headers?.get("Content-Type")
            if(type == null) {
                Log.d(LOG_TAG, "Content-Type was null")
                response.headers!!.put("Content-Type", "UTF-8")
            }
            else if(!type.contains(TYPE_UTF8_CHARSET, true)) {
                // The old and new header values are both logged, so the rewrite can be traced.
                Log.d(LOG_TAG, "Content-Type was missing $TYPE_UTF8_CHARSET it was " + type)
                response.headers!!.put("Content-Type", type + ";" + TYPE_UTF8_CHARSET)
                Log.d(LOG_TAG, "Content-Type is now " + response.headers!!["Content-Type"])
            }

            // parseCharset only reads a "charset=" parameter, with UTF-8 as the fallback. So
            // "text/html" becomes "text/html;UTF-8" and decodes as UTF-8, because the bare "UTF-8"
            // part has no "=". "text/html; charset=ISO-8859-1" becomes "...;UTF-8" but still
            // decodes as ISO-8859-1.
            parsed = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, TYPE_UTF8_CHARSET)))
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (je: JSONException) {
            return Response.error(ParseError(je))
        }
    }

    companion object {

        private const val LOG_TAG = "aktah"
        private const val TYPE_UTF8_CHARSET = "UTF-8"
    }
}
