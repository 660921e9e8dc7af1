/*
 * Gson wrapper whose response key holds a list of ContinueWatchingItem entries.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class StoreCategoriesResponse(

	@field:SerializedName("response")
	val response: ArrayList<ContinueWatchingItem>
)
