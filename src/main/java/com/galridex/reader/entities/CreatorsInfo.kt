package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null. imageVersion is a nullable Int and must be null-checked before use.
 */
data class CreatorsInfo(
    @c_2("_id") val _id: String? = null,
    @c_2("orgId") val orgId: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("imagePath") val imagePath: String? = null,
    @c_2("imageVersion") val imageVersion: Int? = null,
    @c_2("aboutCreator") val aboutCreator: String? = null
)
