/*
 * Describes one live session as Gson reads it from JSON, with each property bound to the key named
 * in its SerializedName annotation. Every constructor parameter has a default, so Kotlin also
 * emits a no-argument constructor, and keys missing from the JSON keep their defaults. Hosts,
 * outcomes and testimonials nest further models in lists.
 */
package com.galridex.reader.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

/**
 * Most fields are nullable and default to null, so callers must handle missing values. The
 * exceptions are registrations, which is a non-null Int defaulting to 0, and userRegistered, which
 * defaults to false but can still hold null.
 */
data class LiveSessionModel(

        @SerializedName("batchLimit") val batchLimit: Boolean? = null,
        @SerializedName("batchSize") val batchSize: Int? = null,
        @SerializedName("createdBy") val createdBy: String? = null,
        @SerializedName("createdDate") val createdDate: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("duration") val duration: Int? = null,
        @SerializedName("hosts") val hosts: ArrayList<Host>? = null,
        @SerializedName("id") val id: String? = null,
        @SerializedName("isPaid") val isPaid: Boolean? = null,
        @SerializedName("modifiedDate") val modifiedDate: String? = null,
        @SerializedName("mrp") val mrp: Double? = null,
        @SerializedName("orgId") val orgId: String? = null,
        @SerializedName("outcomes") val outcomes: ArrayList<Outcome>? = null,
        @SerializedName("price") val price: Double? = null,
        @SerializedName("registrations") val registrations: Int = 0,
        @SerializedName("coverPath") val coverPath: String? = null,
        @SerializedName("sessionStatus") val sessionStatus: String? = null,
        @SerializedName("startTime") val startTime: String? = null,
        @SerializedName("endTime") val endTime: String? = null,
        @SerializedName("testimonials") val testimonials: ArrayList<Testimonial>? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("currency") val currency: String? = null,
        @SerializedName("userRegistered") val userRegistered: Boolean? = false,
        @SerializedName("zoomResource") val zoomResource: zoomResource? = null

)
