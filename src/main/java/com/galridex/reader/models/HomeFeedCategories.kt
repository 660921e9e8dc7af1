package com.galridex.reader.models

import java.util.ArrayList
import com.google.gson.annotations.SerializedName as c_2

/**
 * count comes from the payload and need not equal courses' size.
 */
data class HomeFeedCategories(
    @c_2("count") val count: Int?,
    @c_2("label") val label: String?,
    @c_2("courses") val courses: ArrayList<HomeCategoryItem>?,
)
