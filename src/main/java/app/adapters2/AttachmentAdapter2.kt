/*
 * Shows attachment items as images with a selection marker and lets the user select up to five of
 * them. Selection state lives in each AttachmentItem's mutable isSelected flag, so the list passed
 * in is the same list the caller reads back through getItems. Tapping an image runs
 * toggleItemSelection, which flips that flag and rebinds the row. It then shows the dialog's done
 * button while at least one item is selected and hides it otherwise.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.attachments.ChooseAttachmentDialogFragment
import app.community.AttachmentItem
import app.community3.CommunityUtils
import app.community3.ImageLoader
import app.databinding.RecentMediaItemBinding
import app.resources.DrawableIds

class AttachmentAdapter2(
    private val activity: AppCompatActivity,
    private val items: List<AttachmentItem>,
    private val dialog: ChooseAttachmentDialogFragment,
) :
    RecyclerView.Adapter<AttachmentAdapter2.AttachmentViewHolder>() {


    /**
     * The marker is chosen from isSelected on every bind, so after notifyItemChanged the row
     * redraws with the tick or the empty circle to match the flag.
     */
    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        try {
            val item = items[position];

            ImageLoader.loadImage(holder.getBinding().image, item.path);
            if (item.isSelected) {
                holder.getBinding().selectUnselect.setImageResource(DrawableIds.ic_n_tick);
            } else {
                holder.getBinding().selectUnselect.setImageResource(DrawableIds.shape_circle);
            }
            // The listener captures the item and the position from this bind; the next bind
            // replaces it.
            holder.getBinding().image.setOnClickListener(View.OnClickListener {

                toggleItemSelection(this, item, position, it)


            })
        } catch (e: Exception) {
            // On any exception the trace is printed and the row may be left partly bound.
            e.printStackTrace();
        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val binding = RecentMediaItemBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false
        );

        return AttachmentViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    class AttachmentViewHolder(private val binding: RecentMediaItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        public fun getBinding(): RecentMediaItemBinding {
            return binding

        }


    }

    public fun getItems(): List<AttachmentItem> {
        return items
    }

    companion object {

        private fun toggleItemSelection(
            adapter: AttachmentAdapter2,
            item: AttachmentItem,
            position: Int,
            it: View?
        ) {
            val selectedItems = adapter.items.filter { it.isSelected }
            // The cap applies only when selecting, and deselecting always goes through. For
            // example, with five selected, tapping a sixth shows the toast and changes nothing,
            // while tapping one of the five clears it.
            if (!item.isSelected && selectedItems.count() >= 5) {
                CommunityUtils.showLongToast(
                    adapter.activity,
                    "Maxmimum 5 images can be selected at a time."
                )
            } else {
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
            }
            // Runs after every tap, including a rejected one, so the done button always matches
            // the current selection count.
            if (adapter.items.filter { it.isSelected }.count() > 0) {
                adapter.dialog.binding.doneButton.visibility = View.VISIBLE;
            } else {
                adapter.dialog.binding.doneButton.visibility = View.GONE;
            }
        }

    }


}
