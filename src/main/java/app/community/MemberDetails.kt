/*
 * MemberDetails wraps an optional Member under the JSON key user_details and parcels it by placing
 * the member's own fields in the same Parcel after a presence flag.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberDetails(
    @SerializedName("user_details") val member: Member? = null
): Parcelable {

    // The member is stored as a presence flag followed by its own parcel data
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (member == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The member's fields go straight into this parcel, so reading works only because
                // Member.CREATOR consumes exactly what Member.writeToParcel wrote.
                member.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberDetails> {
        override fun createFromParcel(parcel: Parcel): MemberDetails {
            return MemberDetails(parcel)
        }

        override fun newArray(size: Int): Array<MemberDetails?> {
            return arrayOfNulls(size)
        }
    }
}
