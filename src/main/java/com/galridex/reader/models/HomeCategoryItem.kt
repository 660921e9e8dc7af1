/*
 * Course entry inside a home category; key "coverUrl" fills defaultCover, and missing keys stay
 * null.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class HomeCategoryItem(
    @SerializedName("id") val id: String?,
    @SerializedName("coverVersion") val coverVersion: Int?,
    @SerializedName("coverUrl") val defaultCover: String?,
)
