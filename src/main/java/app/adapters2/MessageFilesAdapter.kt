/*
 * Shows one message's attachments as rows, and the file extension picks how each row looks: an
 * image, a video thumbnail with a duration, or a generic file with a name and an icon. A size
 * label is shown only when the asset's fileSize parses as a whole number. Tapping the image, the
 * thumbnail or the file area opens the asset through FileHelper, which receives the message, the
 * whole files list and the fragment's parentMessage. A tap anywhere else on the row opens the
 * message thread. The play/pause button hands the row's audio controls to the fragment.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.attachments.MessageFragment
import app.community.Asset
import app.community.MessageModel
import app.community3.CommunityUtils
import app.community3.FileHelper
import app.community3.ImageLoader
import app.databinding.ItemMessageFileBinding

class MessageFilesAdapter(
    private val activity: AppCompatActivity,
    private val fragment: MessageFragment,
    private val messageModel: MessageModel,
    private val files: ArrayList<Asset>
) : RecyclerView.Adapter<MessageFilesAdapter.FileViewHolder>() {

    private var lastPosition = -1
    private val logTag = "FreeSessionAdapter"

    /**
     * This fragment parameter is nullable and shadows the constructor property; every call in this
     * adapter passes the non-null property.
     */
    private fun openFile(activity: AppCompatActivity,fragment: MessageFragment?, file: Asset) {
        FileHelper.openFile(activity, fragment, file, messageModel,files,"message", fragment?.parentMessage)
    }

    class FileViewHolder(val binding: ItemMessageFileBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return files.size
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = files[position]

        // Branch order decides ties: an extension that both helpers accept is shown as an image.
        // Anything that is neither an image nor a video gets the generic file layout.
        when {
            FileHelper.isImage(file.extension) -> {
                holder.binding.imageLayout.visibility = View.VISIBLE
                holder.binding.fileLayout.visibility = View.GONE
                holder.binding.videoLayout.visibility = View.GONE
                holder.binding.audioLayout.visibility = View.GONE
                ImageLoader.loadImage(holder.binding.ivImage, file.url)
            }
            FileHelper.isVideo(file.extension) -> {
                holder.binding.imageLayout.visibility = View.GONE
                holder.binding.fileLayout.visibility = View.GONE
                holder.binding.audioLayout.visibility = View.GONE
                holder.binding.videoLayout.visibility = View.VISIBLE
                ImageLoader.loadImage(holder.binding.ivVideoThumbnail, file.thumbnailUrl)
                // A missing duration counts as 0, and the Long is narrowed to Int before it is
                // formatted.
                holder.binding.txtDuration.text = CommunityUtils.formatDuration(
                    (file.duration ?: 0L).toInt()
                )
            }
            else -> {
                holder.binding.imageLayout.visibility = View.GONE
                holder.binding.fileLayout.visibility = View.VISIBLE
                holder.binding.videoLayout.visibility = View.GONE
                holder.binding.txtFileName.text = file.name
                holder.binding.ivFileIcon.setImageResource(FileHelper.getIconForExtension(file.extension))
            }
        }

        // Show file size if available
        val fileSizeValue = file.fileSize?.toLongOrNull()
        // A null fileSize also reaches the else branch, through the safe call.
        if (fileSizeValue != null) {
            holder.binding.txtFileSize.visibility = View.VISIBLE
            // A fileSize that is empty or not a whole number, for example "1.5", hides the
            // size instead.
            holder.binding.txtFileSize.text = CommunityUtils.formatFileSize(fileSizeValue)
        } else {
            holder.binding.txtFileSize.visibility = View.GONE
        }

        // These three content views have their own listeners, so a tap on them opens the file and
        // does not reach the row listener below.
        holder.binding.fileLayout.setOnClickListener {
            openFile(activity, fragment, file)
        }
        holder.binding.ivImage.setOnClickListener {
            openFile(activity, fragment, file)
        }
        holder.binding.ivVideoThumbnail.setOnClickListener {
            openFile(activity, fragment, file)
        }

        // Taps outside the content views, such as on the size label, open the thread with
        // "reply_list".
        holder.itemView.setOnClickListener {
            fragment.openThread(messageModel,"reply_list")
        }

        // Audio file
        holder.binding.ibPlayPause.setOnClickListener {

            // A null url makes the button do nothing. The position sent is the one captured when
            // the row was bound.
            file.url?.let {
                fragment.handleAudioPlayPause(
                    position = position,
                    ibPlayPause = holder.binding.ibPlayPause,
                    txtDuration = holder.binding.txtAudioDuration,
                    audioSeekBar = holder.binding.audioSeekBar,
                    audioPath = it
                )
            }


        }


    }

    /**
     * Inflates with parent but without attaching, so RecyclerView can add the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val inflater = LayoutInflater.from(activity)
        val binding = ItemMessageFileBinding.inflate(inflater, parent, false)
        return FileViewHolder(binding)
    }
}
