package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default; an empty instance is valid.
 */
data class FeaturesItem(

	@c_2("description")
	val description: String? = null,

	@c_2("icon")
	val icon: String? = null,

	@c_2("title")
	val title: String? = null
)
