/*
 * Represents the outcome of a message-suggestions request as suggestions, an ApiError, or empty.
 * Success may hold null suggestions, which data returns unchanged.
 */
package app.mvi

import app.community.MessageSuggestions
import app.community2.ApiError

sealed class MessageSuggestionsResult {
    data class Success(val messageSuggestions: MessageSuggestions?) : MessageSuggestionsResult() { val data get() = messageSuggestions }
    data class Error(val error: ApiError) : MessageSuggestionsResult()
    object Empty : MessageSuggestionsResult()
}
