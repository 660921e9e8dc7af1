/*
 * Holds a nullable list of VerticalFilter entries parsed by Gson and carries it through a Parcel.
 * writeToParcel and the companion's readVerticalFilters must agree on one layout of ints, so that
 * both a null list and null entries survive the round trip. Each present entry writes and reads
 * its own fields through VerticalFilter.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LibraryFilterModel(
    @SerializedName("verticalFilters")
    val verticalFilters: List<VerticalFilter?>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        readVerticalFilters(parcel)
    ) {
    }

    // Layout: list-present flag, then size, then a present flag before each element
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val verticalFilters = this.verticalFilters
        if (verticalFilters == null) {
            // A 0 flag marks a null list, and no size follows it.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(verticalFilters.size)
            for (filter in verticalFilters) {
                if (filter == null) {
                    parcel.writeInt(0)
                    continue
                }
                parcel.writeInt(1)
                filter.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LibraryFilterModel> {
        private fun readVerticalFilters(parcel: Parcel): List<VerticalFilter?>? {
            var list: ArrayList<VerticalFilter?>? = null
            // For example, a list [f, null] is read as 1, size 2, then 1 followed by f's fields,
            // then 0, which gives f and null.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                list = ArrayList(size)
                var i = 0
                while (i != size) {
                    list.add(if (parcel.readInt() == 0) null else VerticalFilter.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            return list
        }

        override fun createFromParcel(parcel: Parcel): LibraryFilterModel {
            return LibraryFilterModel(parcel)
        }

        override fun newArray(size: Int): Array<LibraryFilterModel?> {
            return arrayOfNulls(size)
        }
    }
}
