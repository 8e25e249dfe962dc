/*
 * Holds a single saved favourite, identified only by its key string.
 */
package mobile.leakapk.launcher.model

data class FavoriteServerInfo(
    var apiKey : String = "ffffffff",
)
