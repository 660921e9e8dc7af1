package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * mrp and price are nullable Floats, so a missing price reads as null rather than 0.
 */
data class ValidityVariants(@c_2("type") val type: String?,
                            @c_2("validityType") val validityType: String?,
                            @c_2("id") val id: String?,
                            @c_2("label") val label: String?,
                            @c_2("mrp") val mrp: Float?,
                            @c_2("price") val price: Float?)
