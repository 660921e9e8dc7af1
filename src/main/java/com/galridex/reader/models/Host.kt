/*
 * Holds one host's bio, designation, name and profile picture path, filled by Gson from the JSON
 * keys named in the annotations, and lets the object pass between Android components as a
 * Parcelable.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Host(
    @SerializedName("bio")
    val bio: String? = null,
    @SerializedName("designation")
    val designation: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("profilePicPath")
    val profilePicPath: String? = null
) : Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one order
     * without the other would swap fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bio)
        parcel.writeString(designation)
        parcel.writeString(name)
        parcel.writeString(profilePicPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the companion that Android looks up to rebuild a Host from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Host> {
        override fun createFromParcel(parcel: Parcel): Host {
            return Host(parcel)
        }

        override fun newArray(size: Int): Array<Host?> {
            return arrayOfNulls(size)
        }
    }
}
