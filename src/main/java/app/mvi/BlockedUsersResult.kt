/*
 * Represents a blocked-users request as Loading, Success holding a BlockedUserList, or Error
 * holding an ApiError.
 */
package app.mvi

import app.community.BlockedUserList
import app.community2.ApiError

sealed class BlockedUsersResult {
    object Loading : BlockedUsersResult()
    data class Success(val blockedUsersList: BlockedUserList) : BlockedUsersResult()
    data class Error(val error: ApiError) : BlockedUsersResult()
}
