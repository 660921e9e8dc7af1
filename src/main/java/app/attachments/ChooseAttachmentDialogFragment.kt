/*
 * Shows a bottom sheet that lets the user add attachments to a parent MessageFragment. The camera,
 * library and file rows hand off to the parent, and each of them dismisses the sheet. A
 * recent-media strip holds at most 20 MediaStore images and videos. onCreateView inflates the
 * binding, then onViewCreated wires the listeners and calls loadRecentImages. loadRecentImages
 * fills the adapter that the done button later reads. Every action casts parentFragment to
 * MessageFragment, so the sheet must be shown as a child of one. The IS_FROM_PROFILE argument from
 * newInstance hides the file row.
 */
package app.attachments

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.loader.content.CursorLoader
import app.adapters2.AttachmentAdapter2
import app.community.AttachmentItem
import app.community3.EventTracker
import app.community3.CommunityUtils
import app.community3.FileHelper
import app.community3.ImageLoader
import app.databinding.MediaPickerBinding
import app.resources.LayoutIds
import app.resources.StyleIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

class ChooseAttachmentDialogFragment : BottomSheetDialogFragment() {
    private val tag = "ChooseAttachmentDialogF"
    lateinit var binding: MediaPickerBinding
    private var adapter : AttachmentAdapter2 ?= null

    override fun getTheme() : Int {
        return StyleIds.CustomBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.dialog_choose_attachment,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        // A missing key reads as false, so a sheet built by newInstance(null) keeps the file row
        // visible.
        val isFromProfile = arguments?.getBoolean("IS_FROM_PROFILE") ?: false
        if(isFromProfile) {
            binding.addFileLayout.visibility = View.GONE
        }

        binding.apply {
            takePhotoLayout.setOnClickListener {
                // The cast throws ClassCastException unless the sheet's parent fragment is a
                // MessageFragment.
                val parent = parentFragment as MessageFragment
                val parentFragment = parent
                ImageLoader.openMediaPicker(parentFragment, ImageLoader.takePhotoMode())
                dismiss()
            }
            addFileLayout.setOnClickListener {
                val parentFragment = parentFragment as MessageFragment
                parentFragment.requestStoragePermission(false)
                dismiss()
            }

            chooseFromLibraryLayout.setOnClickListener {
                val parent = parentFragment as MessageFragment
                val mediaPickLauncher = ImageLoader.chooseFromLibraryMode()
                val parentFragment = parent
                ImageLoader.openMediaPicker(parentFragment, mediaPickLauncher)
                dismiss()
            }

            // Collects the adapter items whose isSelected is true, then reports each one's type
            // and byte size to EventTracker. Each item is uploaded through the parent unless the
            // parent already holds it. If the adapter was never set, the tap does nothing.
            doneButton.setOnClickListener {
                if(adapter?.getItems()!=null){
                    val items: Iterable<AttachmentItem?> = adapter!!.getItems()
                    if (items != null) {
                        val selectedImages = mutableListOf<AttachmentItem>()
                        for (element in items) {
                            if(element!!.isSelected) {
                                selectedImages.add(element)
                            }
                        }
                        for (element in selectedImages) {

                            val file = File(element.path)
                            // File.length() returns 0 for a missing path, so a stale MediaStore
                            // row is reported with size 0.
                            val fileLength = file.length()
                            val extension = FileHelper.getTypeName(element.path)
                            EventTracker.sendTimestamp(extension, fileLength)
                            val messageFragment: MessageFragment =parentFragment as MessageFragment
                            // Duplicates are matched by path alone. If the parent's adapter or its
                            // items are null, find yields null and the upload goes ahead.
                            if (messageFragment.attachmentAdapter?.items?.find {
                                    it.path == element.path
                                } == null) {
                                messageFragment.addAndUploadAttachment(element.path)
                            } else {
                                // On a duplicate the sheet is dismissed, but the loop still
                                // processes the remaining selected items.
                                CommunityUtils.showShortToast(requireActivity(),"Image already added")
                                dismiss()
                            }
                        }
                    }
                }
            }
        }

        loadRecentImages()
    }


    companion object {

        /**
         * The flag is put only when it is non-null, so null and false both end up read as false in
         * onViewCreated.
         */
        fun newInstance(isFromProfile: Boolean?=null): ChooseAttachmentDialogFragment {
            val chooseAttachmentSheetDialog = ChooseAttachmentDialogFragment()
            val bundle = Bundle().apply {
                if (isFromProfile != null) {
                    putBoolean("IS_FROM_PROFILE", isFromProfile)
                }
            }
            chooseAttachmentSheetDialog.arguments = bundle
            return chooseAttachmentSheetDialog
        }
    }

    /**
     * Queries the external Files collection for rows whose media type is image or video, newest
     * DATE_ADDED first. It keeps the DATA path of each row, and every item is tagged "image",
     * videos included.
     */
    fun loadRecentImages() {
        var cursor: Cursor? = null
        try {
            val attachmentItems = mutableListOf<AttachmentItem>()
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            val selection =
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
            val uriExternal = MediaStore.Files.getContentUri("external")
            // Calling loadInBackground directly runs the query synchronously on the calling
            // thread, here the main thread.
            val cursorLoader = CursorLoader(requireContext(), uriExternal, projection, selection, null, sortOrder)
            cursor = cursorLoader.loadInBackground()
            // Now you have a cursor that you can iterate over to get the media files

            // Iterate over the cursor to get the file paths (at most 20) and add them to a list:
            if(cursor?.count != 0) {
                // The size check runs after moveToNext, so the loop stops once 20 items are
                // collected.
                while (cursor != null && cursor.moveToNext() && attachmentItems.size < 20) {
                    val columnIndex =
                        cursor?.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    val data = if (columnIndex != null) cursor?.getString(columnIndex) else null
                    // get name from data
                    val name = data?.substring(data.lastIndexOf("/") + 1, data.length)
                    Log.d(tag, "getRecentImages: $name")
                    attachmentItems.add(AttachmentItem(data, "image"))
                }
            }else{
                binding.recentMediaList.visibility = View.GONE
                binding.txtRecentTitle.visibility = View.GONE
            }

            // The adapter is created even from an empty list, so the done button then finds no
            // selected items.
            adapter = AttachmentAdapter2(requireActivity() as AppCompatActivity,attachmentItems,this)
            binding.recentMediaList.adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The adapter keeps its own list of paths, so closing the cursor here does not affect
            // the displayed items.
            cursor?.close()
        }
    }

}
