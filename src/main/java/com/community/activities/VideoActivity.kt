/*
 * Plays the RESOURCE_LINK URL in a full-screen VideoView with a MediaController anchored to it and
 * starts playback right away. Without the extra the screen stays blank and nothing is set up.
 */
package com.community.activities

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** Plays a message's video attachment. Extra "RESOURCE_LINK": the video URL. */
class VideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        val link = intent.getStringExtra("RESOURCE_LINK") ?: return
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.setVideoURI(Uri.parse(link))
        videoView.start()
    }
}
