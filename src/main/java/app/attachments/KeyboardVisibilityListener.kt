/*
 * Decides on each global layout pass whether the soft keyboard is shown, by comparing the root
 * view height with the visible window frame, and reacts only when that state flips. When the
 * keyboard appears, it posts a scroll of the message list to position 0 after 100 ms, unless the
 * emoji picker or reply mode is active.
 */
package app.attachments

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import app.mvi.tagOf

class KeyboardVisibilityListener(private val view: View, private val fragment: MessageFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val minHeightDp = 100
    /**
     * A 148 dp threshold: any smaller height gap is treated as no keyboard.
     */
    private val keyboardThresholdDp = minHeightDp + 48
    private var keyboardVisible = false
    private val visibleFrame = Rect()

    private fun resetScroll(messageFragment: MessageFragment) {
        if (!messageFragment.emojiPickerOpen && !messageFragment.inReplyMode) {
            messageFragment.binding.rvMessages.scrollToPosition(0)
        }
        // The emoji picker flag is cleared whether or not the scroll happened.
        messageFragment.emojiPickerOpen = false
    }

    override fun onGlobalLayout() {
        // Converts dp to pixels for the current display density on every pass.
        val keyboardThresholdPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            keyboardThresholdDp.toFloat(), view.resources.displayMetrics,
        )

        view.getWindowVisibleDisplayFrame(visibleFrame)

        // Height covered outside the visible frame: a 2000 px root with a visible frame of 0..1400
        // gives 600.
        val heightDiff = view.rootView.height - (visibleFrame.bottom - visibleFrame.top)

        val isVisible = heightDiff >= keyboardThresholdPx

        // True only when the new state differs from the stored one, so repeated layouts in the
        // same state change nothing.
        if (isVisible == keyboardVisible.not()) {
            keyboardVisible = isVisible

            if (keyboardVisible) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetScroll(fragment) },
                    100,
                )
            }

            Log.d(tagOf(this), "onGlobalLayout: $keyboardVisible")
        } else {
            if (keyboardVisible) {
                Log.i("Keyboard state", "Ignoring global layout change...")
            }
        }
    }
}
