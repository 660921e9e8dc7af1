/*
 * Holds one app-wide flag that starts false; only keepOn changes it.
 */
package display

/** Whether an audio room asks to keep the screen on (the room screen's window flag follows it). */
object ScreenWakeLock {
    var isKeptOn: Boolean = false
        private set

    fun keepOn(on: Boolean) {
        isKeptOn = on
    }
}
