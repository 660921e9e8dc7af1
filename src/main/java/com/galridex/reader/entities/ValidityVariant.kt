package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * One validity/pricing variant of a ProductVariant (keys as in ValidityVariantOld).
 */
data class ValidityVariant(
    @c_2("id") val id: String? = null,
    @c_2("label") val label: String? = null,
    @c_2("pricingPlanType") val pricingPlanType: String? = null,
    @c_2("price") val price: String? = null,
    @c_2("mrp") val mrp: String? = null
)
