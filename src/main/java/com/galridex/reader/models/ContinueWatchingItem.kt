package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each property maps to the key named in its annotation, some prefixed "galridex:". Every field is
 * nullable, so a missing key leaves null.
 */
data class ContinueWatchingItem(
    @c_2("_id") val id: String?,
    @c_2("galridex:title") val title: String?,
    @c_2("galridex:coverVersion") val coverVersion: Int?,
    @c_2("galridex:publisher") val publisher: String?,
    @c_2("circle-courses") val circleCourses: List<String>?,
    @c_2("galridex:courseType") val courseType: String?,
    @c_2("galridex:courseUrl") val courseUrl: String?,
    @c_2("coverUrl") val defaultCover: String?,
    @c_2("livetestcount") val livetestcount: LiveCountItem?,
    @c_2("liveclasscount") val liveclasscount: LiveCountItem?,
    @c_2("reports") val reports: ContinueReports?
)
