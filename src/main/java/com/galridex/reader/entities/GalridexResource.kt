package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

/**
 * Keys carry a "galridex:" prefix, so the annotation maps each one to a plain property. Every field
 * defaults to null when absent.
 */
data class GalridexResource (

        @SerializedName("galridex:availableForAndroid")
        val galridexAvailableForAndroid: Boolean? = null,

        @SerializedName("galridex:availableForMarket")
        val galridexAvailableForMarket: String? = null,

        @SerializedName("galridex:courseType")
        val galridexCourseType: String? = null,

        @SerializedName("galridex:courseUrl")
        val galridexCourseUrl: String? = null,

        @SerializedName("galridex:publisher")
        val galridexPublisher: String? = null,

        @SerializedName("galridex:title")
        val galridexTitle: String? = null
)
