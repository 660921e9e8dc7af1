/*
 * JSON model of one feature with title, description and icon; missing keys stay null.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class FeaturesItem(

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("icon")
	val icon: String? = null,

	@SerializedName("title")
	val title: String? = null
)
