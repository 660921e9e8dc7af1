/*
 * Gson-mapped product variant holding its type, id and a list of validity variants read from JSON.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

data class GalridexProductVariant(

	@field:SerializedName("productType")
	val productType: String?,

	@field:SerializedName("id")
	val id: String?,

	@field:SerializedName("validityVariants")
	val validityVariants: List<ValidityVariants?>
)
