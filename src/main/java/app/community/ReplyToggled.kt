/*
 * Carries a change to whether one message in a channel allows replies; it is mapped from JSON and
 * is parcelable. The nullable allowReplies flag is parcelled as a presence int, followed by its
 * value only when it is present.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReplyToggled(
    @SerializedName("channelUuid")
    val channelUuid: String? = null,

    @SerializedName("messageUuid")
    val messageUuid: String? = null,

    @SerializedName("rootMessageUuid")
    val rootMessageUuid: String? = null,

    @SerializedName("allowReplies")
    var allowReplies: Boolean? = true,
) : Parcelable {
    /**
     * A first int of zero gives null; otherwise a second int gives the value, so the ints 1 then 0
     * give false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelUuid)
        dest.writeString(messageUuid)
        dest.writeString(rootMessageUuid)
        // A null flag writes only this 0, which is why the reader must skip reading a second int.
        dest.writeInt(if (allowReplies == null) 0 else 1)
        if (allowReplies != null) dest.writeInt(if (allowReplies!!) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplyToggled> {
            override fun createFromParcel(parcel: Parcel): ReplyToggled = ReplyToggled(parcel)
            override fun newArray(size: Int): Array<ReplyToggled?> = arrayOfNulls(size)
        }
    }
}
