/*
 * Holds a meeting response that Gson fills from JSON, matching keys by each @SerializedName.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

/**
 * All properties are read-only and default to null, so callers must null-check each one; status is
 * a nullable Boolean, so an absent key gives null, not false.
 */
data class ZoomMeetingResponse(
        @SerializedName("meetingId")
        val meetingId: String? = null,
        @SerializedName("meetingPassword")
        val meetingPassword: String? = null,
        @SerializedName("sdkkey")
        val sdkkey: String? = null,
        @SerializedName("sdksecret")
        val sdksecret: String? = null,
        @SerializedName("status")
        val status: Boolean? = null,
        @SerializedName("jwtToken")
        val jwtToken:String?=null,
        @SerializedName("url")
        val url:String?=null
)
