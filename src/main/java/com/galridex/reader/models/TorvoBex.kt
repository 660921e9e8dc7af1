package com.galridex.reader.models

import com.google.gson.JsonObject

import com.google.gson.annotations.SerializedName

/*Class to wrap any feed coming from the API.*/
data class TorvoBex(
        @SerializedName("uuid")
        val uuid: String? = null,

        @SerializedName("data_type")
        var dataType: String? = null,

        @SerializedName("subdata_type")
        val subdataType : String? = null,

        @SerializedName("card_type")
        val cardType : String? = null,
        @SerializedName("title")
        val title : String? = null,
        @SerializedName("title_type")
        val titleType: String?=null,
        @SerializedName("description")
        val description : String? = null,

        @SerializedName("extended_view_type")
        val extendedViewType : String? = null,

        @SerializedName("is_view_more")
        val isViewMore: Boolean ? =false,

        @SerializedName("margin_top")
        val marginTop: Int? = null,

        @SerializedName("margin_bottom")
        val marginBottom: Int? = null,

        @SerializedName("data")
        val data : JsonObject?=null,

        @SerializedName("offset")
        val offset: Int?=null,

        @SerializedName("count")
        val count: Int?=null,

        @SerializedName("limit")
        val limit: Int ?=null,

        @SerializedName("has_active_subscription")
        val hasSubscription: Boolean? =false


)
