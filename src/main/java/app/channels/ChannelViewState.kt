package app.channels

/** Community state the home screen reads when the Community tab is opened. */
object ChannelViewState {
    /** True while a minimized audio-room session runs (AudioRoomsActivity), so the Community tab rejoins it instead of the chat. */
    var isAudioRoomEnabled: Boolean = false
}
