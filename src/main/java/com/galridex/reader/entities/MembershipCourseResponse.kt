package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * The data list is a mutable ArrayList, and it may be null rather than empty.
 */
data class MembershipCourseResponse(

	@c_2("data")
	val data: ArrayList<MembershipCourseItem>? = null

)
