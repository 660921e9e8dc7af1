/*
 * Filter entry with an optional count and Id plus a local isSelected flag, which is flattened to a
 * Parcel. Each nullable value is written after a presence int, so writeToParcel and
 * Creator.createFromParcel must read and write fields in the same order.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VerticalFilter(@SerializedName("count") val count: Int? = null,
                          @SerializedName("_id") val id: Id? = null,
                          var isSelected: Boolean = false):Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // each nullable value is preceded by a presence flag (0 = null)
        if (count == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            out.writeInt(count)
        }
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Id writes its fields inline, and the reader depends on Id.CREATOR consuming exactly
            // those values.
            id.writeToParcel(out, flags)
        }
        // The boolean is stored as an int, 1 for true and 0 for false.
        out.writeInt(if (isSelected) 1 else 0)
    }

    class Creator : Parcelable.Creator<VerticalFilter> {

        override fun createFromParcel(src: Parcel): VerticalFilter {

            // Kotlin evaluates the arguments left to right, which matches the write order. For
            // count=null, an id, and isSelected=true, the parcel holds 0, 1, the id's fields, then
            // 1. Reading 0 gives a null count without consuming a value, 1 calls Id.CREATOR, and
            // the last 1 gives true.
            return VerticalFilter(
                src.readInt().let { if (it == 0) null else src.readInt() },
                src.readInt().let { if (it == 0) null else Id.CREATOR.createFromParcel(src) },
                src.readInt().let { it != 0 })
        }

        override fun newArray(size: Int): Array<VerticalFilter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerticalFilter> = Creator()
    }



}
