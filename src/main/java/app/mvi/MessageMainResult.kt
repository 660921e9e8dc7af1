/*
 * Wraps a message-main response, an ApiError, or an empty outcome. Success lets callers read the
 * response through the data alias.
 */
package app.mvi

import app.community.MessageMainResponse
import app.community2.ApiError

sealed class MessageMainResult {
    data class Success(val messageMainResponse: MessageMainResponse) : MessageMainResult() { val data get() = messageMainResponse }
    data class Error(val error: ApiError) : MessageMainResult()
    object Empty : MessageMainResult()
}
