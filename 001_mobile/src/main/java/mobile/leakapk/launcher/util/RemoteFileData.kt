package mobile.leakapk.launcher.util

import org.json.JSONObject

/**
 * One game data file of an update list: {"files":[{"name","path","url","size","gpu"}]}, path
 * relative to the game's files folder, gpu one of all, dxt, pvr, etc.
 */
class RemoteFileData(val url: String, val path: String, val name: String, val size: Long, val gpu: String) {
    companion object {
        fun getListByJson(json: JSONObject): List<RemoteFileData> {
            val files = json.getJSONArray("files")
            return (0 until files.length()).map {
                val file = files.getJSONObject(it)
                RemoteFileData(file.getString("url"), file.getString("path"), file.getString("name"),
                    file.getLong("size"), file.optString("gpu", "all"))
            }
        }
    }
}
