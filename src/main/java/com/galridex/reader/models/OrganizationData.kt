/*
 * Top-level Gson wrapper whose response key holds the organization response.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class OrganizationData(
    @SerializedName("response")
    val response: OrganizationResponse?
)
