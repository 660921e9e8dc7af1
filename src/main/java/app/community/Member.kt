/*
 * Member holds one user's profile, read by Gson from the JSON keys in its annotations, and can be
 * flattened into an Android Parcel and rebuilt from one. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order. Strings are written and read directly, and
 * each nullable Int is written as a flag plus a value. MemberDetails uses CREATOR to read a nested
 * member.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Member(
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("id") private val id: Int? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("username") private val username: String? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("externalId") var externalId: String? = null,
    @SerializedName("role") var role: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("isEducator") val isEducator: Int? = null
): Parcelable {

    // Nullable ints are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()) {

    }

    /**
     * Fields are written in the order the private constructor reads them, so moving one write
     * would shift every later read onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(avatar)
            writeString(firstName)
            // For example, id = 7 writes 1 and then 7, so the constructor reads the 1 and then
            // reads 7. A null id writes only 0, so no value is read for it.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            writeString(lastName)
            writeString(username)
            writeString(uuid)
            writeString(externalId)
            writeString(role)
            writeString(email)
            writeString(createdAt)
            if (isEducator == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(isEducator)
            }
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member {
            return Member(parcel)
        }

        override fun newArray(size: Int): Array<Member?> {
            return arrayOfNulls(size)
        }
    }
}
