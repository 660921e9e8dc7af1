package com.galridex.reader.models

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

data class LiveSessionModel(

        @c_2("batchLimit") val batchLimit: Boolean? = null,
        @c_2("batchSize") val batchSize: Int? = null,
        @c_2("createdBy") val createdBy: String? = null,
        @c_2("createdDate") val createdDate: String? = null,
        @c_2("description") val description: String? = null,
        @c_2("duration") val duration: Int? = null,
        @c_2("hosts") val hosts: ArrayList<Host>? = null,
        @c_2("id") val id: String? = null,
        @c_2("isPaid") val isPaid: Boolean? = null,
        @c_2("modifiedDate") val modifiedDate: String? = null,
        @c_2("mrp") val mrp: Double? = null,
        @c_2("orgId") val orgId: String? = null,
        @c_2("outcomes") val outcomes: ArrayList<Outcome>? = null,
        @c_2("price") val price: Double? = null,
        @c_2("registrations") val registrations: Int = 0,
        @c_2("coverPath") val coverPath: String? = null,
        @c_2("sessionStatus") val sessionStatus: String? = null,
        @c_2("startTime") val startTime: String? = null,
        @c_2("endTime") val endTime: String? = null,
        @c_2("testimonials") val testimonials: ArrayList<Testimonial>? = null,
        @c_2("title") val title: String? = null,
        @c_2("currency") val currency: String? = null,
        @c_2("userRegistered") val userRegistered: Boolean? = false,
        @c_2("zoomResource") val zoomResource: zoomResource? = null

)
