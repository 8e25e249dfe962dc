/*
 * Keeps the launcher's settings as static fields and syncs them with a settings.json file under
 * the game directory. loadSettings fills the fields from the file's "client" and "launcher"
 * sections, and saveSettings writes them back. A missing, empty or unparsable file is replaced
 * through createDefaults, which resets every field and writes a fresh file. isModMode loads the
 * file lazily on first use, and the settingsLoaded flag records whether the file was parsed.
 */
package mobile.leakapk.launcher.util.Utils

import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream
import org.json.JSONObject

class Settings {

    companion object {
        /**
         * Set to true only after a successful parse; createDefaults sets it back to false, so the
         * next isModMode call reads the file again.
         */
        var settingsLoaded: Boolean = false

        /**
         * These initial values match the ones createDefaults assigns; change both together.
         */
        var apiKey: String = "00000000"
        var password: String = ""
        var nickname: String = ""
        var showTimestamp: Boolean = false
        var fpsEnable: Boolean = false
        var chatLines: Int = 10
        var fpsLimit: Int = 60
        var voiceChat: Boolean = true
        var modMode: Boolean = false
        var googleKeyboard: Boolean = true

        fun isModMode(): Boolean {
            if (!settingsLoaded) {
                loadSettings()
            }
            return modMode
        }

        /**
         * A key missing from the file leaves its field at its current value. A present key with
         * the wrong type, such as "chatlines": "ten", throws inside the try and resets everything
         * to defaults.
         */
        fun loadSettings() {
            val gtaSettingsFile = File(Utils.GAME_DIR, "files/SAMP/settings.json")

            if (!gtaSettingsFile.exists()) {
                this.createDefaults()
                return
            }

            val input: InputStream = FileInputStream(gtaSettingsFile)
            // The helper closes the stream itself; a read failure yields partial or empty text
            // rather than an exception.
            var settingsCont = Utils.InputStreamToString(input)

            if (settingsCont.isEmpty()) {
                this.createDefaults()
                return
            }

            try {
                val gtaSettings = JSONObject(settingsCont)

                // The API key lives two levels down, at client.server.apikey, while the password
                // sits directly under client.
                if (gtaSettings.has("client")) {
                    val client = gtaSettings.getJSONObject("client")

                    if (client.has("server")) {
                        val server = client.getJSONObject("server")
                        if (server.has("apikey"))
                            apiKey = server.getString("apikey")
                    }

                    if (client.has("password")) {
                        password = client.getString("password")
                    }
                }

                if (gtaSettings.has("launcher")) {
                    val launcher = gtaSettings.getJSONObject("launcher")

                    if (launcher.has("nickname"))
                        nickname = launcher.getString("nickname")

                    if (launcher.has("timestamp"))
                        showTimestamp = launcher.getBoolean("timestamp")

                    if (launcher.has("displayfps"))
                        fpsEnable = launcher.getBoolean("displayfps")

                    if (launcher.has("chatlines"))
                        chatLines = launcher.getInt("chatlines")

                    if (launcher.has("fpslimit"))
                        fpsLimit = launcher.getInt("fpslimit")

                    if (launcher.has("voice"))
                        voiceChat = launcher.getBoolean("voice")

                    if (launcher.has("keyboard"))
                        googleKeyboard = launcher.getBoolean("keyboard")

                    if (launcher.has("modifymode"))
                        modMode = launcher.getBoolean("modifymode")

                }

                // Reached only if every lookup above succeeded, so a half-applied file never
                // counts as loaded.
                settingsLoaded = true
            } catch (e: Exception) {
                e.printStackTrace()
                // createDefaults deletes the bad file and writes a default one, so the
                // saveSettings call after it merges the same defaults into that new file.
                createDefaults()
                saveSettings()
            }
        }

        /**
         * Writes the current field values to settings.json, creating the directory and file when
         * needed.
         */
        fun saveSettings() {
            var gtaSettings: JSONObject
            val gtaSettingsFile = File(Utils.GAME_DIR, "files/SAMP/settings.json")

            // An existing file is merged in place, so unknown keys survive. The client, server and
            // launcher sections are only updated if they already exist; a file without "launcher"
            // never gains one here. An empty file is written afresh, as a missing one is.
            if (gtaSettingsFile.exists() && gtaSettingsFile.length() > 0) {
                val input: InputStream = FileInputStream(gtaSettingsFile)
                val settingsCont = Utils.InputStreamToString(input)

                // Only reached if the file has bytes but reading returned nothing; createDefaults
                // resets the fields and does its own save, so nothing is written here.
                if (settingsCont.isEmpty()) {
                    createDefaults()
                    return
                }

                // Malformed content throws a JSONException here, which is not caught in this
                // method and reaches the caller.
                gtaSettings = JSONObject(settingsCont)

                if (gtaSettings.has("client")) {
                    val client = gtaSettings.getJSONObject("client")

                    if (client.has("server")) {
                        val server = client.getJSONObject("server")
                        server.put("apikey", apiKey)
                    }

                    // The password is written whenever "client" exists, even if the file had no
                    // password key before.
                    client.put("password", password)
                }

                if (gtaSettings.has("launcher")) {
                    val launcher = gtaSettings.getJSONObject("launcher")
                    launcher.put("nickname", nickname)
                    launcher.put("timestamp", showTimestamp)
                    launcher.put("displayfps", fpsEnable)
                    launcher.put("chatlines", chatLines)
                    launcher.put("fpslimit", fpsLimit)
                    launcher.put("voice", voiceChat)
                    launcher.put("modifymode", modMode)
                    launcher.put("keyboard", googleKeyboard)
                }
            } else {
                gtaSettings = JSONObject()

                gtaSettings.put("client", JSONObject())
                gtaSettings.getJSONObject("client").put("server", JSONObject())

                gtaSettings.getJSONObject("client").getJSONObject("server").put("apikey", apiKey)
                gtaSettings.getJSONObject("client").put("password", password)

                gtaSettings.put("launcher", JSONObject())
                gtaSettings.getJSONObject("launcher").put("nickname", nickname)
                gtaSettings.getJSONObject("launcher").put("timestamp", showTimestamp)
                gtaSettings.getJSONObject("launcher").put("displayfps", fpsEnable)
                gtaSettings.getJSONObject("launcher").put("chatlines", chatLines)
                gtaSettings.getJSONObject("launcher").put("fpslimit", fpsLimit)
                gtaSettings.getJSONObject("launcher").put("voice", voiceChat)
                gtaSettings.getJSONObject("launcher").put("modifymode", modMode)
                gtaSettings.getJSONObject("launcher").put("keyboard", googleKeyboard)

                // Creates the parent folders so the writer below can open the file on a fresh
                // install.
                File(Utils.GAME_DIR, "files/SAMP").mkdirs()
                gtaSettingsFile.createNewFile()
            }

            // FileWriter truncates the file, so the whole merged object replaces the old content;
            // use closes the writer even if the write fails.
            BufferedWriter(FileWriter(gtaSettingsFile)).use { writer ->
                writer.write(gtaSettings.toString())
            }
        }

        /**
         * Resets every field to its default and writes a new file.
         */
        private fun createDefaults() {
            val gtaSettingsFile = File(Utils.GAME_DIR, "files/SAMP/settings.json")

            if (gtaSettingsFile.exists())
                // Deleting first makes saveSettings take its fresh-file branch instead of merging
                // into the content that just failed to load.
                gtaSettingsFile.delete()

            apiKey = "00000000"
            password = ""
            nickname = ""
            showTimestamp = false
            fpsEnable = false
            chatLines = 10
            fpsLimit = 60
            voiceChat = true
            modMode = false
            googleKeyboard = true

            settingsLoaded = false

            saveSettings()
        }
    }
}
