package com.galridex.reader.models

import wf.c_2

/**
 * Wraps the response object; it may be null when absent.
 */
data class OrganizationData(
    @c_2("response")
    val response: OrganizationResponse?
)
