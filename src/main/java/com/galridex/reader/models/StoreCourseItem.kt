/*
 * Gson-mapped store course entry pairing its _id with the nested galridex:resource details, a
 * sample availability flag and a rating.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class StoreCourseItem(

	@field:SerializedName("_id")
	val id: String?,

	@field:SerializedName("galridex:resource")
	val resource: GalridexResource?,

	@field:SerializedName("sampleAvailable")
	val sampleAvailable: Boolean? = false,

	@field:SerializedName("rating")
	val rating: CourseRating?
)
