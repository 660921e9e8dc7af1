/*
 * Holds one optional flag from a message's metadata and can travel as a Parcelable. Because the
 * value stays nullable on both sides, "not sent" remains different from false.
 */
package app.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Extra metadata details of a message. */
data class Details(
    @SerializedName("channelUpdated") val channelUpdated: Boolean? = null
) : Parcelable {

    // A typed value, so null round-trips apart from false.
    private constructor(parcel: Parcel) : this(parcel.readValue(Boolean::class.java.classLoader) as Boolean?)

    /**
     * Writes the single flag with writeValue, which keeps three states: null, true and false. The
     * private constructor reads them back the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeValue(channelUpdated)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Details> {
        override fun createFromParcel(parcel: Parcel): Details = Details(parcel)

        override fun newArray(size: Int): Array<Details?> = arrayOfNulls(size)
    }
}
