/*
 * Row code passes dp values and a TitleWithIconBinding here, so every feed row gets its title and
 * spacing the same way. The object keeps no state.
 */
package torvobex

import android.content.Context
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.databinding2.TitleWithIconBinding
import app.util.GenUtil
import com.galridex.reader.home.activities.BaseActivity

/** Shared layout code of the home-feed rows: the section title with its icon, and the row margins (in dp). */
object ViewLayoutHelper {

    /**
     * The icon is always made visible, even when a row binds a null title.
     */
    fun bindTitle(activity: BaseActivity, title: String?, icon: Int, titleBinding: TitleWithIconBinding) {
        titleBinding.titleText.text = title
        titleBinding.titleIcon.setImageResource(icon)
        titleBinding.titleIcon.visibility = View.VISIBLE
    }

    fun createMargins(context: Context, marginLeftAndTop: Int, marginRightAndBottom: Int): LinearLayoutCompat.LayoutParams {
        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        // Both values go from dp to pixels through GenUtil. With 8 and 4, left and top get the
        // pixels of 8dp, and right and bottom those of 4dp.
        val start = GenUtil.dipToPixels(marginLeftAndTop.toFloat())
        val end = GenUtil.dipToPixels(marginRightAndBottom.toFloat())
        params.setMargins(start, start, end, end)
        return params
    }
}
