/*
 * Gson model of cover media: image strings and video items, either possibly null.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class Covers(
    @SerializedName("images") val images: ArrayList<String>? = null,
    @SerializedName("videos") val videos: ArrayList<VideoItem>? = null
)
