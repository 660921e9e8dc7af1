/*
 * Custom View with no drawing or behavior of its own; both constructors only call View's.
 */
package us.zoom.apm.fps

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FpsChartView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
