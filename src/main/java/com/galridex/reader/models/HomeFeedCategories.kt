/*
 * Labelled group of home courses; count is read from the payload, not computed from courses.
 */
package com.galridex.reader.models

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class HomeFeedCategories(
    @SerializedName("count") val count: Int?,
    @SerializedName("label") val label: String?,
    @SerializedName("courses") val courses: ArrayList<HomeCategoryItem>?,
)
