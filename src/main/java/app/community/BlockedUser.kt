/*
 * Describes a blocked user that is read from JSON with Gson and passed between Android components
 * as a Parcelable. Its four nullable strings are written to the parcel and read back in the same
 * fixed order: email, id, name, userId.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BlockedUser(
    @SerializedName("email")
    val email: String? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("userId")
    var userId: String? = null
) :Parcelable{
    /**
     * Reads the fields in the order writeToParcel writes them; changing either order would put
     * values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BlockedUser> {
        override fun createFromParcel(parcel: Parcel): BlockedUser {
            return BlockedUser(parcel)
        }

        override fun newArray(size: Int): Array<BlockedUser?> {
            return arrayOfNulls(size)
        }
    }

}
