/*
 * Represents the outcome of a message-main request as a response, an ApiError, or empty. Success
 * also exposes the response as data.
 */
package app.mvi

import app.community.MessageMainResponse
import app.community2.ApiError

sealed class MessageMainOutcome {
    data class Success(val messageMainResponse: MessageMainResponse) : MessageMainOutcome() { val data get() = messageMainResponse }
    data class Error(val error: ApiError) : MessageMainOutcome()
    object Empty : MessageMainOutcome()
}
