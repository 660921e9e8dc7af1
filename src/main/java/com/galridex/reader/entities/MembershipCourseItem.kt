package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * The id is the only field, and it can be null.
 */
data class MembershipCourseItem(

	@c_2("id")
	val id: String? = null
)
