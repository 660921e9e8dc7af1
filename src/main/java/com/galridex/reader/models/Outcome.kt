/*
 * One outcome of a live session, with a title, a description and an icon, each optional and
 * defaulting to null.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class Outcome(
        @SerializedName("description") val description: String? = null,
        @SerializedName("icon") val icon: String? = null,
        @SerializedName("title") val title: String? = null
)
