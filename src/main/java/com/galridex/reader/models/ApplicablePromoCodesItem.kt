/*
 * Carries one applicable promo code and parcels it by hand. The code goes first as a string, then
 * each of the three amounts as an int flag (0 for null, 1 for present), followed by the double
 * only when present. The reading constructor and writeToParcel must keep the same field order and
 * flag scheme, or every later field is read out of step.
 */
package com.galridex.reader.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One promo code the server lists as applicable to the cart (PromoCodeModel.applicablePromoCodes).
 * Written in the same presence-flag parcel format as PromoCodeModel.
 */
data class ApplicablePromoCodesItem(
    @SerializedName("code") val code: String? = null,
    @SerializedName("discountedAmount") val discountedAmount: Double? = null,
    @SerializedName("discountValue") val discountValue: Double? = null,
    @SerializedName("maxDiscountValue") val maxDiscountValue: Double? = null
) : Parcelable {
    /**
     * Reads in write order; a 0 flag leaves that amount null and consumes no double.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.run { if (readInt() == 0) null else readDouble() },
        parcel.run { if (readInt() == 0) null else readDouble() },
        parcel.run { if (readInt() == 0) null else readDouble() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        for (v in listOf(discountedAmount, discountValue, maxDiscountValue)) {
            if (v == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeDouble(v) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ApplicablePromoCodesItem> {
        override fun createFromParcel(parcel: Parcel): ApplicablePromoCodesItem = ApplicablePromoCodesItem(parcel)
        override fun newArray(size: Int): Array<ApplicablePromoCodesItem?> = arrayOfNulls(size)
    }
}
