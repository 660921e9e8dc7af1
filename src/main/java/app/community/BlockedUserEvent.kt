package app.community

/** Posted on the event bus when a member is blocked or unblocked elsewhere in the app. */
data class BlockedUserEvent(val user: BlockedUser? = null)
