package app.network

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import java.nio.charset.Charset

/**
 * A string request whose body is read as UTF-8 unless the response names another charset, so
 * Thai server names survive a Content-Type without one.
 */
open class BaseRequest(method: Int, url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, url, listener, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        val charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))
        return Response.success(String(response.data, charset), HttpHeaderParser.parseCacheHeaders(response))
    }
}
