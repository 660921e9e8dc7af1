package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field but memV1 is nullable with a null default. memV1 is a non-null Boolean that falls
 * back to false, so it never needs a null check. The benefits and subscriptions lists can be null,
 * so check them before iterating.
 */
data class MembershipModel(

    @c_2("benefits")
    val benefits: ArrayList<String>? = null,

    @c_2("coverImagePath")
    val coverImagePath: String? = null,

    @c_2("coverImageUrl")
    val coverImageUrl: String? = null,

    @c_2("createdDate")
    val createdDate: String? = null,

    @c_2("currency")
    val currency: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("id")
    val id: String? = null,

    @c_2("modifiedDate")
    val modifiedDate: String? = null,

    @c_2("orgId")
    val orgId: String? = null,

    @c_2("subscriptions")
    val subscriptions: List<Subscription>? = null,

    @c_2("title")
    val title: String? = null,

    @c_2("userId")
    val userId: String? = null,

    @c_2("memV1")
    val memV1: Boolean = false,

    @c_2("recommendedPlan")
    val recommendedPlan: String? = null
)
