/*
 * bind sets nothing but the root's visibility to VISIBLE, so the row shows whenever the list binds
 * it.
 */
package app.adapters2

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LoaderItemBinding

/** The "loading more" row at the end of a paged list. */
class LoadingViewHolder(private val activity: AppCompatActivity, private val binding: LoaderItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind() {
        binding.root.visibility = View.VISIBLE
    }
}
