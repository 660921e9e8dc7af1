/*
 * Shows the video-filter use case's items as padded text rows and passes a tapped item to an
 * optional listener. The items come from ZmVideoEffectsServiceImpl's singleton, looked up again on
 * every items() call. So getItemCount and each bind read whatever list the use case holds at that
 * moment.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.proguard.VideoEffectsEmitter
import us.zoom.proguard.VideoEffectsEventC
import us.zoom.videomeetings.R

/** The video-filter list; a tap hands the filter to the listener. */
class VideoFilterAdapter(private val emitter: VideoEffectsEmitter) : RecyclerView.Adapter<VideoFilterAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: VideoEffectsEventC)
    }

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private fun items() = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.videoFilterUseCase.getItems()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position outside the list leaves the holder unchanged.
        val item = items().getOrNull(position) ?: return
        // An empty name shows the none label, so a filter named "" reads as the virtual background
        // none item.
        holder.label.text = item.name.ifEmpty { holder.label.context.getString(R.string.zm_lbl_virtual_background_none_item_262452) }
        holder.label.isSelected = item.isSelected
        holder.label.setOnClickListener { listener?.onItemClick(item) }
    }

    override fun getItemCount() = items().size
}
