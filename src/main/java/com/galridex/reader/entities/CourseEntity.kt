package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property is nullable and defaults to null, so each one must be null-checked before use. A
 * Boolean flag such as isPublished can be true, false or null, so null is not the same as false.
 * mrp and price are Int, while courseCredits and courseCreditsPercent are String. As a data class,
 * equals, hashCode and copy cover all properties.
 */
data class CourseEntity(

    @c_2("allowDiscussions") val allowDiscussions: Boolean? = null,
    @c_2("availableForAndroid") val availableForAndroid: Boolean? = null,
    @c_2("availableForIOS") val availableForIOS: Boolean? = null,
    @c_2("availableForMembership") val availableForMembership: Boolean? = null,
    @c_2("availableForPrivate") val availableForPrivate: Boolean? = null,
    @c_2("courseCredits") val courseCredits: String? = null,
    @c_2("courseCreditsPercent") val courseCreditsPercent: String? = null,
    @c_2("courses") val courses: List<Course>? = null,
    @c_2("creators") val creators: List<String>? = null,
    @c_2("creatorsInfo") val creatorsInfo: List<CreatorsInfo>? = null,
    @c_2("enrolledLearners") val enrolledLearners: EnrolledLearners? = null,
    @c_2("hasLiveClasses") val hasLiveClasses: Boolean? = null,
    @c_2("hasLiveTests") val hasLiveTests: Boolean? = null,
    @c_2("id") val id: String? = null,
    @c_2("isPublished") val isPublished: Boolean? = null,
    @c_2("isRecurSubscription") val isRecurSubscription: Boolean? = null,
    @c_2("items") val items: List<Item>? = null,
    @c_2("mrp") val mrp: Int? = null,
    @c_2("price") val price: Int? = null,
    @c_2("productVariants") val productVariants: List<ProductVariant>? = null,
    @c_2("publisher") val publisher: String? = null,
    @c_2("title") val title: String? = null,
    @c_2("type") val type: String? = null,
    @c_2("validityType") val validityType: String? = null
)
