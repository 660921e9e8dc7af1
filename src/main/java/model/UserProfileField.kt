package model

import com.google.gson.annotations.SerializedName as c_2

/**
 * All properties are nullable with null defaults. Only defaultValue and inputType carry no c_2
 * annotation. isEditable, isPartOfAnalytics and isPartOfMyCourses are val; the rest can be
 * reassigned.
 */
data class UserProfileField(
    @c_2("displayName")
    var displayName: String? = null,
    @c_2("isEditable")
    val isEditable: Boolean? = null,
    @c_2("isPartOfAnalytics")
    val isPartOfAnalytics: Boolean? = null,
    @c_2("isPartOfCheckout")
    var isPartOfCheckout: Boolean? = null,
    @c_2("isPartOfMyCourses")
    val partOfMyCourses: Boolean? = null,
    @c_2("isPartOfSignup")
    var partOfSignup: Boolean? = null,
    @c_2("isRequired")
    var required: Boolean? = null,
    @c_2("key")
    var key: String? = null,
    @c_2("listValues")
    var listValues: List<String>? = null,
    @c_2("type")
    var type: String? = null,
    var defaultValue: String? = null,
    var inputType: Int? = null
)
