/*
 * Gson model for a store filter: category, label, a curated flag and a url, each nullable so an
 * absent JSON key reads as null.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class StoreFilters(@SerializedName("category") val category: String?,
                        @SerializedName("label") val label: String?,
                        @SerializedName("graphyCurated") val graphyCurated: Boolean?,
                        @SerializedName("url") val url: String?)
