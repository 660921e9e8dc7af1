/*
 * Gson model of one creator's identity, image path and version, and description text.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "_id" is kept as the property name; every field defaults to null.
 */
data class CreatorsInfo(
    @SerializedName("_id") val _id: String? = null,
    @SerializedName("orgId") val orgId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("imagePath") val imagePath: String? = null,
    @SerializedName("imageVersion") val imageVersion: Int? = null,
    @SerializedName("aboutCreator") val aboutCreator: String? = null
)
