/*
 * Carries the nullable androidOptions object read from the organization response.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class OrganizationResponse(
    @SerializedName("androidOptions")
    val androidOptions: AndroidOptionsData?
)
