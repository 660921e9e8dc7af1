/*
 * Works out a file's kind from a path or a bare type label, then sends each asset to a viewer, a
 * player or a download. Most checks go through getExtension, which returns the text after the last
 * dot, or the input unchanged when there is no dot, so a path and a label such as "audio" are
 * classified the same way. openFile dispatches on the asset's fileName through isAudio, isVideo
 * and isImage, and for "csv" falls back to downloadFile. downloadFile checks the network and,
 * below Android 13, write-storage permission before enqueuing with DownloadManager. FileType
 * labels are matched exactly by fromLabel for icons and type names.
 */
package app.community3

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.attachments.MessageFragment
import app.attachments.PlayAudioDialogFragment
import app.community.Asset
import app.community.MessageModel
import app.permission.askFromActivity
import app.resources.DrawableIds

import com.community.activities.ChannelDetailsActivity
import com.community.activities.ImagesActivity
import com.community.activities.VideoActivity
import com.rajat.pdfviewer.PdfViewerActivity

object FileHelper {

    /**
     * Maps each enqueued DownloadManager id to the asset id it was started for; it is filled only
     * when the asset has an id, and every caller shares it because it lives in the object.
     */
    private var downloadNames = HashMap<Long, String>()
    fun requestStoragePermission(
        activity: AppCompatActivity,
        assets: Asset,
        showStartToast: Boolean,
    ) {
        // Android 13 and later use the per-media read permissions; older versions need the legacy
        // read and write storage pair.
        val storagePermissions: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    MediaPermissions.readImages,
                    MediaPermissions.readVideo,
                    MediaPermissions.readAudio,
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

        activity.askFromActivity(storagePermissions) {
            // Nothing to do once the permissions are granted
        }.onAccepted { result ->

            Toast.makeText(
                activity,
                "Kindly provide storage permission",
                Toast.LENGTH_SHORT
            ).show()
            // A permission denied with "don't ask again" can no longer be requested by dialog, so
            // the user is sent to the app's settings page instead.
            if (!result.foreverDenied.isNullOrEmpty()) {
                CommunityUtils.openAppSettings(activity)
            }

        }
    }

    /**
     * Returns true only when a request was enqueued; it returns false both when offline and when
     * it asked for permission instead, so a caller must call again after the grant.
     */
    fun downloadFile(
        activity: AppCompatActivity,
        file: Asset,
        showStartToast: Boolean,
    ): Boolean {
        if (CommunityUtils.isNetworkAvailable(activity)) {

            // Writing to the public Downloads folder needs WRITE_EXTERNAL_STORAGE only before
            // Android 13; on newer versions the check is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestStoragePermission(activity, file, showStartToast)
            } else {
                if (showStartToast)
                    CommunityUtils.showShortToast(
                        activity,
                        "Download Started"
                    );

                val downloadManager = activity.getSystemService(
                    Context.DOWNLOAD_SERVICE
                ) as DownloadManager

                var uri = Uri.parse(file.url)

                val downloadFileRequest = DownloadManager.Request(uri)
                downloadFileRequest.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
                )
                downloadFileRequest.setTitle(file.title)
                downloadFileRequest.setDescription("Downloading...")
                // Make this downloadable file visible in any Media /System
                // Scanner
                downloadFileRequest.allowScanningByMediaScanner()
                // Show notification
                downloadFileRequest.setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )

