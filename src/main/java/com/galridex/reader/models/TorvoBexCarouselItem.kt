/*
 * A Gson-mapped carousel entry holding an optional image string and its display time.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class TorvoBexCarouselItem(
    @SerializedName("image") val image: String?,
    @SerializedName("display_time") val displayTime: Int? = 0
)
