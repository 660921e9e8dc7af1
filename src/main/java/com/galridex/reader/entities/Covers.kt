package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists are nullable mutable ArrayLists, so a missing list is distinct from an empty one.
 */
data class Covers(
    @c_2("images") val images: ArrayList<String>? = null,
    @c_2("videos") val videos: ArrayList<VideoItem>? = null
)
