/*
 * JSON item with title, type and integer time; missing keys stay null.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class Item(

	@SerializedName("time")
	val time: Int? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("type")
	val type: String? = null
)
