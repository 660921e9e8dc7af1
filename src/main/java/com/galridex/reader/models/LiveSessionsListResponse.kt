/*
 * Wraps a list response of live sessions: the sessions in data, plus the total count and a hasMore
 * flag.
 */
package com.galridex.reader.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class LiveSessionsListResponse(

        @SerializedName("total") val total: Int? = null,
        @SerializedName("hasMore") val hasMore: Boolean? = null,
        @SerializedName("data") val data: ArrayList<LiveSessionModel>? = null

)
