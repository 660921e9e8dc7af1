package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * One media entry of a course's covers (Covers.videos); image covers are made with type "img".
 */
data class VideoItem(
    @c_2("type") val type: String? = null,
    @c_2("thumbnail") val thumbnail: String? = null,
    @c_2("status") val status: String? = null
)
