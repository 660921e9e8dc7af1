package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the response object; it may be null when absent.
 */
data class OrganizationData(
    @c_2("response")
    val response: OrganizationResponse?
)
