/*
 * Models a single-channel request as Loading, Success with a ChannelModel (also readable as data),
 * or Error.
 */
package app.mvi

import app.community.ChannelModel
import app.community2.ApiError

sealed class ChannelResult {
    object Loading : ChannelResult()
    data class Success(val channelModel: ChannelModel) : ChannelResult() { val data get() = channelModel }
    data class Error(val error: ApiError) : ChannelResult()
}
