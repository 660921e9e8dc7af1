/*
 * Represents the outcome of a members request as a Member list, an ApiError, or an empty result.
 */
package app.mvi

import app.community.Member
import app.community2.ApiError

sealed class MembersResult2 {
    data class Success(val membersList: List<Member>) : MembersResult2()
    data class Error(val error: ApiError) : MembersResult2()
    object Empty : MembersResult2()
}
