/*
 * Holds one process-wide flag, volatile so a write on one thread is seen by readers on others.
 */
package app.notificationstate

/** Whether community push notifications are held back (set while the chat itself is on screen). */
object NotificationState {
    @Volatile
    var suppressed: Boolean = false

    @JvmStatic
    fun isSuppressed(): Boolean = suppressed
}
