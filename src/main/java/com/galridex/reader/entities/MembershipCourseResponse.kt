package com.galridex.reader.entities

import wf.c_2

/**
 * The data list is a mutable ArrayList, and it may be null rather than empty.
 */
data class MembershipCourseResponse(

	@c_2("data")
	val data: ArrayList<MembershipCourseItem>? = null

)
