package model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property defaults to null, so an instance needs no arguments, and userProfileFields stays
 * null when nothing is assigned.
 */
data class OrgModel(
    @c_2("userProfileFields")
    var userProfileFields: ArrayList<UserProfileField>? = null
)
