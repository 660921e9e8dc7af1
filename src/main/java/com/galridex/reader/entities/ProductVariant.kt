package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null when absent.
 */
data class ProductVariant (

        @c_2("id")
        val id: String? = null,

        @c_2("productType")
        val productType: String? = null,

        @c_2("validityVariants")
        val validityVariants: List<ValidityVariant>? = null
)
