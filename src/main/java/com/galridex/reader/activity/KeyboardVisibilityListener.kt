/*
 * Detects the soft keyboard by comparing the root view's height with the height of the visible
 * window frame after each layout pass. It calls the callback only when the detected state changes.
 */
package com.galridex.reader.activity

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import keyboard.KeyboardVisibilityCallback

class KeyboardVisibilityListener(
    private val view: View,
    private val callback: KeyboardVisibilityCallback
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val visibleFrame = Rect()
    private val minHeightDp = 100
    // 48 dp of extra margin on top of the minimum height
    private val thresholdDp = minHeightDp + 48
    /**
     * Starts false, so a first layout with the keyboard hidden does not call the callback.
     */
    private var isKeyboardVisible = false

    override fun onGlobalLayout() {
        // The dp threshold is converted to pixels on every pass; at density 2.0, 148 dp becomes
        // 296 px.
        val threshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp.toFloat(), view.resources.displayMetrics).toInt()
        view.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = view.rootView.height
        // Example: a 2000 px root with a 1200 px visible frame differs by 800 px, which is at
        // least 296, so the keyboard counts as visible.
        val keyboardVisible = screenHeight - (visibleFrame.bottom - visibleFrame.top) >= threshold

        if (keyboardVisible != isKeyboardVisible) {
            isKeyboardVisible = keyboardVisible
            callback.onKeyboardVisibilityChanged(isKeyboardVisible)
        }
    }
}
