package com.galridex.reader.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

/**
 * One page of sessions; hasMore and total are nullable, so callers must treat null explicitly.
 */
data class LiveSessionsListResponse(

        @c_2("total") val total: Int? = null,
        @c_2("hasMore") val hasMore: Boolean? = null,
        @c_2("data") val data: ArrayList<LiveSessionModel>? = null

)
