/*
 * Gson model for a store offer, an image url with a target url, which is also Parcelable.
 * writeToParcel and Creator.createFromParcel move both strings in a fixed order.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StoreOffersItem(@SerializedName("imageUrl") val imageUrl: String?,
                           @SerializedName("url") val url: String?):Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes imageUrl before url, so createFromParcel must read them back in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageUrl)
        out.writeString(url)
    }

    class Creator : Parcelable.Creator<StoreOffersItem> {

        override fun createFromParcel(src: Parcel): StoreOffersItem {

            return StoreOffersItem(
                src.readString(),
                src.readString())
        }

        override fun newArray(size: Int): Array<StoreOffersItem?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreOffersItem> = Creator()
    }
}
