/*
 * Adds 10dp of space above each group header row in an ExpandableRecyclerView, asking the adapter
 * whether a row's view type is a group. Child rows get no extra offset. Both overrides cast the
 * parent to that view class, so the decoration works only there.
 */
package app.community3

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pokercc.android.expandablerecyclerview.ExpandableRecyclerView

class GroupSpacingDecoration : RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint = Paint().apply {
        color = -592136
        strokeWidth = CommunityUtils.dpToPx(1f)
    }
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The cast throws ClassCastException if the decoration is attached to a plain
        // RecyclerView.
        val adapter = (parent as ExpandableRecyclerView).requireAdapter()
        val viewType = parent.getChildViewHolder(view).itemViewType
        val isGroup = adapter.isGroup(viewType)
        if (isGroup) {
            // dpToPx returns a float, so toInt truncates the spacing to whole pixels.
            val spacing = CommunityUtils.dpToPx(10f)
            outRect.top = spacing.toInt()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Nothing is drawn; the adapter and layout manager are only resolved.
        val erv = parent as ExpandableRecyclerView
        val adapter = erv.requireAdapter()
        val layoutManager = erv.layoutManager!!
    }
}
