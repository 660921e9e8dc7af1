package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * The cover is given by coverUrl and coverVersion; either may be null.
 */
data class HomeCategoryItem(
    @c_2("id") val id: String?,
    @c_2("coverVersion") val coverVersion: Int?,
    @c_2("coverUrl") val defaultCover: String?,
)
