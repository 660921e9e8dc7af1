package com.galridex.reader.models

import com.google.gson.JsonElement as h_2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only data may be null; total, limit and skip are non-null Ints.
 */
data class SubFilterData(@c_2("data") val data: h_2?,
                         @c_2("total") val total: Int,
                         @c_2("limit") val limit: Int,
                         @c_2("skip") val skip: Int)
