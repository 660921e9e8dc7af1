package core

import app.mvi.tagOf

/** Log tag of the receiver (its class name, at most 23 characters). */
val Any.TAG: String
    get() = tagOf()
