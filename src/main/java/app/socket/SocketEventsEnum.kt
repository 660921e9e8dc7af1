package app.socket

/** The connection states MessageFragment subscribes to are the SocketEvent values SocketManager posts: one type. */
typealias SocketEventsEnum = app.events.SocketEvent
