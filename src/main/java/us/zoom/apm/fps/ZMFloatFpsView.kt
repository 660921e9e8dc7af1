/*
 * A LinearLayout that inflates the zm_float_fps layout into itself and keeps references to the
 * TextViews for current and average FPS. Every constructor calls initViews, so both lateinit
 * fields are set by the time construction finishes.
 */
package us.zoom.apm.fps

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.videomeetings.R

class ZMFloatFpsView : LinearLayout {
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initViews(context)
    }

    lateinit var avgFpsText: TextView
    lateinit var curFpsText: TextView

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.zm_float_fps, this)
        // The !! makes construction fail if the inflated layout lacks either id, rather than
        // leaving a lateinit field unset.
        curFpsText = findViewById<TextView>(R.id.cur_fps)!!
        avgFpsText = findViewById<TextView>(R.id.avg_fps)!!

        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