                // Save the file in the "Downloads" folder of SDCARD
                downloadFileRequest.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    uri.lastPathSegment ?: "downloadfileName"
                )
                downloadFileRequest.setMimeType("*/*")



                val downloadID = downloadManager.enqueue(
                    downloadFileRequest
                )

                file.id?.let { downloadNames.put(downloadID, it) }
                Log.d("Downloading", "downloadFile: ${downloadNames}")
                return true

            }
        } else {
            CommunityUtils.showShortToast(activity, "Please connect to working internet connection")
        }
        return false
    }

    /**
     * Takes a type label, not a path: the value is matched exactly against FileType labels, so
     * "PDF" or "doc.pdf" both give the unknown icon, and JPEG, JPG, PNG and WEBP also fall through
     * to it.
     */
    fun getIconForExtension(fileType: String?): Int {
        val entry: FileType = FileType.fromLabel(fileType)
        return when (entry) {
            FileType.PGN -> DrawableIds.ic_channel_pgn
            FileType.PDF -> DrawableIds.ic_channel_pdf
            FileType.ZIP -> DrawableIds.ic_channel_ziprar
            FileType.RAR -> DrawableIds.ic_channel_ziprar
            FileType.VIDEO -> DrawableIds.ic_channel_video
            FileType.MP4 -> DrawableIds.ic_channel_video
            FileType.PPT -> DrawableIds.ic_channel_ppt
            FileType.PPTX -> DrawableIds.ic_channel_ppt
            FileType.MP3 -> DrawableIds.ic_channel_audio
            FileType.WAV -> DrawableIds.ic_channel_audio
            FileType.M4A -> DrawableIds.ic_channel_audio
            FileType.X_M4A -> DrawableIds.ic_channel_audio
            FileType.MPEG -> DrawableIds.ic_channel_audio
            FileType.AUDIO -> DrawableIds.ic_channel_audio
            FileType.IMAGE -> DrawableIds.ic_channel_image
            FileType.SVG -> DrawableIds.ic_channel_image
            FileType.SVG_XML -> DrawableIds.ic_channel_image
            FileType.CSV -> DrawableIds.ic_channel_csvicon
            else -> DrawableIds.ic_channel_unknown
        }
    }

    /**
     * "docs/Report.PDF" gives "PDF" with its case kept; "pdf" has no dot and comes back as "pdf";
     * null and "" come back unchanged.
     */
    fun getExtension(path: String?): String? =
        if (!path.isNullOrEmpty() && path.contains(".")) {
            val extensionWithDot = path.substring((path.lastIndexOf(".")))
            extensionWithDot.replace(".", "")
        } else {
            path
        }

    /**
     * Returns the text after the last slash, so "a/b/c.txt" gives "c.txt"; with no slash
     * lastIndexOf is -1, so the whole string is returned.
     */
    fun getFileName(path: String?): String {
        if (path.isNullOrEmpty())
            return ""
        return path.substring(path.lastIndexOf("/") + 1)
    }

    /**
     * Collapses specific formats into the generic image, audio or video label, checked in that
     * order; anything else is returned as given.
     */
    fun resolveType(path: String?) = when {
        isImage(path) -> FileType.IMAGE.label
        isAudio(path) -> FileType.AUDIO.label
        isVideo(path) -> FileType.VIDEO.label
        else -> path
    }

    fun getPathFromUri(context: android.content.Context, uri: android.net.Uri): String? = UriUtils.getPath(context, uri)

    /**
     * The extension is lowercased before the lookup; an unrecognised extension gives null.
     */
    fun getMimeType(path: String?): String? =
        android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path)?.lowercase())

    /**
     * Unlike isImage and its siblings, this match is case-sensitive, so "photo.JPG" gives "none"
     * while "photo.jpg" gives "jpg".
     */
    fun getTypeName(path: String?) = FileType.fromLabel(getExtension(path)).label

    /**
     * Checks run in order: exact "pdf", then audio, video and image. The audio and video branches
     * start their own UI and return early, while the PDF and image branches build an Intent that
     * is launched at the end. Any other type does nothing except "csv", which is downloaded with a
     * start toast.
     */
    fun openFile(
        activity: AppCompatActivity,
        messageFragment: MessageFragment?,
        file: Asset,
        selectedMessage: MessageModel?,
        filesList: ArrayList<Asset>,
        source: String? = null,
        firstMessage: MessageModel? = null,
    ) {
        val intent = when {
            file.fileName.equals(FileType.PDF.label) -> {
                PdfViewerActivity.launchPdfFromUrl(activity, file.url, file.title, "", false)
            }

            isAudio(file.fileName) -> {
                val newFragment =
                    PlayAudioDialogFragment.newInstance(
                        selectedMessage, file
                    )
                newFragment?.show(
                    activity.supportFragmentManager, "tag_sheet_transaction_fragment"
                )
                return
            }

            isVideo(file.fileName) -> {
                Intent(activity, VideoActivity::class.java).apply {
                    putExtra("RESOURCE_LINK", file.url)
                    activity.startActivity(this)
                }
                return
            }

            isImage(file.fileName) -> {
                // The channel for the analytics event comes from the hosting
                // ChannelDetailsActivity when there is one, otherwise from the fragment, and it
                // may be null.
                val channel = if (activity is ChannelDetailsActivity) {
                    activity.channel
                } else {
                    messageFragment?.channel
                }
                EventTracker.sendMessageDetails(
                    channel,
                    firstMessage?.uuid,
                    timestamp = null,
                    FileHelper.resolveType(file.fileName),
                    selectedMessage?.uuid,
                    source
                )

                // The viewer receives only the image assets, so the start position is an index
                // into that filtered list; it is -1 when no image shares the tapped asset's id.
                val imageFiles = arrayListOf<Asset>()
                filesList.forEach { if (isImage(it.fileName)) imageFiles.add(it) }
                val position = imageFiles.indexOfFirst {
                    it.id.equals(file.id)
                }
                Intent(activity, ImagesActivity::class.java)
                    .putExtra(
                        "MESSAGE",
                        selectedMessage
                    )
                    .putParcelableArrayListExtra("ASSETS", imageFiles)
                    .putExtra(
                        "POSITION",
                        position
                    )
            }

            else -> {
                if (file.fileName != null && file.fileName == "csv")
                    downloadFile(activity, file, true)
                return
            }
        }
        activity.startActivity(intent)

    }

    /**
     * Accepts a path or a bare label: "song.MP3" matches through its extension, and "audio"
     * matches because a dotless input is its own extension; the comparison ignores case.
     */
    fun isAudio(fileType: String?): Boolean {
        if (fileType.isNullOrEmpty())
            return false
        val supportedAudio = arrayOf("mp3", "wav", "m4a", "x-m4a", "mpeg", "audio")
        for (audio in supportedAudio) {
            if (getExtension(fileType)?.lowercase().equals(audio)) {
                return true
            }
        }
        return false
    }

    fun isImage(fileType: String?): Boolean {
        if (fileType.isNullOrEmpty())
            return false
        val supportedAudio = arrayOf("jpg", "png", "gif", "jpeg", "webp", "image")
        for (audio in supportedAudio) {
            if (getExtension(fileType)?.lowercase().equals(audio)) {
                return true
            }
        }
        return false
    }

    /**
     * True when the extension, matched case-sensitively, equals any FileType label other than
     * "none".
     */
    fun isKnownType(fileType: String?) = getTypeName(fileType) != FileType.NONE.label

    fun isVideo(fileType: String?): Boolean {
        if (fileType.isNullOrEmpty())
            return false
        // Only mp4 and the generic "video" label count as video here.
        val supportedAudio = arrayOf("mp4", "video")
        for (audio in supportedAudio) {
            if (getExtension(fileType)?.lowercase().equals(audio)) {
                return true
            }
        }
        return false
    }


    /**
     * Each label serves both as a file extension and as a generic category ("image", "audio",
     * "video") that resolveType returns.
     */
    enum class FileType(val label: String) {

        IMAGE(
            "image",
        ),
        VIDEO(
            "video",
        ),
        MP4(
            "mp4",
        ),
        PGN(
            "pgn",
        ),
        PDF(
            "pdf",
        ),
        ZIP(
            "zip",
        ),
        PPT(
            "ppt",
        ),
        PPTX(
            "pptx",
        ),
        RAR(
            "rar",
        ),
        JPEG(
            "jpeg",
        ),
        JPG(
            "jpg",
        ),
        PNG(
            "png",
        ),
        SVG(
            "svg",
        ),
        WEBP(
            "webp",
        ),
        SVG_XML(
            "svg+xml",
        ),
        MP3(
            "mp3",
        ),
        AUDIO(
            "audio",
        ),
        WAV(
            "wav",
        ),
        M4A("m4a"),
        X_M4A("x-m4a"),
        MPEG("mpeg"),
        CSV("csv"),
        NONE("none"),
        ;

        companion object {
            /**
             * Scans linearly with an exact, case-sensitive comparison; null or any unmatched text
             * gives NONE.
             */
            fun fromLabel(label: String?): FileType {
                for (type in FileType.values()) {
                    if (type.label == label) {
                        return type
                    }
                }
                return NONE
            }
        }
    }
}
