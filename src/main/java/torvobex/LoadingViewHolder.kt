/*
 * Sizes the loading row: in a horizontal strip it gets a fixed height converted from dp to pixels,
 * and otherwise it wraps its content.
 */
package torvobex

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemLoadingBinding
import app.util.GenUtil
import com.galridex.reader.home.activities.BaseActivity

/** The "loading more" row of the home-feed lists; in a horizontal strip it takes the cards' height (in dp). */
class LoadingViewHolder(private val activity: BaseActivity, val binding: ItemLoadingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setLoadingHeight(isHorizontal: Boolean = false, height: Int = 135) {
        // The root may have no layout params before it is attached, so wrap-content RecyclerView
        // params are created.
        val params = binding.root.layoutParams ?: RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.height = if (isHorizontal) GenUtil.dipToPixels(height.toFloat()) else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.layoutParams = params
    }
}
