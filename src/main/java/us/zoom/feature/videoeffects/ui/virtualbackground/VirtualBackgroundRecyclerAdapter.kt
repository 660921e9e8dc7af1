/*
 * Renders virtual background choices as a RecyclerView list and forwards taps to an optional
 * listener. Both the item count and each bound item are read live from vbUseCase.getState(), so
 * the state must change before the adapter is notified. onBindViewHolder looks up the item by
 * position and has ViewHolder.bind fill the views by item kind: none, add, blur or image. It then
 * attaches click handlers that call the listener, and item taps also announce the display name
 * when accessibility is on. bind writes a computed display name back onto the item, and the
 * thumbnail and delete button descriptions then read it.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder



import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundItemBinding
import us.zoom.proguard.VirtualBackgroundUseCase
import us.zoom.videomeetings.R



/**
 * vbUseCase supplies the item list and also the rules for whether each item is disabled or
 * deletable.
 */
class VirtualBackgroundRecyclerAdapter(val vbUseCase: VirtualBackgroundUseCase) : RecyclerView.Adapter<VirtualBackgroundRecyclerAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "ZmVirtualBackgroundRecyclerAdapter"
    }

    /**
     * When this is null, taps on items and delete buttons do nothing, because every call goes
     * through a safe call.
     */
    var listener: Listener? = null

    inner class ViewHolder(val binding: VirtualBackgroundItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets the label, the icon and the thumbnail request, so a recycled holder
         * never keeps views from the kind of item it showed before; the none, add and blur items
         * use their label string as the name.
         */
        fun bind(item: VirtualBackgroundItem, position: Int) {
            val context = binding.root.context ?: return
            var name = ""
            val requestBuilder: RequestBuilder<Drawable>
            when {
                item.isNoneItem() -> {
                    name = context.getString(R.string.zm_lbl_virtual_background_none_item_262452)
                    binding.labelText.apply {
                        visibility = View.VISIBLE
                        setText(R.string.zm_lbl_virtual_background_none_item_262452)
                    }
                    binding.iconImage.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_ve_none)
                    }
                    requestBuilder = Glide.with(context).load(R.drawable.zm_ve_item_default_bg)
                }
                item.isAddItem() -> {
                    name = context.getString(R.string.zm_lbl_virtual_background_add_item_327545)
                    binding.labelText.apply {
                        visibility = View.VISIBLE
                        setText(R.string.zm_lbl_virtual_background_add_item_327545)
                    }
                    binding.iconImage.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_ve_add)
                    }
                    requestBuilder = Glide.with(context).load(R.drawable.zm_ve_item_default_bg)
                }
                item.isBlurItem() -> {
                    name = context.getString(R.string.zm_lbl_virtual_background_blur_item_262452)
                    binding.labelText.apply {
                        visibility = View.VISIBLE
                        setText(R.string.zm_lbl_virtual_background_blur_item_262452)
                    }
                    binding.iconImage.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_ve_blur)
                    }
                    requestBuilder = Glide.with(context).load(R.drawable.zm_ic_vb_blur)
                }
                else -> {
                    // Image items hide the label and icon, load their file path with centerCrop,
                    // and take their own name.
                    binding.labelText.visibility = View.GONE
                    binding.iconImage.visibility = View.GONE
                    requestBuilder = Glide.with(context).load(item.getImagePath()).centerCrop()
                    name = item.getName()
                }
            }
            requestBuilder.into(binding.thumbnailImage)
            // Disabled items are drawn at 20% opacity, but onBindViewHolder attaches their click
            // listeners all the same.
            binding.contentContainer.alpha = if (vbUseCase.isItemDisabled(item)) 0.2f else 1f

            // Names carrying the internal "zmvb" marker are shown as a generic numbered image label
            item.setDisplayName(
                if (name.startsWith("zmvb", false)) {
                    "${context.getString(R.string.zm_sip_sms_summary_single_image_187397)} $position"
                } else {
                    // A name such as "zmvb_01" bound at position 3 becomes the single-image string
                    // plus " 3"; position is the 0-based adapter index, and the special items take
                    // up indexes too.
                    name
                }
            )

            binding.thumbnailImage.apply {
                isSelected = item.isSelected()
                contentDescription = item.getDisplayName()
            }
            // The root and the thumbnail both mirror the item's selection state, so selector
            // drawables can react to it.
            binding.root.isSelected = item.isSelected()
            binding.deleteButton.apply {
                contentDescription = "${context.getString(R.string.zm_sip_accessbility_delete_button_61381)} ${item.getDisplayName()}"
                // Whether the item can be deleted is decided by the use case for each item; when
                // it can't, the button is GONE and takes no space.
                visibility = if (vbUseCase.canDeleteItem(item)) View.VISIBLE else View.GONE
            }
            binding.selectedIndicator.visibility = if (item.isSelected()) View.VISIBLE else View.GONE
            // The extra indicator is hidden on every bind.
            binding.extraIndicator.visibility = View.GONE
        }
    }

    /**
     * Only when accessibility is enabled does this format the label into a string resource and
     * announce it from the tapped view; otherwise it does nothing.
     */
    private fun setAccessibilityLabel(view: View, label: String?) {
        val ctx = view.context ?: return
        if (AccessibilityUtils.isAccessibilityEnabled(ctx)) {
            val accessibilityLabel = ctx.getString(
                R.string.zm_accessibility_region_country_code_selected_46328, label
            )
            AccessibilityUtils.announceForAccessibility(view, accessibilityLabel)
        }
    }

    private fun onItemClick(item: VirtualBackgroundItem, view: View) {
        listener?.onItemSelected(item)
        setAccessibilityLabel(view, item.getDisplayName())
    }

    /**
     * The view argument is unused, and no announcement is made for deletes.
     */
    private fun onDeleteClick(item: VirtualBackgroundItem, view: View) {
        listener?.onItemDeleteRequested(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = VirtualBackgroundItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * If position is past the end of the current list, nothing is bound and the holder keeps its
     * old content and listeners; the listeners set below capture the item as it was at bind time.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = vbUseCase.getState().getItems().getOrNull(position) ?: return
        holder.bind(item, position)
        holder.binding.apply {
            root.setOnClickListener {
                onItemClick(item, it)
            }
            deleteButton.setOnClickListener {
                onDeleteClick(item, it)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is read from the live state each time, so it must match the list that
        // onBindViewHolder indexes.
        return vbUseCase.getState().getItems().size
    }

    /**
     * Implemented by the host, which receives item selections and delete requests.
     */
    interface Listener {
        fun onItemSelected(item: VirtualBackgroundItem)
        fun onItemDeleteRequested(item: VirtualBackgroundItem)
    }
}
