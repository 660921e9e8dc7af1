/*
 * Function object that runs the same chain as CropConfigurer. The last call gets a uri from
 * ImageLoader.createOutputUri, which is called anew on each invoke.
 */
package app.attachments

import android.net.Uri
import com.canhub.cropper.CropImageView
import app.community3.ImageLoader
import g5.l_2

class CropConfigurer2(private val uri: Uri?) :
    (l_2) -> Unit {

    override fun invoke(options: l_2) {
        options
            .e(CropImageView.CropShape.RECTANGLE)
            .g(uri)
            .f(1)
            .b(ImageLoader.createOutputUri())
    }
}
