/*
 * JSON model of a membership: title, description, cover image path and URL, currency, benefit
 * strings, Subscription plans and a recommended plan, plus owner, org and date strings.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor; keys missing from the
 * JSON keep null, and memV1 keeps false.
 */
data class MembershipModel(

    @SerializedName("benefits")
    val benefits: ArrayList<String>? = null,

    @SerializedName("coverImagePath")
    val coverImagePath: String? = null,

    @SerializedName("coverImageUrl")
    val coverImageUrl: String? = null,

    @SerializedName("createdDate")
    val createdDate: String? = null,

    @SerializedName("currency")
    val currency: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("modifiedDate")
    val modifiedDate: String? = null,

    @SerializedName("orgId")
    val orgId: String? = null,

    @SerializedName("subscriptions")
    val subscriptions: List<Subscription>? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("userId")
    val userId: String? = null,

    @SerializedName("memV1")
    val memV1: Boolean = false,

    @SerializedName("recommendedPlan")
    val recommendedPlan: String? = null
)
