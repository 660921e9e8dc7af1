/*
 * Shows the avatar use case's items as padded text rows and forwards taps and long taps to one
 * optional listener. No copy of the items is kept: the count and each binding read
 * useCase.getItems() at the moment they are called.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarUseCase
import us.zoom.videomeetings.R

/** The avatar list: tap selects (or adds), long tap opens the actions of a created avatar, remove deletes. */
class AvatarAdapter(private val useCase: AvatarUseCase) : RecyclerView.Adapter<AvatarAdapter.ViewHolder>() {
    interface Listener {
        fun onItemClick(item: AvatarItem)
        fun onRemoveClick(item: AvatarItem)
        fun onItemLongClick(item: AvatarItem)
    }

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of the list leaves the holder as it was, keeping its previous
        // text and listeners.
        val item = useCase.getItems().getOrNull(position) ?: return
        // The add button is checked before index -1, the none entry; every other item shows its
        // own name.
        holder.label.text = when {
            item.isAddButton() -> holder.label.context.getString(R.string.meeting_avatar_add)
            item.index == -1 -> holder.label.context.getString(R.string.zm_lbl_virtual_background_none_item_262452)
            else -> item.name
        }
        holder.label.isSelected = item.isSelected
        holder.label.setOnClickListener { listener?.onItemClick(item) }
        // Returning true consumes the long tap, so no click follows it.
        holder.label.setOnLongClickListener {
            listener?.onItemLongClick(item)
            true
        }
    }

    override fun getItemCount() = useCase.getItems().size
}
