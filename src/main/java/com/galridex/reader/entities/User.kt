/*
 * Wraps a single optional url read from the JSON key url.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class User (

        @SerializedName("url")
       val url: String? = null
)
