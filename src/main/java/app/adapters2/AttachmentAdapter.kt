/*
 * The adapter shares its list with its owner: attachments and items are the same object, and every
 * change goes through it before a notify call. Files are matched by their local path, so progress,
 * status and removal all act on the first item with that path. Removal also changes
 * MessageFragment's asset list and its send button, so the fragment's state follows the row.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.attachments.MessageFragment
import app.community.AttachmentItem
import app.community.UploadStatus
import app.community3.FileHelper
import app.community3.ImageLoader
import app.databinding.AttachmentItemBinding
import java.io.File

/**
 * The attachments row above the chat input: one card per picked file (image, audio with play/pause, other files)
 * with its upload progress; the close button drops it from the row and from the message being written.
 */
class AttachmentAdapter(
    private val activity: AppCompatActivity,
    val attachments: ArrayList<AttachmentItem>,
    private val fragment: MessageFragment,
) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    val items: ArrayList<AttachmentItem> get() = attachments

    class AttachmentViewHolder(val binding: AttachmentItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AttachmentViewHolder(AttachmentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val item = attachments[position]
        val b = holder.binding
        val path = item.path
        // Videos use the image card and audio gets its own card; any other type falls into the
        // generic card.
        val isImage = FileHelper.isImage(path) || FileHelper.isVideo(path)
        val isAudio = FileHelper.isAudio(path)
        b.cardAdd.visibility = View.GONE
        b.cardImage.visibility = if (isImage) View.VISIBLE else View.GONE
        b.cardAudio.visibility = if (isAudio) View.VISIBLE else View.GONE
        b.cardOtherAttachments.visibility = if (!isImage && !isAudio) View.VISIBLE else View.GONE
        if (isImage) ImageLoader.loadImageFile(b.ivImage, path?.let { File(it) })
        b.txtFileName.text = FileHelper.getFileName(path)
        // The size is read from the file on disk at bind time; with no path the text stays empty.
        b.txtFileSize.text = path?.let { app.community3.CommunityUtils.formatFileSize(File(it).length()) }
        val uploading = item.uploadStatus == UploadStatus.STARTED
        // The bar is visible only while the status is STARTED; the progress value is set in every
        // case.
        b.linearProgressBar.visibility = if (uploading) View.VISIBLE else View.GONE
        b.linearProgressBar.progress = item.progress
        b.ibPlayPause.setOnClickListener {
            // bindingAdapterPosition is read at click time, so it accounts for rows removed since
            // this bind.
            if (path != null) fragment.handleAudioPlayPause(holder.bindingAdapterPosition, b.ibPlayPause, b.txtAudioDuration, b.audioSeekBar, path)
        }
        b.ibClose.setOnClickListener { path?.let { removeAttachment(it) } }
    }

    fun addAttachment(item: AttachmentItem) {
        attachments.add(item)
        notifyItemInserted(attachments.size - 1)
    }

    fun updateProgress(path: String?, progress: Int) {
        val index = attachments.indexOfFirst { it.path == path }
        if (index < 0) return
        attachments[index].progress = progress
        // Only the notify is posted to the UI thread and the item changes on the calling thread;
        // updateStatus, by contrast, notifies on whatever thread calls it.
        activity.runOnUiThread { notifyItemChanged(index) }
    }

    fun updateStatus(path: String?, status: UploadStatus) {
        val index = attachments.indexOfFirst { it.path == path }
        if (index < 0) return
        attachments[index].uploadStatus = status
        notifyItemChanged(index)
    }

    /** Drops the file from the row and from the uploaded assets of the message being written. */
    fun removeAttachment(path: String) {
        val index = attachments.indexOfFirst { it.path == path }
        if (index < 0) return
        attachments.removeAt(index)
        // Every asset with that local path leaves the fragment's list, while the row loses only
        // its first match.
        fragment.attachmentList.removeAll { it.localPath == path }
        notifyItemRemoved(index)
        // The send button is refreshed last, after both lists have changed.
        fragment.updateSendButton()
    }
}
