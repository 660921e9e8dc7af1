/*
 * Starts camera and gallery image picks from an activity, builds remote image URLs, and loads
 * images into views with Glide. A pick begins in handlePermissionResult, which uses the request
 * code to ask for the needed permission and then either launches the camera or opens the gallery.
 * The camera writes its photo to a FileProvider URI kept in cameraUri. The activity's result
 * handling matches results against getCameraRequestCode and getStorageRequestCode and can read the
 * photo location through getCameraUri. cameraUri is the only mutable state and holds whatever the
 * last permission handling or camera launch stored.
 */
package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.permission.askFromActivity
import com.bumptech.glide.Glide
import com.civilstaphimachal.courses.R
import com.galridex.applicationlevel.ApplicationLevel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

object ImagePicker {

  /**
   * Request codes passed to startActivityForResult; the activity's result handling must compare
   * against these same values through the getters.
   */
  private const val REQUEST_CAMERA = 101
  private const val REQUEST_STORAGE = 102
  /**
   * Shared across calls: handlePermissionResult replaces it with a cache-file URI, and
   * launchCameraIntent replaces that with the FileProvider URI when a photo file is created.
   */
  private var cameraUri: Uri? = null
  /**
   * Reused by loadImageWithPlaceholder, so those loads cache both the source data and the decoded
   * result on disk.
   */
  private val glideOptions =  RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL) as RequestOptions


  /**
   * The timestamp plus the random digits createTempFile inserts keep names unique, giving names
   * like JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg.
   */
  @Throws(IOException::class)
  private fun createImageFile(): File {
    // Create an image file name
    val timeStamp =
      SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // Null when external storage is unavailable; createTempFile then falls back to the system temp
    // directory.
    val storageDir: File? =
      ApplicationLevel.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile(
      "JPEG_${timeStamp}_",  /* prefix */
      ".jpg",  /* suffix */
      storageDir /* directory */
    )
  }

  private fun createGalleryIntent(): Intent {
    val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    galleryIntent.type = "image/*"
    return galleryIntent
  }

  private fun launchCameraIntent(activity: AppCompatActivity) {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    // On IOException the trace is printed and photoFile is null, so no camera intent starts and
    // cameraUri keeps its earlier value.
    val photoFile: File? = try {
      createImageFile()
    } catch (ex: IOException) {
      ex.printStackTrace()
      null
    }

    photoFile?.also {
      // The authority must match a FileProvider declared in the manifest, or getUriForFile throws
      // IllegalArgumentException; the content URI lets the camera app write into the app-private
      // file.
      cameraUri = FileProvider.getUriForFile(
        ApplicationLevel.getInstance(),
        "com.civilstaphimachal.courses.provider",
        it
      )
      intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
      activity.startActivityForResult(intent, REQUEST_CAMERA)
    }
  }



  /**
   * Returns null when the external cache directory is unavailable; the file name is the current
   * milliseconds followed by a fixed suffix.
   */
  fun createCacheImageUri(): Uri? =
    ApplicationLevel.getInstance().externalCacheDir?.let { cacheDir ->
      Uri.fromFile(File(cacheDir.path, "${System.currentTimeMillis()}pickImageResult.jpeg"))
    }

  fun getCameraRequestCode(): Int = REQUEST_CAMERA

  fun getStorageRequestCode(): Int = REQUEST_STORAGE

  /**
   * Any exception from starting the picker, such as no app handling ACTION_PICK, is only logged.
   */
  fun openGallery(activity: Activity) {
    try {
      activity.startActivityForResult(createGalleryIntent(), REQUEST_STORAGE)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun getFilePathFromUri(context: Context, originalImageUri: Uri): String? {
    return UriPathHelper.getPath(context, originalImageUri)
  }

  /**
   * The configured CDN base is joined to the path with no separator added, so a base ending in "/"
   * and the path "x.json" give base/x.json; a null path appends the text null.
   */
  fun buildApiUrl(path: String?): String {
    val cloudfrontBase = ApplicationLevel.getInstance().cloudfrontBase
    return if (!cloudfrontBase.isNullOrEmpty()) {
      cloudfrontBase + path
    } else {
      "https://courses-api.example/readerapi/$path"
    }
  }

  /**
   * The CDN form points at the pre-scaled cover file and the fallback at the API cover endpoint;
   * both append v=version, which becomes v=null when version is null.
   */
  fun buildCourseCoverUrl(
    courseId: String?,
    version: Int?,
    suffix: String?
  ): String {
    val cloudfrontBase = ApplicationLevel.getInstance().cloudfrontBase
    return if (!cloudfrontBase.isNullOrEmpty()) {
      cloudfrontBase + "courses/$courseId/${courseId}_scaled_cover.jpg?v=${version}"
    } else {
      "https://courses-api.example/readerapi/courses/$courseId/cover?v=$version"
    }
  }

  fun getCameraUri(): Uri? = cameraUri

  fun loadImage(imageView: ImageView, imageUrl: String?, placeHolder: Int) {
    try {
      Glide.with(imageView.context).load(imageUrl).placeholder(placeHolder)
          .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
          .into(imageView)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun loadImageWithPlaceholder(imageView: AppCompatImageView?, imageUrl: String?,
      placeHolder: Int = 0, limitPlaceholder: Boolean = false) {

    val rangeNumber = if (limitPlaceholder) 3 else 6
    var placeHolderTemp = placeHolder

    // nextInt(rangeNumber) + 1 yields 1..rangeNumber: 1..3 with limitPlaceholder, and 1..6
    // otherwise, where 6 falls to the else branch.
    if (placeHolder == 0) {
      // pick one of the course placeholders at random
      placeHolderTemp =
          when (Random().nextInt(rangeNumber - 1 + 1) + 1) {
            1 -> R.drawable.ic_placeholder_courses_1
            2 -> R.drawable.ic_placeholder_courses_2
            3 -> R.drawable.ic_placeholder_courses_3
            4 -> R.drawable.ic_placeholder_courses_4
            5 -> R.drawable.ic_placeholder_courses_5
            else -> R.drawable.ic_placeholder_courses_6
          }
    }

    // A null view is checked only after the placeholder is chosen, and it ends the call without
    // loading.
    if (imageView == null) return

    try {
      // Uses the application context, so the request is not tied to the view's activity lifecycle.
      Glide.with(ApplicationLevel.getInstance()).load(imageUrl).placeholder(placeHolderTemp)
          .apply(glideOptions)
          .into(imageView)

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  @SuppressLint("InlinedApi")
  fun handlePermissionResult(activity: AppCompatActivity, requestCode: Int) {
    // Reset before either branch runs, so a gallery request also replaces the previous camera URI.
    cameraUri = createCacheImageUri()
    when (requestCode) {
      REQUEST_CAMERA -> {
        // The block given to askFromActivity launches the camera. The onAccepted block checks the
        // denied list and, if any permission was denied, shows a toast and opens app settings.
        activity.askFromActivity(arrayOf(Manifest.permission.CAMERA)) {
          launchCameraIntent(activity)
        }.onAccepted { deniedPermissions ->
          var hasPermDenied = false
          if (!(deniedPermissions.denied.isNullOrEmpty())) {
            hasPermDenied = true
          }
          if (hasPermDenied) {
            showShortToast(
              ApplicationLevel.getInstance()
                .getLocalizedString(R.string.provide_camera_permission,
                  "provide_camera_permission"))
            openAppSettings(activity)
          }
        }
      }

      REQUEST_STORAGE -> {
        // From API 33 on, the gallery opens without asking for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          openGallery(activity)
          return
        }
        activity.askFromActivity(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          openGallery(activity)
        }.onAccepted { deniedPermissions ->
          var hasPermDenied = false
          if (!(deniedPermissions.denied.isNullOrEmpty())) {
            hasPermDenied = true
          }
          if (hasPermDenied) {
            showShortToast(
              ApplicationLevel.getInstance()
                .getLocalizedString(R.string.provide_storage_permission,
                  "provide_storage_permission"))
            openAppSettings(activity)
          }
        }
      }
    }
  }
}
