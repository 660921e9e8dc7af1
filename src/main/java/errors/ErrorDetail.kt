/*
 * Gson maps error JSON into these fields by their serialized names, absent fields stay null, and
 * status is private so callers cannot read it.
 */
package errors

import com.google.gson.annotations.SerializedName

class ErrorDetail(
    @SerializedName("status")
    private val status: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("errorCode")
    val errorCode: Int? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("code")
    val code: Int? = null,
)
