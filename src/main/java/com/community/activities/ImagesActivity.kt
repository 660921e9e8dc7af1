/*
 * Shows one image from the ASSETS list, the one at POSITION (0 when missing), fitted into a
 * full-screen ImageView and loaded by Glide.
 */
package com.community.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.community.Asset
import com.bumptech.glide.Glide

/** Full-screen view of a message's image attachment. Extras "MESSAGE", "ASSETS" (image assets), "POSITION". */
class ImagesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        setContentView(imageView)
        val assets = intent.getParcelableArrayListExtra<Asset>("ASSETS")
        // An out-of-range position or a missing list gives a null asset, leaving the title unset
        // and the view empty.
        val asset = assets?.getOrNull(intent.getIntExtra("POSITION", 0))
        title = asset?.title
        if (asset?.url != null) Glide.with(this).load(asset.url).into(imageView)
    }
}
