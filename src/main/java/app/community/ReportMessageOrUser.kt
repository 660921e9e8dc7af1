/*
 * Request body for reporting a user or message, listing the chosen reason UUIDs and a user UUID.
 * It is also parcelable: the list is written before the string, and both are read back in that
 * order.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReportMessageOrUser(
    @SerializedName("reasonUuids")
    val reasonUuids: ArrayList<String>? = null,

    @SerializedName("userUuid")
    var userUuid: String? = null
) : Parcelable {
    /**
     * createStringArrayList returns null when a null list was written, so a null reasonUuids stays
     * null through the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(reasonUuids)
        dest.writeString(userUuid)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportMessageOrUser> {
            override fun createFromParcel(parcel: Parcel): ReportMessageOrUser =
                ReportMessageOrUser(parcel)

            override fun newArray(size: Int): Array<ReportMessageOrUser?> = arrayOfNulls(size)
        }
    }
}
