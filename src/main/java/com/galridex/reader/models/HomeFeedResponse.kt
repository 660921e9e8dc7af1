/*
 * Home feed payload bundling store courses, labelled categories and store filters; courseCount
 * arrives as sent, separate from the courses list's size.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class HomeFeedResponse(
    @SerializedName("cloudFrontDomain") val cloudFrontDomain: String?,
    @SerializedName("courseCount") val courseCount: Int?,
    @SerializedName("courses") val courses: List<StoreCourseItem>?,
    @SerializedName("categories") val categories: List<HomeFeedCategories>?,
    @SerializedName("storeFilters") val storeFilters: List<StoreFilters>?
)
