package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * All lists are nullable, so callers must handle an absent list as distinct from an empty one.
 */
data class HomeFeedResponse(
    @c_2("cloudFrontDomain") val cloudFrontDomain: String?,
    @c_2("courseCount") val courseCount: Int?,
    @c_2("courses") val courses: List<StoreCourseItem>?,
    @c_2("categories") val categories: List<HomeFeedCategories>?,
    @c_2("storeFilters") val storeFilters: List<StoreFilters>?
)
