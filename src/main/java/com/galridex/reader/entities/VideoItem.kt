package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

/**
 * One media entry of a course's covers (Covers.videos); image covers are made with type "img".
 */
data class VideoItem(
    @SerializedName("type") val type: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null,
    @SerializedName("status") val status: String? = null
)
