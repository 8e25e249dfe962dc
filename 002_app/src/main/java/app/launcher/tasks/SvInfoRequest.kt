package app.launcher.tasks

import app.network.BaseRequest
import com.android.volley.Request

/**
 * GET of the hosted server list; ServerListCallback parses it and ErrorLogCallback logs a failure
 * and queues the request again.
 */
class SvInfoRequest(url: String, listener: ServerListCallback, errorListener: ErrorLogCallback) :
    BaseRequest(Request.Method.GET, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json; charset=UTF-8"
        return headers
    }
}
