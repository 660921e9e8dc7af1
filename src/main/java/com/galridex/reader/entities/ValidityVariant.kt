package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

/**
 * One validity/pricing variant of a ProductVariant (keys as in ValidityVariantOld).
 */
data class ValidityVariant(
    @SerializedName("id") val id: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("pricingPlanType") val pricingPlanType: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("mrp") val mrp: String? = null
)
