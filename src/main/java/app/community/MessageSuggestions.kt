/*
 * Carries a list of suggestion strings and an active flag mapped from the JSON keys suggestions
 * and user_active, with value equality written out by hand.
 */
package app.community

import com.google.gson.annotations.SerializedName

class MessageSuggestions(
    @SerializedName("suggestions")
    val suggestions: List<String>? = null,
    @SerializedName("user_active")
    val userActive: Boolean? = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageSuggestions) return false
        if (suggestions != other.suggestions) return false
        if (userActive != other.userActive) return false
        return true
    }

    /**
     * With suggestions null and userActive at its false default, result is 31 * 0 +
     * false.hashCode(), which is 1237 on the JVM.
     */
    override fun hashCode(): Int {
        var result = suggestions?.hashCode() ?: 0
        result = 31 * result + (userActive?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("MessageSuggestions(")
        sb.append("suggestions=$suggestions, ")
        sb.append("userActive=$userActive")
        sb.append(")")
        return sb.toString()
    }
}
