/*
 * One FAQ question and answer from JSON; absent keys stay null.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class FaqItem(

	@SerializedName("answer")
	val answer: String? = null,

	@SerializedName("question")
	val question: String? = null
)
