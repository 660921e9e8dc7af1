package model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so the no-argument form builds an empty user. Only fname,
 * gstState and phone are var and can change after construction; the rest are fixed. The property
 * id takes the key "_id" and signupIp takes "signup_ip". isActive is a String, not a Boolean, and
 * loginsCount and termsOfUseVersion are Float. createdDate, from, lastLoginAt, passwordChangedAt,
 * pushFailed and token carry no SerializedName annotation.
 */
data class UserModel(
    @SerializedName("ccity")
    val ccity: String? = null,
    @SerializedName("cprofile")
    val cprofile: String? = null,
    val createdDate: CreatedDate? = null,
    @SerializedName("deliveryAddress")
    val deliveryAddress: String? = null,
    @SerializedName("loginToken")
    val loginToken: String?= null,
    @SerializedName("deliveryPinCode")
    val deliveryPinCode: String? = null,
    @SerializedName("email")
    val email: String?  = null,
    @SerializedName("emailWOAlias")
    val emailWOAlias: String? = null,
    @SerializedName("firstTimeLogin")
    val firstTimeLogin: Boolean? = null,
    @SerializedName("fname")
    var fname: String? = null,
    val from: From? = null,
    @SerializedName("gstState")
    var gstState: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("isActive")
    val isActive: String? = null,
    val lastLoginAt: LastLoginAt? = null,
    @SerializedName("lastLoginDevice")
    val lastLoginDevice: String? = null,
    @SerializedName("learnerDetailsAccess")
    val learnerDetailsAccess: Boolean? = null,
    @SerializedName("loginDevices")
    val loginDevices: List<Any>? = null,
    @SerializedName("loginsCount")
    val loginsCount: Float? = null,
    @SerializedName("mhash")
    val mhash: String? = null,
    @SerializedName("password")
    val password: String? = null,
    val passwordChangedAt: PasswordChangedAt? = null,
    @SerializedName("passwordChangedBy")
    val passwordChangedBy: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    val pushFailed: PushFailed? = null,
    @SerializedName("referCode")
    val referCode: String? = null,
    @SerializedName("referCodeDeepLink")
    val referCodeDeepLink: String? = null,
    @SerializedName("role")
    val role: String? = null,
    @SerializedName("segment")
    val segment: String? = null,
    @SerializedName("signupDeviceId")
    val signupDeviceId: String? = null,
    @SerializedName("signup_ip")
    val signupIp: String? = null,
    @SerializedName("termsOfUseVersion")
    val termsOfUseVersion: Float? = null,
    val token: Token? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("utmSource")
    val utmSource: String? = null
)
