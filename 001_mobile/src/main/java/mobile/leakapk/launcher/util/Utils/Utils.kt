/*
 * Shared helpers and static state for the launcher: GPU kind, renderer string and the external and
 * game directories, which are assigned elsewhere and read by Settings. Besides these it formats
 * device names and byte sizes, creates and deletes folders, reads a stream fully into a string,
 * and fetches a URL's body on a worker thread while the caller waits.
 */
package mobile.leakapk.launcher.util.Utils

import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.log10

class Utils {

    enum class GpuType {
        NONE, ADRENO, POWERVR, OTHER
    }

    companion object {
        var GPU = GpuType.NONE
        var renderer: String? = null
        var EXTERNAL_DIR: File? = null
        var GAME_DIR: File? = null

        /**
         * Only the first character is upper-cased; "abc" becomes "Abc" and the rest is left as is.
         */
        fun capitalizeString(str: String?): String {
            if (str.isNullOrEmpty())
                return ""

            return Character.toUpperCase(str[0]) + str.substring(1)
        }

        /**
         * The prefix test is case-sensitive: manufacturer "acme" with model "X1" gives "Acme X1",
         * while model "acme X1" is returned alone as "Acme X1".
         */
        fun getBuildInfo(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            return if (model.startsWith(manufacturer)) {
                capitalizeString(model)
            } else {
                "${capitalizeString(manufacturer)} $model"
            }
        }

        fun createDir(file: File) {
            if (!file.exists())
                file.mkdirs()
        }

        /**
         * The Boolean result is ignored, so a partly failed delete goes unreported.
         */
        fun deleteDir(file: File) {
            file.deleteRecursively()
        }

        /**
         * Every line, the last included, gets "\n", so CRLF input comes back as LF and non-empty
         * text always ends in a newline. Read errors are only logged, returning whatever was read
         * so far; the stream is closed either way.
         */
        fun InputStreamToString(inputStream: InputStream): String {
            val builder = StringBuilder()

            try {
                // Decodes as UTF-8 whatever the platform default charset is.
                BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8), DEFAULT_BUFFER_SIZE).use { reader ->
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        builder.append(line).append("\n")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return builder.toString()
        }

        @Throws(Exception::class)
        fun getStringOutputByURL(url: String): String {
            // Status 0 means running, 1 means done and 2 means an IOException. The worker writes
            // output before it sets status to 1, and the atomic read gives the waiting thread a
            // consistent view of output.
            val status = AtomicInteger(0)
            var output = ""

            Thread {
                try {
                    output = InputStreamToString(URL(url).openStream())
                    status.set(1)
                } catch (e: IOException) {
                    e.printStackTrace()
                    status.set(2)
                }
            }.start()

            // The network read runs on the worker thread, but the caller still blocks here,
            // checking every 30 ms.
            while (status.get() == 0) Thread.sleep(30)

            if (status.get() == 2)
                throw java.lang.Exception("URL data error!")

            return output
        }

        /**
         * Uses decimal units, where the unit index is the integer part of log10(size) divided by
         * 3. For 999 that is 2.9996 / 3, giving index 0 and "999 B"; for 1500 it gives index 1 and
         * "1.5 kB". String.format uses the default locale, so the decimal separator can be a
         * comma.
         */
        fun formatDataSize(sizeInBytes: Long): String {
            val sb = StringBuilder()
            val valueDb = sizeInBytes.toDouble()
            val magnitude = log10(valueDb)
            val units = (magnitude / 3).toInt()

            when (units) {
                0 -> {
                    sb.append(valueDb.toInt())
                    sb.append(" B")
                }
                1 -> {
                    val scaled = String.format("%.1f", valueDb / 1e3)
                    sb.append(scaled)
                    sb.append(" kB")
                }
                2 -> { // Megabytes
                    val scaled = String.format("%.1f", valueDb / 1e6)
                    sb.append(scaled)
                    sb.append(" MB")
                }
                3 -> { // Gigabytes
                    val scaled = String.format("%.1f", valueDb / 1e9)
                    sb.append(scaled)
                    sb.append(" GB")
                }
                4 -> { // Terabytes
                    val scaled = String.format("%.1f", valueDb / 1e12)
                    sb.append(scaled)
                    sb.append(" TB")
                }
                else -> { // zero bytes or beyond terabytes
                    // For 0, log10 gives negative infinity, whose toInt is Int.MIN_VALUE, which
                    // lands here. A negative size gives NaN, whose toInt is 0, so it prints
                    // through the byte branch instead.
                    sb.append("0 B")
                }
            }

            return sb.toString()
        }
    }
}
