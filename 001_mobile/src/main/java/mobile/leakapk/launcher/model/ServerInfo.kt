/*
 * Describes one server listing and passes it between Android components as a Parcelable. Getters
 * derive online, favourite, password and aim status from integer fields. The Parcel constructor
 * reads values in exactly the order writeToParcel writes them, with the type sent as its enum
 * ordinal, so the two must change together and the enum must not be reordered.
 */
package mobile.leakapk.launcher.model

import android.os.Parcel
import android.os.Parcelable

data class ServerInfo(
    var type: ServerType,
    var apiKey : String,
    var name : String,
    var address: String,
    var port: Int,
    var maxPlayers: Int,
    var onlinePlayers: Int,
    var flags: Int,
    var uptime: Int,
    var serverUrl: String,
    var serverMode : String,
    var serverLanguage: String,
    var favorites : Int,
) : Parcelable {
    enum class ServerType { HOSTED, CUSTOM }

    /**
     * Bit masks tested against flags; bit 0 and bit 1 are checked independently.
     */
    val FLAG_EXCLUDE_PASSWORD = 0b01
    val FLAG_EXCLUDE_AIM_LOCK = 0b10

    /**
     * Any nonzero uptime counts as online, including negative values.
     */
    val isOnline: Boolean get() {
        return uptime != 0
    }

    val isInFavorite: Boolean get() {
        return favorites != 0
    }


    /**
     * Parsed as (flags and mask) != 0 because infix `and` binds tighter than `!=`. With flags = 3
     * this and isPasswordProtected are both true; with flags = 1 only the password check is true.
     */
    val isAutoAim get() = flags and FLAG_EXCLUDE_AIM_LOCK != 0

    val isPasswordProtected get() = flags and FLAG_EXCLUDE_PASSWORD != 0

    /**
     * The `!!` reads throw if a string was written as null, and the enum lookup throws on an
     * out-of-range ordinal.
     */
    constructor(parcel: Parcel) : this(
        ServerType.values()[parcel.readInt()],
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.ordinal)
        parcel.writeString(apiKey)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeInt(port)
        parcel.writeInt(maxPlayers)
        parcel.writeInt(onlinePlayers)
        // `this.flags` is needed because the parameter `flags` shadows the property.
        parcel.writeInt(this.flags)
        parcel.writeInt(uptime)
        parcel.writeString(serverUrl)
        parcel.writeString(serverMode)
        parcel.writeString(serverLanguage)
        parcel.writeInt(favorites)

    }

    fun connectInfo(): String {
        return "address : $apiKey"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static creator field that Parcelable requires on this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<ServerInfo> {
        override fun createFromParcel(parcel: Parcel): ServerInfo {
            return ServerInfo(parcel)
        }

        override fun newArray(size: Int): Array<ServerInfo?> {
            return arrayOfNulls(size)
        }
    }

}
