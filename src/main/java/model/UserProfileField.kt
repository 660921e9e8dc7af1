package model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable with null defaults. Only defaultValue and inputType carry no SerializedName
 * annotation. isEditable, isPartOfAnalytics and isPartOfMyCourses are val; the rest can be
 * reassigned.
 */
data class UserProfileField(
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("isEditable")
    val isEditable: Boolean? = null,
    @SerializedName("isPartOfAnalytics")
    val isPartOfAnalytics: Boolean? = null,
    @SerializedName("isPartOfCheckout")
    var isPartOfCheckout: Boolean? = null,
    @SerializedName("isPartOfMyCourses")
    val partOfMyCourses: Boolean? = null,
    @SerializedName("isPartOfSignup")
    var partOfSignup: Boolean? = null,
    @SerializedName("isRequired")
    var required: Boolean? = null,
    @SerializedName("key")
    var key: String? = null,
    @SerializedName("listValues")
    var listValues: List<String>? = null,
    @SerializedName("type")
    var type: String? = null,
    var defaultValue: String? = null,
    var inputType: Int? = null
)
