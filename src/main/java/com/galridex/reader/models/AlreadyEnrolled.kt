/*
 * Holds enrollment status parsed from JSON by Gson; every field is nullable, defaulting to null
 * when its key is absent.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class AlreadyEnrolled(
        @SerializedName("isEnrolled")
    val isEnrolled: Boolean? = null,
        @SerializedName("validTill")
    val validTill: Long? = null,
        @SerializedName("isValid")
        val isValid: Boolean? = null,
        @SerializedName("timeRemaining")
    val timeRemaining: Long? = null) {
}
