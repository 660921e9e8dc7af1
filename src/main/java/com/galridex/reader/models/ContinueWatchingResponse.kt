package com.galridex.reader.models

import com.google.gson.JsonElement as h_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * The payload stays as h_2 instead of a typed model, so callers must interpret its shape.
 */
data class ContinueWatchingResponse(
    @c_2("data") val data: h_2?
)
