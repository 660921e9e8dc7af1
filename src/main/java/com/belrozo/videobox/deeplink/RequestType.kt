/*
 * Maps request kinds to fixed numeric codes and lets them travel in a Parcel; parcelling stores
 * the ordinal, while fromNumber looks a constant up by its code.
 */
package com.belrozo.videobox.deeplink

import android.os.Parcel
import android.os.Parcelable

enum class RequestType(val value: Long) : Parcelable {
    RequestTypeNone(value = 0L),
    RequestTypeDeepLink(value = 1L);

    constructor(parcel: Parcel) : this(value = parcel.readLong())

    override fun writeToParcel(dest: Parcel, flags: Int) = with(receiver = dest) {
        writeInt(ordinal)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmStatic
        fun fromNumber(value: Long): RequestType {
            // Throws NoSuchElementException when no constant carries the code, for example
            // fromNumber(2L).
            return values().first { it.value == value }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RequestType> = object : Parcelable.Creator<RequestType> {
            override fun createFromParcel(source: Parcel): RequestType {
                // Reads back the ordinal that writeToParcel wrote, so reordering the constants
                // changes what a parcel decodes to.
                return values()[source.readInt()]
            }

            override fun newArray(size: Int): Array<RequestType?> {
                return arrayOfNulls(size)
            }
        }
    }

}
