package com.galridex.reader.models

import wf.c_2

/**
 * Carries only androidOptions, which is null when the key is missing.
 */
data class OrganizationResponse(
    @c_2("androidOptions")
    val androidOptions: AndroidOptionsData?
)
