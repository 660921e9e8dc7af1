package app.channels

/** Community state the home screen reads when the Community tab is opened. */
object ChannelViewState {
    /** True while the community's opening screen is its audio room instead of the chat. */
    var isAudioRoomEnabled: Boolean = false
}
