/*
 * Kotlin facades over ImageLoader, FileHelper and AppConfig for the chat screen's media,
 * permission and session needs. The request codes and captured Uri are getters, so each read asks
 * ImageLoader again rather than caching. The picker call chooses its request code, letting a
 * result be told apart by that code.
 */
package app.utils

import android.content.Context
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.community3.FileHelper
import app.community3.ImageLoader

/** The chat screen's camera / gallery / crop helpers (the work is ImageLoader's). */
object MediaHelper {
    val galleryRequestCode: Int get() = ImageLoader.getGalleryRequestCode()
    val cameraRequestCode: Int get() = ImageLoader.getCameraRequestCode()
    val capturedImageUri: Uri? get() = ImageLoader.getCapturedImageUri()

    fun createAudioFilePath(context: Context): String? = ImageLoader.createAudioFilePath(context)

    fun loadImage(imageView: AppCompatImageView?, url: String?) = ImageLoader.loadImage(imageView, url)

    fun getPathFromUri(context: Context, uri: Uri): String? = FileHelper.getPathFromUri(context, uri)

    /**
     * fromCamera selects cameraRequestCode, otherwise galleryRequestCode is used.
     */
    fun openPicker(fragment: Fragment, fromCamera: Boolean) =
        ImageLoader.openMediaPicker(fragment, if (fromCamera) cameraRequestCode else galleryRequestCode)

    fun getCropOutputUri(context: Context): Uri? = ImageLoader.createCacheImageUri(context)
}

/** The media read permission of the running Android version. */
object PermissionUtils {
    val readMediaPermission: String
        get() = if (android.os.Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES"
        else "android.permission.READ_EXTERNAL_STORAGE"
}

/** The signed-in member as the chat knows them. */
object SessionStore {
    /**
     * The chat's user uuid is the same value as AppConfig.sessionId.
     */
    val userUuid: String? get() = app.community3.AppConfig.sessionId
}

/** File path of a picked content URI. */
class FileUtils private constructor() {
    fun getPath(context: Context, uri: Uri): String? = FileHelper.getPathFromUri(context, uri)

    companion object {
        // A single eager instance, which the private constructor keeps unique.
        private val instance = FileUtils()
        fun getInstance(): FileUtils = instance
    }
}
