package com.galridex.reader.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so a partial outcome entry still parses.
 */
data class Outcome(
        @c_2("description") val description: String? = null,
        @c_2("icon") val icon: String? = null,
        @c_2("title") val title: String? = null
)
