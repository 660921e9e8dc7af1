/*
 * Describes a meeting's live, ended and recording state and its join and start links, as Gson
 * parses them from JSON.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is read-only and defaults to null, so a missing key gives null, not false or 0;
 * start and end times stay raw strings.
 */
data class zoomResource(
    @SerializedName("isLive")
    val isLive: Boolean? = null,
    @SerializedName("meetingEnded")
    val meetingEnded: Boolean? = null,
    @SerializedName("meetingEndedAt")
    val meetingEndedAt: String? = null,
    @SerializedName("meetingStartedAt")
    val meetingStartedAt: String? = null,
    @SerializedName("recordingCompleted")
    val recordingCompleted: Boolean? = null,
    @SerializedName("recordingId")
    val recordingId: String? = null,
    @SerializedName("recordingUnderProgress")
    val recordingUnderProgress: Boolean? = null,
    @SerializedName("recordingVersion")
    val recordingVersion: Int? = null,
    @SerializedName("zoomJoinUrl")
    val zoomJoinUrl: String? = null,
    @SerializedName("zoomMeetingId")
    val zoomMeetingId: String? = null,
    @SerializedName("zoomPassword")
    val zoomPassword: String? = null,
    @SerializedName("zoomStartUrl")
    val zoomStartUrl: String? = null
)
