/*
 * Holds a block of sub-filter data as a raw JsonElement, left for callers to parse, alongside the
 * total, limit and skip counts.
 */
package com.galridex.reader.models

import com.google.gson.JsonElement

import com.google.gson.annotations.SerializedName

data class SubFilterData(@SerializedName("data") val data: JsonElement?,
                         @SerializedName("total") val total: Int,
                         @SerializedName("limit") val limit: Int,
                         @SerializedName("skip") val skip: Int)
