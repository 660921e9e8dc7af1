/*
 * Wraps one string that Gson reads from a JSON key containing a dot and colons, so the annotation
 * must match that key exactly; the class is Parcelable so it can travel in bundles and intents.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Id(
    @SerializedName("galridex:resource.galridex:filter1")
    val galridexResourceGalridexFilter1: String? = null
) :Parcelable {
    /**
     * Reads back the single string written by writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(galridexResourceGalridexFilter1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Id> {
        override fun createFromParcel(parcel: Parcel): Id {
            return Id(parcel)
        }

        override fun newArray(size: Int): Array<Id?> {
            return arrayOfNulls(size)
        }
    }
}
