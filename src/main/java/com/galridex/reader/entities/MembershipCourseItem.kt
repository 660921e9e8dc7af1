/*
 * JSON model holding only a membership course id, null when absent.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class MembershipCourseItem(

	@SerializedName("id")
	val id: String? = null
)
