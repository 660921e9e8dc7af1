/*
 * Payload-free call outcome: Idle, Empty, or Error wrapping an ApiError.
 */
package auth.model

import errors.ApiError

sealed class StatusResult {
    object Idle : StatusResult()
    object Empty : StatusResult()
    data class Error(val error: ApiError) : StatusResult()
}
