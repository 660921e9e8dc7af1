/*
 * Lists Asset files for display. Images get a preview loaded from their URL, and every other file
 * type gets an icon chosen by its type. Each row shows the formatted timestamp and the file name.
 * Tapping a row hands the file, together with the whole list, to FileHelper.openFile. Because
 * holders are reused, each bind sets the visibility of both the icon view and the thumbnail view.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.community.Asset
import app.community3.CommunityUtils
import app.community3.FileHelper
import app.community3.ImageLoader
import app.databinding.FileItemBinding

class FilesAdapter(
    private val activity: AppCompatActivity,
    private val filesList: ArrayList<Asset>,
) : RecyclerView.Adapter<FilesAdapter.FilesViewHolder>() {
    private val tag = "FreeSessionAdapter"


    fun getFilesList(): ArrayList<Asset> {
        return filesList;
    }

    override fun onBindViewHolder(holder: FilesViewHolder, position: Int) {
        val file = filesList[position]


        // Only one of the two image views is visible at a time. Setting both on each bind stops a
        // recycled row from showing a previous file's image.
        if (FileHelper.isImage(file.type)) {
            holder.getBinding().thumbnail.visibility = View.GONE
            holder.getBinding().icon.visibility = View.VISIBLE
            ImageLoader.load(holder.getBinding().icon, file.url)
        }
        else{
            holder.getBinding().thumbnail.visibility = View.VISIBLE
            holder.getBinding().icon.visibility = View.GONE
            holder.getBinding().thumbnail.setImageResource(FileHelper.getIconForExtension(file.type))

        }

        // The timestamp goes into titleText and the file name into timeText.
        holder.getBinding().titleText.text =
            CommunityUtils.formatTimeAndOrdinalDate(file.timestamp)
        holder.getBinding().timeText.text =
            file.name

        holder.itemView.setOnClickListener { openChannelDetails(this,file, it) }


    }

     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilesViewHolder {
        val binding = FileItemBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false);

        return FilesViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return filesList.size
    }

    class FilesViewHolder(private val binding: FileItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        public fun getBinding(): FileItemBinding {
            return binding

        }


    }

    companion object {


        private fun openChannelDetails(
            adapter: FilesAdapter,
            file: Asset,
            it: View?
        ) {
            // Passes the full list along with the tapped file and the "channel_details" string;
            // the two other arguments are null.
            FileHelper.openFile(adapter.activity, null, file, null, adapter.filesList, "channel_details")
        }

    }


}
