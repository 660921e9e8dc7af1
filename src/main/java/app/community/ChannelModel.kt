/*
 * Describes one community channel: its ids and text, the member's role, two server flags, a flag
 * the app sets locally, and the last message the member read. Gson fills it from JSON. It moves
 * between screens as a Parcelable, with the nested MessageModel stored as its own parcelable.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A community channel as the community API returns it. */
data class ChannelModel(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("role") var role: String? = null,
    @SerializedName("audioRoomLive") var audioRoomLive: Boolean = false,
    @SerializedName("allowMessages") var allowMessages: Boolean = false,
    var isUpdated: Boolean = false,
    @SerializedName("lastReadMessage") val lastReadMessage: MessageModel? = null
) : Parcelable {
    /**
     * A read-only alias of audioRoomLive, so callers can check the flag under an is-prefixed name.
     */
    val isAudioRoomLive get() = audioRoomLive

    // The id as a typed value, the strings in declaration order, the flags as 0/1, then the last read message.
    private constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
        parcel.readParcelable(MessageModel::class.java.classLoader))

    /**
     * The order is: id, six strings, three flags, then the message. It must match the private
     * constructor exactly. The id uses writeValue so that a missing id comes back as null and not
     * as 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(id)
            writeString(uuid); writeString(slug); writeString(title); writeString(name); writeString(description); writeString(role)
            // Each Boolean is written as 1 or 0. The reader turns any non-zero int back into true.
            writeInt(if (audioRoomLive) 1 else 0); writeInt(if (allowMessages) 1 else 0); writeInt(if (isUpdated) 1 else 0)
            // A null lastReadMessage is written as a null marker and reads back as null through
            // MessageModel's class loader.
            writeParcelable(lastReadMessage, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelModel> {
        override fun createFromParcel(parcel: Parcel): ChannelModel = ChannelModel(parcel)

        override fun newArray(size: Int): Array<ChannelModel?> = arrayOfNulls(size)
    }
}
