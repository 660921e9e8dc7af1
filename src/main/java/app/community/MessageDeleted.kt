/*
 * MessageDeleted carries the message and channel UUIDs of a deleted message, plus an
 * audio-room-ended flag. Its write and read steps must keep the same order, and the Boolean is
 * stored as an Int.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MessageDeleted(
    @SerializedName("messageUuid") val messageUUID: String? = null,
     @SerializedName("channelUuid") private  val channelUUID: String? = null,
    var isAudioRoomEnded:Boolean = false
): Parcelable{
    /**
     * uuid returns the same value as messageUUID.
     */
    val uuid get() = messageUUID

    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0
    ) {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(messageUUID)
            writeString(channelUUID)
            writeInt(if (isAudioRoomEnded) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageDeleted> {
        override fun createFromParcel(parcel: Parcel): MessageDeleted {
            return MessageDeleted(parcel)
        }

        override fun newArray(size: Int): Array<MessageDeleted?> {
            return arrayOfNulls(size)
        }
    }
}
