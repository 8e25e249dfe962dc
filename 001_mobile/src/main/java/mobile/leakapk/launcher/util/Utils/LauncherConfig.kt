/*
 * Holds the server base URL in use. It starts at the default and swaps between the default and the
 * alternate on each switchUrl call.
 */
package mobile.leakapk.launcher.util.Utils

import android.util.Log

class LauncherConfig {
    companion object {

        /**
         * Set once from defaultUrl when the companion is initialised. The getters below read the
         * system property again on every call.
         */
        private var currentUrl = defaultUrl

        val url: String
            get() = currentUrl

        val defaultUrl: String
            get() = System.getProperty("launcher.url", "https://launcher.example/")

        /**
         * If the "launcher.url" property is set, this returns the same value as defaultUrl, and
         * switching then keeps the URL unchanged.
         */
        val alternateUrl: String
            get() = System.getProperty("launcher.url", "http://203.0.113.105/")

        /**
         * Swaps the current url between default and alternate
         */
        fun switchUrl() {
            Log.e("aktah", "switchCurrentServer -> old server: $currentUrl")
            currentUrl = if (currentUrl == alternateUrl) defaultUrl else alternateUrl
            Log.e("aktah", "switchCurrentServer -> new server: $currentUrl")
        }
    }
}
