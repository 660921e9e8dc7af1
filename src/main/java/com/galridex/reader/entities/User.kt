package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only a url, and it is null when absent.
 */
data class User (

        @c_2("url")
       val url: String? = null
)
