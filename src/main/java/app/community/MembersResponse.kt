/*
 * MembersResponse holds one page of members parsed by Gson, with a total count, an offset, a limit
 * and the results list. It has hand-written equality, hashing and text output that cover all four
 * fields, including the private ones.
 */
package app.community

import com.google.gson.annotations.SerializedName

class MembersResponse {

    @SerializedName("count")
    var count: Int? = null

    @SerializedName("offset")
    private val offset: Int? = null

    @SerializedName("limit")
    private val limit: Int? = null

    @SerializedName("results")
    var results: List<Member>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MembersResponse) {
            return false
        }

        val that = other as MembersResponse?

        if (this.count != that!!.count) {
            return false
        }
        if (this.offset != that.offset) {
            return false
        }
        if (this.limit != that.limit) {
            return false
        }
        // The lists are compared element by element using Member's data-class equality.
        if (this.results != that.results) {
            return false
        }
        return true
    }

    /**
     * Each null field adds 0. For example, count = 2 with every other field null gives 2, then 62,
     * then 1922, then 59582.
     */
    override fun hashCode(): Int {
        var result = count?.hashCode() ?: 0
        result = 31 * result + (offset?.hashCode() ?: 0)
        result = 31 * result + (limit?.hashCode() ?: 0)
        result = 31 * result + if (results == null) 0 else results.hashCode()
        return result
    }

    override fun toString(): String {
        return "MembersResponse(count=$count, offset=$offset, limit=$limit, results=$results)"
    }


}
