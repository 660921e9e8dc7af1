package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three values are optional strings; each defaults to null when absent.
 */
data class MemberShipConfig(

	@c_2("status")
	val status: String? = null,

	@c_2("nextBillingDate")
	val nextBillingDate: String? = null,

	@c_2("subscriptionAmount")
	val membershipId: String? = null
)
