/*
 * Maps one cart line from JSON via Gson, each property tied to its key by @SerializedName.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable with null defaults, so absent keys stay null; quantity and discount are
 * text, and only creditsValue is var, changeable after parsing.
 */
data class AfterCreditCartItem(
        @SerializedName("discount")
    val discount: String? = null,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("mrp")
        val mrp: Double? = null,
        @SerializedName("pgChargesLearnerPercent")
        val pgChargesLearnerPercent: Double? = null,
        @SerializedName("price")
        val price: Double? = null,
        @SerializedName("pubId")
        val pubId: String? = null,
        @SerializedName("pubProductId")
        val pubProductId: String? = null,
        @SerializedName("quantity")
        val quantity: String? = null,
        @SerializedName("title")
        val title: String? = null,

        @SerializedName("type")
        val type: String? = null,

        @SerializedName("creditsValue")
        var creditsValue: Double? = null

) {


}
