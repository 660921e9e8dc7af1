package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c_2

/** A community channel as the community API returns it. */
data class ChannelModel(
    @c_2("id") val id: Int? = null,
    @c_2("uuid") var uuid: String? = null,
    @c_2("slug") val slug: String? = null,
    @c_2("title") val title: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("description") val description: String? = null,
    @c_2("role") var role: String? = null,
    @c_2("audioRoomLive") var audioRoomLive: Boolean = false,
    @c_2("allowMessages") var allowMessages: Boolean = false,
    var isUpdated: Boolean = false,
    @c_2("lastReadMessage") val lastReadMessage: MessageModel? = null
) : Parcelable {
    val isAudioRoomLive get() = audioRoomLive

    // The id as a typed value, the strings in declaration order, the flags as 0/1, then the last read message.
    private constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
        parcel.readParcelable(MessageModel::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeValue(id)
            writeString(uuid); writeString(slug); writeString(title); writeString(name); writeString(description); writeString(role)
            writeInt(if (audioRoomLive) 1 else 0); writeInt(if (allowMessages) 1 else 0); writeInt(if (isUpdated) 1 else 0)
            writeParcelable(lastReadMessage, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelModel> {
        override fun createFromParcel(parcel: Parcel): ChannelModel = ChannelModel(parcel)

        override fun newArray(size: Int): Array<ChannelModel?> = arrayOfNulls(size)
    }
}
