/*
 * A FrameLayout holding one content view that subclasses supply through setContentView, which
 * drops any earlier child. The full-screen state lives here. setFullScreen changes it only when
 * the value differs, makes the subclass leave edit mode when leaving full screen, and then
 * notifies the single listener. Each setFullScreenListener call replaces that listener.
 */
package com.belrozo.videobox.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A bottom panel that can be expanded to full screen. Subclasses give their content (setContentView), the text
 * of the top bar's right button and the edit-mode handling; listeners hear full-screen changes.
 */
abstract class ZmBaseBottomDraggableView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private var fullScreen = false
    private var fullScreenListener: ((Boolean) -> Unit)? = null
    private var draggable = true

    abstract fun exitEditMode()

    abstract fun toggleEditMode()

    abstract fun getLogTag(): String

    abstract fun getTopbarRightBtnText(): String

    fun setContentView(view: View) {
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setFullScreenListener(listener: (Boolean) -> Unit) {
        fullScreenListener = listener
    }

    fun isFullScreen() = fullScreen

    fun setFullScreen(full: Boolean) {
        // Setting the same value again neither exits edit mode nor notifies the listener.
        if (fullScreen == full) return
        fullScreen = full
        // Edit mode is left before the listener hears false, so the listener sees the panel
        // already out of edit mode.
        if (!full) exitEditMode()
        fullScreenListener?.invoke(full)
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    /** Refreshes the top bar: its right button shows getTopbarRightBtnText(). */
    open fun updateTopbar() {
        contentDescription = getTopbarRightBtnText()
    }
}
