/*
 * Holds one course record as Gson reads it from JSON: flags, prices and text fields, plus lists of
 * nested entity types for courses, items, variants and creator details. Each @SerializedName fixes
 * the JSON key, so renaming a Kotlin property leaves the wire format unchanged. Every property is
 * nullable, so callers must handle null for any absent key.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, which Gson
 * can use so that omitted keys stay null. mrp and price are Int, so a fractional JSON number there
 * fails parsing, while the courseCredits values are read as strings.
 */
data class CourseEntity(

    @SerializedName("allowDiscussions") val allowDiscussions: Boolean? = null,
    @SerializedName("availableForAndroid") val availableForAndroid: Boolean? = null,
    @SerializedName("availableForIOS") val availableForIOS: Boolean? = null,
    @SerializedName("availableForMembership") val availableForMembership: Boolean? = null,
    @SerializedName("availableForPrivate") val availableForPrivate: Boolean? = null,
    @SerializedName("courseCredits") val courseCredits: String? = null,
    @SerializedName("courseCreditsPercent") val courseCreditsPercent: String? = null,
    @SerializedName("courses") val courses: List<Course>? = null,
    @SerializedName("creators") val creators: List<String>? = null,
    @SerializedName("creatorsInfo") val creatorsInfo: List<CreatorsInfo>? = null,
    @SerializedName("enrolledLearners") val enrolledLearners: EnrolledLearners? = null,
    @SerializedName("hasLiveClasses") val hasLiveClasses: Boolean? = null,
    @SerializedName("hasLiveTests") val hasLiveTests: Boolean? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("isPublished") val isPublished: Boolean? = null,
    @SerializedName("isRecurSubscription") val isRecurSubscription: Boolean? = null,
    @SerializedName("items") val items: List<Item>? = null,
    @SerializedName("mrp") val mrp: Int? = null,
    @SerializedName("price") val price: Int? = null,
    @SerializedName("productVariants") val productVariants: List<ProductVariant>? = null,
    @SerializedName("publisher") val publisher: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("validityType") val validityType: String? = null
)
