/*
 * Wraps the data array of MembershipCourseItem entries; null when the key is absent.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class MembershipCourseResponse(

	@SerializedName("data")
	val data: ArrayList<MembershipCourseItem>? = null

)
