/*
 * Single callback method; the boolean carries the keyboard's new state.
 */
package keyboard

/** Told by KeyboardVisibilityListener when the soft keyboard opens or closes. */
interface KeyboardVisibilityCallback {
    fun onKeyboardVisibilityChanged(isOpen: Boolean)
}
