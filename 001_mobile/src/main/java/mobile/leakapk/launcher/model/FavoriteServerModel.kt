/*
 * Keeps favourite server keys in a process-wide list backed by favorites.json in the external
 * directory. Every public entry point except save() loads the file on first use, so later reads
 * and edits work against the in-memory list. Adding and removing change only memory; a caller must
 * call save() to persist them, and save() rewrites the whole file as an object whose "servers"
 * array holds one object per entry. A file that fails to parse is replaced by an empty list, which
 * is immediately written back.
 */
package mobile.leakapk.launcher.model

import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter

import mobile.leakapk.launcher.util.Utils.Logger
import mobile.leakapk.launcher.util.Utils.Utils

import org.json.JSONArray
import org.json.JSONObject

object FavoriteServerModel {

    /**
     * Shared in-memory favourites: addServer keeps duplicates out, but load() copies entries from
     * the file as they are, without that check.
     */
    private val favoriteServers = arrayListOf<FavoriteServerInfo>()
    /**
     * Set at the start of load(), so each process runs load() at most once.
     */
    private var isLoaded = false

    /**
     * Returns false with no change when the key is already present; otherwise appends it to memory
     * only.
     */
    fun addServer(apiKey: String): Boolean {
        if (!isLoaded) load()

        if (contains(apiKey)) return false

        favoriteServers.add(
            FavoriteServerInfo(
                apiKey = apiKey,
            )
        )

        return true
    }

    private fun clear() {
        favoriteServers.clear()
    }

    fun contains(apiKey: String): Boolean {
        if (!isLoaded) load()

        for (favoriteServer in favoriteServers) {
            if (favoriteServer.apiKey == apiKey)
                return true
        }

        return false
    }

    /**
     * Runs once: a missing or empty file gives an empty list, which later calls then add to.
     */
    private fun load() {
        // Marked before reading, so later calls do not retry a load that failed.
        isLoaded = true
        val favoritesFile = File(Utils.EXTERNAL_DIR, "favorites.json")
        if (!favoritesFile.exists()) {
            clear()
            return
        }

        try {
            val favoritesString = Utils.InputStreamToString(FileInputStream(favoritesFile))
            if (favoritesString.isEmpty()) {
                clear()
                return
            }

            val favoritesJSON = JSONObject(favoritesString)
            // A missing "servers" key throws and lands in the catch, which resets the file.
            val serversArray = favoritesJSON.getJSONArray("servers")

            for (i in 0 until serversArray.length()) {
                val serverJson = serversArray.getJSONObject(i)
                // A null or absent apiKey is stored as an entry with an empty key rather than
                // skipped.
                val apiKey =
                    if (!serverJson.isNull("apiKey")) serverJson.getString("apiKey") else ""



                favoriteServers.add(
                    FavoriteServerInfo(
                        apiKey = apiKey,
                    )
                )

                Logger.info("List: ${favoriteServers.size}")
            }

            isLoaded = true
        } catch (e: Exception) {

            e.printStackTrace()

            // Entries parsed before the failure are discarded, and the empty list is written back
            // over the unreadable file.
            clear()
            save()
        }
    }

    /**
     * Removes every entry with a matching key, iterating a copy so the live list can be modified.
     * Returns true when at least one entry went: two matches in five entries leave three and give
     * true.
     */
    fun remove(apiKey: String): Boolean {
        if (!isLoaded) load()

        val favoritedServersCopy = ArrayList(favoriteServers)
        for (favoritedServer in favoritedServersCopy) {
            if (favoritedServer.apiKey == apiKey)
                favoriteServers.remove(favoritedServer)
        }

        return favoriteServers.size != favoritedServersCopy.size
    }

    /**
     * Does not call load(), so if nothing has been loaded yet it writes the empty list over the
     * existing file.
     */
    fun save() {
        try {


            val favoritesFile = File(Utils.EXTERNAL_DIR, "favorites.json")

            if (favoritesFile.exists()) {
                favoritesFile.delete()
            }

            val mainJSONObject = JSONObject()
            val serversJSONArray = JSONArray()

            var i = 0
            // Entries are written in list order, so index i always matches each entry's position
            // in the list.
            for (favoriteServerInfo in favoriteServers) {
                serversJSONArray.put(i, JSONObject())

                val serverJSONObject = serversJSONArray.getJSONObject(i)

                serverJSONObject.put("apiKey", favoriteServerInfo.apiKey)

                i++
            }

            mainJSONObject.put("servers", serversJSONArray)

            File(Utils.GAME_DIR, "files/SAMP").mkdirs()


            favoritesFile.createNewFile()

            // Write the new favorite servers file contents
            BufferedWriter(FileWriter(favoritesFile)).use { out ->
                out.write(
                    mainJSONObject.toString()
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * `also` runs the load before returning the live list, so callers see the file's contents and
     * their changes alter the model directly.
     */
    fun get() = favoriteServers.also {
        if (!isLoaded) load()
    }
}
