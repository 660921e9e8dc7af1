/*
 * Models a members request as Loading, Success holding a MembersResponse, or Error holding an
 * ApiError.
 */
package app.mvi

import app.community.MembersResponse
import app.community2.ApiError

sealed class MembersResult {
    object Loading : MembersResult()
    data class Success(val membersResponse: MembersResponse) : MembersResult()
    data class Error(val error: ApiError) : MembersResult()
}
