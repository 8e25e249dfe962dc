package app.settings

import app.util.Logger
import java.io.File
import org.json.JSONObject

/**
 * The launcher's settings, kept in files/SAMP/settings.json under the base folder in the game
 * client's format: client.server.apikey, client.password and launcher.nickname, timestamp,
 * displayfps, chatlines, fpslimit, voice, modifymode and keyboard.
 */
class AppSettings {

    companion object {
        @JvmField var serverApiKey = "00000000"
        @JvmField var password = ""
        @JvmField var nickname = ""
        @JvmField var timestamp = false
        @JvmField var displayFps = false
        @JvmField var chatStrings = 10
        @JvmField var fpsLimit = 60
        @JvmField var voice = true
        @JvmField var modifyMode = false
        @JvmField var systemKeyboard = true

        private fun file() = File(Logger.externalDir, "files/SAMP/settings.json")

        /**
         * Reads the stored values; keys absent from the file keep their value. A missing, empty or
         * unparsable file is replaced by one holding the defaults.
         */
        fun load() {
            try {
                val settings = JSONObject(file().readText())
                settings.optJSONObject("client")?.let { client ->
                    client.optJSONObject("server")?.let { if (it.has("apikey")) serverApiKey = it.getString("apikey") }
                    if (client.has("password")) password = client.getString("password")
                }
                settings.optJSONObject("launcher")?.let {
                    if (it.has("nickname")) nickname = it.getString("nickname")
                    if (it.has("timestamp")) timestamp = it.getBoolean("timestamp")
                    if (it.has("displayfps")) displayFps = it.getBoolean("displayfps")
                    if (it.has("chatlines")) chatStrings = it.getInt("chatlines")
                    if (it.has("fpslimit")) fpsLimit = it.getInt("fpslimit")
                    if (it.has("voice")) voice = it.getBoolean("voice")
                    if (it.has("keyboard")) systemKeyboard = it.getBoolean("keyboard")
                    if (it.has("modifymode")) modifyMode = it.getBoolean("modifymode")
                }
            } catch (e: Exception) {
                serverApiKey = "00000000"; password = ""; nickname = ""
                timestamp = false; displayFps = false; chatStrings = 10; fpsLimit = 60
                voice = true; modifyMode = false; systemKeyboard = true
                file().delete()
                save()
            }
        }

        /**
         * Writes every value into the stored file, keeping the keys it does not set.
         */
        fun save() {
            val file = file()
            val settings = if (file.length() > 0) JSONObject(file.readText()) else JSONObject()
            val client = settings.optJSONObject("client") ?: JSONObject().also { settings.put("client", it) }
            (client.optJSONObject("server") ?: JSONObject().also { client.put("server", it) }).put("apikey", serverApiKey)
            client.put("password", password)
            (settings.optJSONObject("launcher") ?: JSONObject().also { settings.put("launcher", it) })
                .put("nickname", nickname).put("timestamp", timestamp).put("displayfps", displayFps)
                .put("chatlines", chatStrings).put("fpslimit", fpsLimit).put("voice", voice)
                .put("modifymode", modifyMode).put("keyboard", systemKeyboard)
            file.parentFile?.mkdirs()
            file.writeText(settings.toString())
        }
    }
}
