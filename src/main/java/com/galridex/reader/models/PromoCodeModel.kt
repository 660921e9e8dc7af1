/*
 * Promo-code result that Gson fills from JSON and Android can pass as a Parcel. Each nullable
 * field is written as an int presence flag, then its value only when present, and the Parcel
 * constructor reads them back in the same order, so both sides must change together.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromoCodeModel(
    @SerializedName("minOnePromoPresent") val minOnePromoPresent: Boolean? = null,
    @SerializedName("bestPromoCode") val bestPromoCode: String? = null,
    @SerializedName("applicablePromoCodes") val applicablePromoCodes: List<ApplicablePromoCodesItem>? = null,
    @SerializedName("value") val value: Double? = null
) : Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so the reads consume the Parcel in property
     * order: flag and Boolean, string, list, then flag and Double.
     */
    constructor(parcel: Parcel) : this(
        parcel.run { if (readInt() == 0) null else readInt() != 0 },
        parcel.readString(),
        // Presence flag, then element count, then each element
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                val size = readInt()
                val list = ArrayList<ApplicablePromoCodesItem>(size)
                for (index in 0 until size) {
                    list.add(ApplicablePromoCodesItem.CREATOR.createFromParcel(this))
                }
                list
            }
        },
        parcel.run { if (readInt() == 0) null else readDouble() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (minOnePromoPresent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as 1 or 0 after the presence flag; for example, false writes 1
            // then 0, while null writes only 0.
            parcel.writeInt(if (minOnePromoPresent == true) 1 else 0)
        }
        parcel.writeString(bestPromoCode)
        if (applicablePromoCodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(applicablePromoCodes.size)
            // Each item serialises itself; the constructor reads exactly size items back through
            // ApplicablePromoCodesItem.CREATOR.
            applicablePromoCodes.forEach { it.writeToParcel(parcel, flags) }
        }
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PromoCodeModel> {
        override fun createFromParcel(parcel: Parcel): PromoCodeModel {
            return PromoCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<PromoCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
