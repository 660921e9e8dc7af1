package app.livesessions.ui

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields may be null; nothing here checks operator or value.
 */
data class HappeningNow(
    @c_2("operator") val operator: String?=null,
    @c_2("value") val value: Boolean?=null
)
