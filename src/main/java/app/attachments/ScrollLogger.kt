/*
 * Logs the scroll direction of a NestedScrollView on each change. It also logs a marker when
 * scrollY equals the view's measured height minus its first child's.
 */
package app.attachments

import android.util.Log
import androidx.core.widget.NestedScrollView
import app.mvi.tagOf

class ScrollLogger : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        if (scrollY > oldScrollY) {
            Log.i(tagOf(this), "Scroll DOWN")
        }
        if (scrollY < oldScrollY) {
            Log.i(tagOf(this), "Scroll UP")
        }
        // Requires at least one child, since getChildAt(0) returns null otherwise.
        if (scrollY == (v.measuredHeight - v.getChildAt(0).measuredHeight)) {
            Log.i(tagOf(this), "BOTTOM SCROLL")
        }
    }
}
