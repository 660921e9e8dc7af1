package com.galridex.reader.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The server's answer to a promo code redeem ("promocodes/{code}/redeem"): whether it applies, its id, the discount
 * and the new total.
 */
@Parcelize
data class AppliedPromoCode(
    @SerializedName("code") val code: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("valid") val valid: Boolean? = null,
    @SerializedName("discount") val discount: Double? = null,
    @SerializedName("total") val total: Double? = null
) : Parcelable
