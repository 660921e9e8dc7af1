/*
 * Membership status and next billing date from JSON; membershipId is filled from the
 * subscriptionAmount key.
 */
package com.galridex.reader.entities

import com.google.gson.annotations.SerializedName

data class MemberShipConfig(

	@SerializedName("status")
	val status: String? = null,

	@SerializedName("nextBillingDate")
	val nextBillingDate: String? = null,

	@SerializedName("subscriptionAmount")
	val membershipId: String? = null
)
