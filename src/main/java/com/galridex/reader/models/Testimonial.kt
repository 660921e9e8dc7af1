/*
 * Testimonial entry that Gson reads from JSON and that Android components pass through a Parcel.
 * All four strings default to null, so partial data builds fine, and writeToParcel and the Creator
 * must agree on one field order.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Testimonial(@SerializedName("designation") val designation: String? = null,
                       @SerializedName("name") val name: String? = null,
                       @SerializedName("profilePicPath") val profilePicPath: String? = null,
                       @SerializedName("testimonial") val testimonial: String? = null)
    :Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes designation, name, profilePicPath and testimonial in the same order as the
     * constructor parameters that createFromParcel fills.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(designation)
        out.writeString(name)
        out.writeString(profilePicPath)
        out.writeString(testimonial)
    }

    class Creator : Parcelable.Creator<Testimonial> {

        override fun createFromParcel(src: Parcel): Testimonial {

            // Arguments are positional, so each readString fills the field written in that slot.
            // Reordering either side would swap values with no error.
            return Testimonial(
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString())
        }

        override fun newArray(size: Int): Array<Testimonial?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Testimonial> = Creator()
    }


}
