/*
 * Holds counts of upcoming and live items read by Gson from JSON.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class LiveCountItem(
    @SerializedName("upcoming")
    val upcoming: Int? = 0,
    @SerializedName("live")
    val live: Int? = 0
)
