package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keys carry a "galridex:" prefix, so the annotation maps each one to a plain property. Every field
 * defaults to null when absent.
 */
data class GalridexResource (

        @c_2("galridex:availableForAndroid")
        val galridexAvailableForAndroid: Boolean? = null,

        @c_2("galridex:availableForMarket")
        val galridexAvailableForMarket: String? = null,

        @c_2("galridex:courseType")
        val galridexCourseType: String? = null,

        @c_2("galridex:courseUrl")
        val galridexCourseUrl: String? = null,

        @c_2("galridex:publisher")
        val galridexPublisher: String? = null,

        @c_2("galridex:title")
        val galridexTitle: String? = null
)
