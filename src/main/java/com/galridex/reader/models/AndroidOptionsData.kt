/*
 * Holds store offer fields and a theme string parsed from JSON by Gson.
 */
package com.galridex.reader.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class AndroidOptionsData(
    @SerializedName("offerFields")
    val offerFields:ArrayList<StoreOffersItem>?,

    @SerializedName("storeTheme")
    val storeTheme:String?
)
