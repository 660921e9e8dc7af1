/*
 * Gson model of one validity option: type, validityType, id, label and two Float amounts, mrp and
 * price. The Floats are nullable, so a missing amount stays null rather than becoming 0.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class ValidityVariants(@SerializedName("type") val type: String?,
                            @SerializedName("validityType") val validityType: String?,
                            @SerializedName("id") val id: String?,
                            @SerializedName("label") val label: String?,
                            @SerializedName("mrp") val mrp: Float?,
                            @SerializedName("price") val price: Float?)
