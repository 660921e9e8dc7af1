/*
 * Holds course data parsed by Gson, with each JSON key set by SerializedName and every field
 * nullable, defaulting to null when the key is absent.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class Course (
        @SerializedName("_id")
        val id: String? = null,

        @SerializedName("sampleAvailable")
        val sampleAvailable: Boolean? = null,

        @SerializedName("sampleSectionIds")
        val sampleSectionIds: List<String>? = null,

        @SerializedName("galridex:resource")
        val galridexResource: GalridexResource? = null
)
