package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable with a null default, so keys missing from the source data leave them
 * null.
 */
data class Course (
        @c_2("_id")
        val id: String? = null,

        @c_2("sampleAvailable")
        val sampleAvailable: Boolean? = null,

        @c_2("sampleSectionIds")
        val sampleSectionIds: List<String>? = null,

        @c_2("galridex:resource")
        val galridexResource: GalridexResource? = null
)
