/*
 * Describes the community that channels belong to, with four string ids and a title. Gson builds
 * it from the channel list, the "me" answer and a socket payload, and it can be passed between
 * screens as a Parcelable. The write and read sides use the same four-string order.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The community (entity) a channel belongs to; also the entity_activities_status socket payload. */
data class ChannelEntity(
    @SerializedName("id") val id: String? = null,
    @SerializedName("uuid") var uuid: String? = null,
    @SerializedName("externalId") val externalId: String? = null,
    @SerializedName("title") val title: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    /**
     * The order id, uuid, externalId, title must match the private constructor, because parcels
     * carry values by position and not by name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) { writeString(id); writeString(uuid); writeString(externalId); writeString(title) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelEntity> {
        override fun createFromParcel(parcel: Parcel): ChannelEntity = ChannelEntity(parcel)

        override fun newArray(size: Int): Array<ChannelEntity?> = arrayOfNulls(size)
    }
}
