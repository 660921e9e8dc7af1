/*
 * Rating summary from JSON keys "total" and "avgRating"; the average is held as a whole-number
 * Int.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class CourseRating(
    @SerializedName("total") val total: Int?,
    @SerializedName("avgRating") val avgRating: Int?,
)
