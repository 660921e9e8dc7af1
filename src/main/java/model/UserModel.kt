package model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property defaults to null, so the no-argument form builds an empty user. Only fname,
 * gstState and phone are var and can change after construction; the rest are fixed. The property
 * id takes the key "_id" and signupIp takes "signup_ip". isActive is a String, not a Boolean, and
 * loginsCount and termsOfUseVersion are Float. createdDate, from, lastLoginAt, passwordChangedAt,
 * pushFailed and token carry no c_2 annotation.
 */
data class UserModel(
    @c_2("ccity")
    val ccity: String? = null,
    @c_2("cprofile")
    val cprofile: String? = null,
    val createdDate: CreatedDate? = null,
    @c_2("deliveryAddress")
    val deliveryAddress: String? = null,
    @c_2("loginToken")
    val loginToken: String?= null,
    @c_2("deliveryPinCode")
    val deliveryPinCode: String? = null,
    @c_2("email")
    val email: String?  = null,
    @c_2("emailWOAlias")
    val emailWOAlias: String? = null,
    @c_2("firstTimeLogin")
    val firstTimeLogin: Boolean? = null,
    @c_2("fname")
    var fname: String? = null,
    val from: From? = null,
    @c_2("gstState")
    var gstState: String? = null,
    @c_2("_id")
    val id: String? = null,
    @c_2("isActive")
    val isActive: String? = null,
    val lastLoginAt: LastLoginAt? = null,
    @c_2("lastLoginDevice")
    val lastLoginDevice: String? = null,
    @c_2("learnerDetailsAccess")
    val learnerDetailsAccess: Boolean? = null,
    @c_2("loginDevices")
    val loginDevices: List<Any>? = null,
    @c_2("loginsCount")
    val loginsCount: Float? = null,
    @c_2("mhash")
    val mhash: String? = null,
    @c_2("password")
    val password: String? = null,
    val passwordChangedAt: PasswordChangedAt? = null,
    @c_2("passwordChangedBy")
    val passwordChangedBy: String? = null,
    @c_2("phone")
    var phone: String? = null,
    val pushFailed: PushFailed? = null,
    @c_2("referCode")
    val referCode: String? = null,
    @c_2("referCodeDeepLink")
    val referCodeDeepLink: String? = null,
    @c_2("role")
    val role: String? = null,
    @c_2("segment")
    val segment: String? = null,
    @c_2("signupDeviceId")
    val signupDeviceId: String? = null,
    @c_2("signup_ip")
    val signupIp: String? = null,
    @c_2("termsOfUseVersion")
    val termsOfUseVersion: Float? = null,
    val token: Token? = null,
    @c_2("type")
    val type: String? = null,
    @c_2("utmSource")
    val utmSource: String? = null
)
