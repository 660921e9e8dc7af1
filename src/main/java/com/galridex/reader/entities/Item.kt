package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * The time field is an Int that can be null, not a zero default.
 */
data class Item(

	@c_2("time")
	val time: Int? = null,

	@c_2("title")
	val title: String? = null,

	@c_2("type")
	val type: String? = null
)
