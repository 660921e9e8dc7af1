/*
 * Holds the location and network fields of one IP lookup response, mapped by Gson from the JSON
 * keys named in the annotations; every field is nullable and stays null when its key is missing.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class IPInfo(
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("loc")
    val loc: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("org")
    val org: String? = null,
    @SerializedName("timezone")
    val timezone: String? = null,
    @SerializedName("ip")
    val ip: String? = null,
    @SerializedName("postal")
    val postal: String? = null,
    @SerializedName("readme")
    val readme: String? = null,
    @SerializedName("region")
    val region: String? = null
)
