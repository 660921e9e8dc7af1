package com.galridex.reader.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The payload stays as JsonElement instead of a typed model, so callers must interpret its shape.
 */
data class ContinueWatchingResponse(
    @SerializedName("data") val data: JsonElement?
)
