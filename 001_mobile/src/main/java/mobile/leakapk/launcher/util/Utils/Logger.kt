/*
 * Sends each message to Android's log at its level and also appends it, with a level prefix, as
 * one line of a text file in Utils.EXTERNAL_DIR.
 */
package mobile.leakapk.launcher.util.Utils

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object Logger {

    /**
     * The file is looked up, and created if absent, on every write. A creation failure is only
     * printed, and the append below then fails on its own.
     */
    private val logFile: File
        get() {
            val file = File(Utils.EXTERNAL_DIR, "launcher_logs.txt")
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (ioe: IOException) {
                    ioe.printStackTrace()
                }
            }

            return file
        }

    private fun writeToFile(text: String) {
        try {
            // Opened in append mode. use closes the stream even when a write fails, and the catch
            // stops file errors from reaching the caller.
            FileOutputStream(logFile, true).use { stream ->
                stream.write(text.toByteArray())
                stream.write("\n".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun info(text: String) {
        Log.i("aktah", text)
        writeToFile(" INFO: $text")
    }

    fun debug(text: String) {
        Log.d("aktah", text)
        writeToFile(" DEBUG: $text")
    }

    fun error(text: String) {
        Log.e("aktah", text)
        writeToFile(" ERROR: $text")
    }
}
