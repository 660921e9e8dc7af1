/*
 * Captures, picks and displays images with Glide. handlePermissionResult starts a pick: given the
 * camera or gallery request code, it asks for permission. It then launches either a camera app
 * that writes into a FileProvider file, or the system document picker, and results return to the
 * fragment under that code. capturedImageUri is state shared across these steps, and the caller
 * reads it back with getCapturedImageUri after the camera returns. The load functions show a URL
 * or file in an image view with a placeholder; avatars fall back to coloured initials when loading
 * fails.
 */
package app.community3

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.permission.askFromFragment
import app.resources.DrawableIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * As a singleton, its capturedImageUri is shared by all callers and holds only the latest value
 * set.
 */
object ImageLoader {
    /**
     * The two codes differ so camera and gallery results can be told apart. handlePermissionResult
     * starts nothing for any other value.
     */
    private val cameraRequestCode = 101
    private val galleryRequestCode = 102
    /**
     * handlePermissionResult sets this to a cache-file URI. It is replaced by the FileProvider URI
     * only when launchCameraIntent builds its intent. Otherwise it keeps the cache URI, or null
     * when there is no external cache.
     */
    private var capturedImageUri: Uri? = null
    /**
     * Caches both the original download and the transformed result on disk; only loadRoundedImage
     * uses it.
     */
    private val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    @Throws(IOException::class)
    private fun createImageFile(context: Context): File {
        // The name is JPEG_ plus the yyyyMMdd_HHmmss stamp, then the random digits createTempFile
        // adds before .jpg, so two captures in one second still differ. A null storageDir makes
        // createTempFile use the default temp directory.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }

    private fun createPickImageIntent(): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            // type limits the picker to images, while EXTRA_MIME_TYPES lists both image and video
            // types. CATEGORY_OPENABLE restricts results to URIs that can be opened as streams.
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        }
    }

    private fun launchCameraIntent(fragment: Fragment) {
        val takeImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Nothing is launched when no app handles ACTION_IMAGE_CAPTURE or when the file cannot be
        // created. In both cases capturedImageUri keeps the value from handlePermissionResult.
        if (takeImageIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
            val photoFile: File? = try {
                createImageFile(fragment.requireActivity())
            } catch (ex: IOException) {
                ex.printStackTrace()
                null
            }

            photoFile?.also {
                // The authority, package name plus .provider, must match a FileProvider declared
                // in the manifest, or getUriForFile throws. The camera app writes the full photo
                // to this URI instead of returning it in the result.
                capturedImageUri = FileProvider.getUriForFile(
                    fragment.requireActivity(),
                    fragment.requireActivity().packageName + ".provider",
                    it
                )
                takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
                fragment.startActivityForResult(takeImageIntent, cameraRequestCode)
            }
        }
    }

    /**
     * Builds a URI for <millis>pickImageResult.jpeg in the external cache without creating the
     * file. It returns null when the external cache is unavailable.
     */
    fun createCacheImageUri(context: Context): Uri? {
        val outputFileUri: Uri?
        val cacheDir = context.externalCacheDir
        outputFileUri = if (cacheDir != null) {
            Uri.fromFile(File(cacheDir.path, "${System.currentTimeMillis()}pickImageResult.jpeg"))
        } else {
            null
        }
        return outputFileUri
    }

    fun getCameraRequestCode(): Int {
        return cameraRequestCode
    }

    fun getGalleryRequestCode(): Int {
        return galleryRequestCode
    }

    /**
     * A failure to start the picker, such as no activity handling the intent, is caught and only
     * printed.
     */
    fun openGallery(fragment: Fragment) {
        try {
            fragment.startActivityForResult(createPickImageIntent(), galleryRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The as? casts turn a non-AppCompat ImageView or TextView into null. A null image view makes
     * loadImage return at once, and a null text view turns off the initials fallback.
     */
    fun loadAvatar(
        imageView: android.widget.ImageView?, url: String?, initialsView: android.widget.TextView? = null,
        name: String? = null, uuid: String? = null
    ) = loadImage(imageView as? AppCompatImageView, url, initialsView as? AppCompatTextView, name, uuid)

    /**
     * Same as loadAvatar, except that every argument must be passed.
     */
    fun loadAvatarWithInitials(
        imageView: android.widget.ImageView?, url: String?, initialsView: android.widget.TextView?, name: String?, uuid: String?
    ) = loadAvatar(imageView, url, initialsView, name, uuid)

    fun load(imageView: android.widget.ImageView?, url: String?) = loadImage(imageView as? AppCompatImageView, url)

    /**
     * These return the same codes as the getters and are the mode values openMediaPicker expects.
     */
    fun takePhotoMode(): Int = getCameraRequestCode()

    fun chooseFromLibraryMode(): Int = getGalleryRequestCode()

    /** Opens the camera (takePhotoMode) or the gallery (chooseFromLibraryMode), asking for permissions first. */
    fun openMediaPicker(fragment: Fragment, mode: Int) = handlePermissionResult(fragment, mode)

    /** A new file in the temp folder for the cropped image. */
    fun createOutputUri(): Uri = Uri.fromFile(File.createTempFile("crop_", ".jpg"))

    /**
     * Returns whatever UriUtils.getPath resolves for the URI, which may be null.
     */
    fun getImagePath(context: Context, originalImageUri: Uri): String? {
        return UriUtils.getPath(context, originalImageUri)
    }

    /**
     * Returns an absolute path in the external cache named by the current millis plus .mp3,
     * without creating the file. It returns null when there is no external cache.
     */
    fun createAudioFilePath(context: Context): String? {
        val cacheDir = context.externalCacheDir
        val audioFile = if (cacheDir != null) {
            File(cacheDir.path, "${System.currentTimeMillis()}.mp3")
        } else {
            null
        }
        return audioFile?.absolutePath
    }

    fun getCapturedImageUri() = capturedImageUri

    fun loadImageFile(appCompatImageView: AppCompatImageView, file: File?) {
        try {
            Log.d("TAG", "loadImage: ${file?.absolutePath}")
            Glide.with(appCompatImageView.context).load(file)
                .into(appCompatImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadImage(
        appCompatImageView: AppCompatImageView?,
        imageUri: String?,
        textViewName: AppCompatTextView? = null,
        name: String? = null,
        userId: String? = null
    ) {
        // A null view ends the call before Glide is used, and the initials view is left untouched.
        if (appCompatImageView == null) return
        try {
            Glide.with(appCompatImageView.context).load(imageUri)
                .apply(
                    RequestOptions()
                        .placeholder(DrawableIds.default_avatar)
                ).listener(object : RequestListener<Drawable?> {
                    // On failure, shows the initials on colors derived from the user id
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.d("ImageUtil","onLoadFailed: ")
                        // A null or empty name becomes "O" before getInitials builds the text.
                        val userName = name?.takeIf { it.isNotEmpty() } ?: "O"
                        // Initials appear only with both a text view and a non-empty user id;
                        // otherwise the failure is only logged.
                        if (textViewName != null && !userId.isNullOrEmpty()) {
                            // The hash of the user id selects the colour pair, so a given id
                            // always passes the same input. Index 0 colours the text and index 1
                            // the background.
                            val profileColors = getDefaultProfileColors(userId.hashCode())
                            textViewName.setTextColor(
                                ContextCompat.getColor(
                                    appCompatImageView.context,
                                    profileColors[0]
                                )
                            )
                            textViewName.setBackgroundColor(
                                ContextCompat.getColor(
                                    appCompatImageView.context,
                                    profileColors[1]
                                )
                            )
                            textViewName.text = getInitials(userName).uppercase()
                            textViewName.visibility = View.VISIBLE
                        }
                        // Returning false lets Glide go on to update the target in its usual way.
                        return false;
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Hides any initials that an earlier failed load made visible on the same
                        // view.
                        textViewName?.visibility = View.GONE
                        return false;
                    }

                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(appCompatImageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadRoundedImage(appCompatImageView: AppCompatImageView?, imageUri: String?) {
        try {
            if (appCompatImageView != null) {
                Log.d("loadRoundedImage", "loadRoundedImage: loadRoundedImage: $imageUri")
                Glide.with(appCompatImageView.context).load(imageUri)
                    .placeholder(DrawableIds.default_avatar)
                    .apply(requestOptions)
                    .transform(CenterCrop(), RoundedCorners((dpToPx(4f)).toInt()))
                    .into(appCompatImageView)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * First resets capturedImageUri. The camera code then asks for CAMERA and launches the camera,
     * and the gallery code opens the picker. When the permission result lists denied permissions,
     * the user gets a toast and is sent to app settings.
     */
    fun handlePermissionResult(fragment: Fragment, requestCode: Int) {
        capturedImageUri = createCacheImageUri(fragment.requireContext())
        if (requestCode == cameraRequestCode) {
            fragment.askFromFragment(arrayOf(Manifest.permission.CAMERA)) {
                launchCameraIntent(fragment)
            }.onAccepted {
                if (!it.denied.isNullOrEmpty()) {
                    showLongToast(fragment.requireContext(), "Kindly provide camera permission")
                    openAppSettings(fragment.requireActivity())
                }
            }
        } else if (requestCode == galleryRequestCode) {
            // From API 33 the picker opens at once; below that, WRITE_EXTERNAL_STORAGE is
            // requested first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                openGallery(fragment)
            } else {
                fragment.askFromFragment(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    openGallery(fragment)
                }.onAccepted {
                    if (!it.denied.isNullOrEmpty()) {
                        showLongToast(fragment.requireContext(), "Kindly provide storage permission")
                        openAppSettings(fragment.requireActivity())
                    }
                }
            }

        }
    }
}
