package base

/** The MVI view model base under the name the auth and live-session models use. */
typealias BaseViewModel<STATE, EVENT> = core.ChannelViewModel<STATE, EVENT>
