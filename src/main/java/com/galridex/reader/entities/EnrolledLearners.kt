/*
 * JSON model of enrolled learners: a total count and User records.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class EnrolledLearners(

	@SerializedName("totalCount")
	val totalCount: Int? = null,

	@SerializedName("users")
	val users: List<User>? = null
)
