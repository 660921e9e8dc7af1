package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Question and answer may each be null independently; check both before display.
 */
data class FaqItem(

	@c_2("answer")
	val answer: String? = null,

	@c_2("question")
	val question: String? = null
)
