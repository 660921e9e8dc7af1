package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Carries only androidOptions, which is null when the key is missing.
 */
data class OrganizationResponse(
    @c_2("androidOptions")
    val androidOptions: AndroidOptionsData?
)
