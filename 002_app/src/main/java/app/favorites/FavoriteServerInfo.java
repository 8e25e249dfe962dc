/*
 * A value type for one favourite, keyed by a single apiKey string that drives its equality, hash
 * and text form.
 */
package app.favorites;

import java.util.Objects;

public final class FavoriteServerInfo {
    public String apiKey;

    public FavoriteServerInfo() {
        // The no-argument constructor fills apiKey with a fixed default string.
        this("ffffffff");
    }

    public FavoriteServerInfo(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoriteServerInfo)) {
            return false;
        }
        FavoriteServerInfo favoriteServerInfo = (FavoriteServerInfo) obj;
        // Two instances are equal exactly when their keys match, and Objects.equals also counts
        // two null keys as equal.
        if (Objects.equals(this.apiKey, favoriteServerInfo.apiKey)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the key's own String hash, so keys that are equal give equal hashes.
        return this.apiKey.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FavoriteServerInfo(apiKey=");
        sb.append(this.apiKey);
        sb.append(')');
        return sb.toString();
    }
}
