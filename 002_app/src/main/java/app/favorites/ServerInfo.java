/*
 * A Parcelable record for one server listing: its type, key, name, address and port, player
 * counts, flags, uptime, URL, mode, language and a favorites count. Equality and hashing cover the
 * same thirteen fields that are parcelled. writeToParcel and ServerInfoCreator must keep one field
 * order, because the parcel holds values only, with no names. Type is expected to be 1 or 2: it is
 * written as 0 or 1 and mapped back through a two-element array, and toString shows 1 as HOSTED
 * and any other value as CUSTOM.
 */
package app.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ServerInfo implements Parcelable {
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final ServerInfoCreator CREATOR = new ServerInfoCreator();
    public int favorites;
    public String address;
    public int flags;
    public int maxPlayers;
    public String name;
    public int onlinePlayers;
    public int port;
    public String serverLanguage;
    public String serverMode;
    public String serverUrl;
    public int type;
    /**
     * The constructor always sets this to 1 and it is never parcelled or compared, so every
     * instance, including one rebuilt from a Parcel, holds 1.
     */
    public final int primaryCode;
    /**
     * Always 2, for the same reasons as primaryCode.
     */
    public final int secondaryCode;
    public String apiKey;
    public int uptime;

    /**
     * Every argument is stored as given without checks; createFromParcel is where null strings are
     * rejected.
     */
    public ServerInfo(int type, String apiKey, String name, String address, int port, int maxPlayer, int onlinePlayer, int flags, int uptime, String serverUrl, String serverMode, String serverLanguage, int favorites) {
        this.type = type;
        this.apiKey = apiKey;
        this.name = name;
        this.address = address;
        this.port = port;
        this.maxPlayers = maxPlayer;
        this.onlinePlayers = onlinePlayer;
        this.flags = flags;
        this.uptime = uptime;
        this.serverUrl = serverUrl;
        this.serverMode = serverMode;
        this.serverLanguage = serverLanguage;
        this.favorites = favorites;
        this.primaryCode = 1;
        this.secondaryCode = 2;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Fields are compared in parcel order, with ints compared by value and strings through
     * Objects.equals. primaryCode and secondaryCode are left out.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerInfo)) {
            return false;
        }
        ServerInfo serverInfo = (ServerInfo) obj;
        if (this.type != serverInfo.type) {
            return false;
        }
        if (!Objects.equals(this.apiKey, serverInfo.apiKey)) {
            return false;
        }
        if (!Objects.equals(this.name, serverInfo.name)) {
            return false;
        }
        if (!Objects.equals(this.address, serverInfo.address)) {
            return false;
        }
        if (this.port != serverInfo.port) {
            return false;
        }
        if (this.maxPlayers != serverInfo.maxPlayers) {
            return false;
        }
        if (this.onlinePlayers != serverInfo.onlinePlayers) {
            return false;
        }
        if (this.flags != serverInfo.flags) {
            return false;
        }
        if (this.uptime != serverInfo.uptime) {
            return false;
        }
        if (!Objects.equals(this.serverUrl, serverInfo.serverUrl)) {
            return false;
        }
        if (!Objects.equals(this.serverMode, serverInfo.serverMode)) {
            return false;
        }
        if (!Objects.equals(this.serverLanguage, serverInfo.serverLanguage)) {
            return false;
        }
        // This is the last check, so reaching it means every other field matched and favorites
        // alone decides the result.
        if (this.favorites == serverInfo.favorites) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from type - 1, the same ordinal that is parcelled, then folds in each field as
        // (field + result) * 31. Example: type 2 gives (2 - 1) * 31 = 31 before apiKey's hash is
        // added.
        int result = (this.type - 1) * 31;
        result = (this.apiKey.hashCode() + result) * 31;
        result = (this.name.hashCode() + result) * 31;
        // The int fields are added directly, with one multiplication by 31 after each, in the same
        // order as equals.
        result = ((((((this.address.hashCode() + result) * 31 + this.port) * 31 + this.maxPlayers) * 31 + this.onlinePlayers) * 31 + this.flags) * 31 + this.uptime) * 31;
        result = (this.serverUrl.hashCode() + result) * 31;
        result = (this.serverMode.hashCode() + result) * 31;
        return (this.serverLanguage.hashCode() + result) * 31 + this.favorites;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ServerInfo(type=");
        // Only 1 prints as HOSTED, so 2 or any other value prints as CUSTOM.
        sb.append(this.type == 1 ? "HOSTED" : "CUSTOM");
        sb.append(", apiKey=");
        sb.append(this.apiKey);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", port=");
        sb.append(this.port);
        sb.append(", maxPlayers=");
        sb.append(this.maxPlayers);
        sb.append(", onlinePlayers=");
        sb.append(this.onlinePlayers);
        sb.append(", flags=");
        sb.append(this.flags);
        sb.append(", uptime=");
        sb.append(this.uptime);
        sb.append(", serverUrl=");
        sb.append(this.serverUrl);
        sb.append(", serverMode=");
        sb.append(this.serverMode);
        sb.append(", serverLanguage=");
        sb.append(this.serverLanguage);
        sb.append(", favorites=");
        sb.append(this.favorites);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // type (1 or 2) is stored as its ordinal. createFromParcel turns it back by indexing
        // {1, 2}.
        parcel.writeInt(this.type - 1);
        // From here on, each write must match the read at the same position in createFromParcel.
        parcel.writeString(this.apiKey);
        parcel.writeString(this.name);
        parcel.writeString(this.address);
        parcel.writeInt(this.port);
        parcel.writeInt(this.maxPlayers);
        parcel.writeInt(this.onlinePlayers);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.uptime);
        parcel.writeString(this.serverUrl);
        parcel.writeString(this.serverMode);
        parcel.writeString(this.serverLanguage);
        // Written last; the creator reads it inline as the constructor's final argument.
        parcel.writeInt(this.favorites);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them.
     */
    public static final class ServerInfoCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            // An ordinal outside the array {1, 2} throws
            // ArrayIndexOutOfBoundsException.
            int type = new int[]{1, 2}[parcel.readInt()];
            String apiKey = parcel.readString();
            // A null string read from the parcel throws NullPointerException here, so the object
            // built from it has non-null strings.
            Objects.requireNonNull(apiKey);
            String name = parcel.readString();
            Objects.requireNonNull(name);
            String address = parcel.readString();
            Objects.requireNonNull(address);
            int port = parcel.readInt();
            int maxPlayers = parcel.readInt();
            int onlinePlayers = parcel.readInt();
            int flags = parcel.readInt();
            int uptime = parcel.readInt();
            String serverUrl = parcel.readString();
            Objects.requireNonNull(serverUrl);
            String serverMode = parcel.readString();
            Objects.requireNonNull(serverMode);
            String serverLanguage = parcel.readString();
            Objects.requireNonNull(serverLanguage);
            // The trailing readInt is favorites, the last value written.
            return new ServerInfo(type, apiKey, name, address, port, maxPlayers, onlinePlayers, flags, uptime, serverUrl, serverMode, serverLanguage, parcel.readInt());
        }

        @Override
        public Object[] newArray(int i) {
            // Returns an array of length i with every slot null, as Parcelable.Creator requires.
            return new ServerInfo[i];
        }
    }
}
