package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle each one being absent.
 */
data class StoreFilters(@c_2("category") val category: String?,
                        @c_2("label") val label: String?,
                        @c_2("graphyCurated") val graphyCurated: Boolean?,
                        @c_2("url") val url: String?)
