package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so callers must handle a missing count or list.
 */
data class EnrolledLearners(

	@c_2("totalCount")
	val totalCount: Int? = null,

	@c_2("users")
	val users: List<User>? = null
)
