package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

/**
 * Every JSON key carries the "galridex:" prefix, so renaming a property does not change the key it
 * maps to.
 */
data class GalridexResource(

	@field:SerializedName("galridex:title")
	val title: String?,

	@field:SerializedName("galridex:publisher")
	val publisher: String?,

	@field:SerializedName("galridex:courseUrl")
	val courseUrl: String?,

	@field:SerializedName("galridex:courseType")
	val courseType: String?,

	@field:SerializedName("galridex:mrp")
	val mrp: Float?,

	@field:SerializedName("galridex:allowReviews")
	val allowReviews: Boolean? = true,

	@field:SerializedName("galridex:shortDescription")
	val shortDescription: String?,

	@field:SerializedName("galridex:language")
	val language: String?,

	@field:SerializedName("galridex:productVariants")
	val productVariants: List<GalridexProductVariant?>?,

	@field:SerializedName("galridex:pricingIncludingTaxes")
	val pricingIncludingTaxes: Boolean?,

	@field:SerializedName("galridex:gstRate")
	val gstRate: Float?,

	@field:SerializedName("galridex:purchaseType")
	val purchaseType: String?,

	@field:SerializedName("galridex:coverVersion")
	val coverVersion: Int?,

	@field:SerializedName("galridex:hidePackageRibbon")
	val hidePackageRibbon: Boolean? = false
)
