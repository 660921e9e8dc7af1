/*
 * Holds a wallet payload that Gson fills from JSON, matching keys by each @SerializedName; missing
 * keys stay null.
 */
package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

/**
 * Fields are var, so callers can change them after parsing; afterCreditCartItems nests a list of
 * AfterCreditCartItem.
 */
data class Wallet(
        @SerializedName("creditsApplicable")
        var creditsApplicable:Double?=null,
        @SerializedName("creditsValue")
        var creditsValue:Double?=null,
        @SerializedName("monetaryValue")
        var monetaryValue:Double?=null,
        @SerializedName("walletBalance")
        var walletBalance:Double?=null,
        @SerializedName("afterCreditCartItems")
        var afterCreditCartItems:List<AfterCreditCartItem>?=null
)
