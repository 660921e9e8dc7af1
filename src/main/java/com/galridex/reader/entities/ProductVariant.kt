/*
 * Holds one product variant read from JSON by Gson names: its id, product type and an optional
 * list of validity variants.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class ProductVariant (

        @SerializedName("id")
        val id: String? = null,

        @SerializedName("productType")
        val productType: String? = null,

        @SerializedName("validityVariants")
        val validityVariants: List<ValidityVariant>? = null
)
