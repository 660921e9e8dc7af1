/*
 * Holds a nullable, reassignable list of UserProfileField entries that Gson maps from the JSON key
 * userProfileFields.
 */
package model

import com.google.gson.annotations.SerializedName

data class OrgModel(
    @SerializedName("userProfileFields")
    var userProfileFields: ArrayList<UserProfileField>? = null
)
