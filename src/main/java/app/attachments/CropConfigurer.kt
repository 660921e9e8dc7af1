/*
 * Function object that calls e, g, f and b in a chain on an l_2, passing the rectangle crop shape,
 * the given uri, 1 and the intent's data.
 */
package app.attachments

import android.content.Intent
import android.net.Uri
import com.canhub.cropper.CropImageView
import g5.l_2

class CropConfigurer(private val uri: Uri?, private val intent: Intent?) :
    (l_2) -> Unit {

    override fun invoke(options: l_2) {
        options
            .e(CropImageView.CropShape.RECTANGLE)
            .g(uri)
            .f(1)
            .b(intent?.data)
    }
}
