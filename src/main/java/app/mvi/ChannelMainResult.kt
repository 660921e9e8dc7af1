/*
 * Models a channel-list request as Loading, Success carrying a ChannelMainResponse, or Error
 * carrying an ApiError.
 */
package app.mvi

import app.community.ChannelMainResponse
import app.community2.ApiError

sealed class ChannelMainResult {
    object Loading : ChannelMainResult()
    data class Success(val channelMainResponse: ChannelMainResponse) : ChannelMainResult()
    data class Error(val error: ApiError) : ChannelMainResult()
}
