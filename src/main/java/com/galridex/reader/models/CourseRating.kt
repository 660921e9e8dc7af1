package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * avgRating is an Int, so a fractional average cannot be held here.
 */
data class CourseRating(
    @c_2("total") val total: Int?,
    @c_2("avgRating") val avgRating: Int?,
)
