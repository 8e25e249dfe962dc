package app.favorites;

import android.support.v4.media.b_2;

import checks.NullChecks;

public final class FavoriteServerInfo2 {
    public String apiKey;

    /**
     * Without an argument the key is "ffffffff".
     */
    public FavoriteServerInfo2() {
        this("ffffffff");
    }

    public FavoriteServerInfo2(String apiKey) {
        NullChecks.checkParameterNotNull(apiKey, "apiKey");
        this.apiKey = apiKey;
    }

    /**
     * Equality and hashCode rest only on apiKey, so two instances with the same key are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FavoriteServerInfo2)) {
            return false;
        }
        FavoriteServerInfo2 favoriteServerInfo = (FavoriteServerInfo2) obj;
        if (NullChecks.areEqual(this.apiKey, favoriteServerInfo.apiKey)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.apiKey.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = b_2.f("FavoriteServerInfo(apiKey=");
        sb.append(this.apiKey);
        sb.append(')');
        return sb.toString();
    }
}
