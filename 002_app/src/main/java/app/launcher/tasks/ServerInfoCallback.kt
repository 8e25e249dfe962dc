package app.launcher.tasks

import app.favorites.FavoriteServerInfo
import com.android.volley.Response
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.concurrent.CountDownLatch
import mobile.leakapk.launcher.MainActivity

class ServerInfoCallback(
	val refreshTask: MainActivity.ServerRefreshTask,
	val serverInfo: FavoriteServerInfo,
	val latch: CountDownLatch
) : Response.Listener<String> {
	public override fun onResponse(response: String) {
		val reader = BufferedReader(InputStreamReader(ByteArrayInputStream(response.toByteArray())))
		val stringBuilder = StringBuilder()
		val delimiter = System.getProperty("line.separator")

		var line: String?
		while (reader.readLine().also { line = it } != null) {
			stringBuilder.append(line)
				.append(delimiter)
		}
		val split: Array<String> =
			stringBuilder.toString().split(System.getProperty("line.separator")).toTypedArray()

		// Lines are read as address, port, an unread third field, URL and a boolean; a literal
		// "NULL" URL is shown as "-". A shorter reply leaves the favorite as it was.
		if (split.size >= 5) {
			for (server in refreshTask.mainActivity.favoriteList) {
				// Every favorite with this apiKey is updated, not just the first match.
				if (server.apiKey == serverInfo.apiKey) {
					server.address = split[0]
					server.port = split[1].toInt()
					server.serverUrl = if (split[3] == "NULL") "-" else split[3]
					server.flags = (server.flags and 1) or (if (split[4].toBoolean()) 2 else 0)
					server.type = 2
				}
			}
		}
		// Counted down only after the list update, so the waiting side sees the new fields.
		latch.countDown()
	}
}
