/*
 * Reads the channel and entity from the extras and uses the channel's title as the activity title,
 * or its name when the title is null. It then puts MembersFragment2 into a container built in
 * code.
 */
package com.community.activities

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.attachments.MembersFragment2
import app.community.ChannelEntity
import app.community.ChannelModel

/** A channel's details: its members (tap one for the member card). Extras "CHANNEL": ChannelModel, "ENTITY": ChannelEntity. */
class ChannelDetailsActivity : AppCompatActivity() {
    var channel: ChannelModel? = null
    var entity: ChannelEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channel = intent.getParcelableExtra("CHANNEL")
        entity = intent.getParcelableExtra("ENTITY")
        val container = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(container)
        title = channel?.title ?: channel?.name
        // On recreation the fragment manager restores the earlier fragment, so a new one is only
        // added on first creation; without a channel an empty ChannelModel is passed.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(container.id, MembersFragment2.newInstance(channel ?: ChannelModel())).commit()
        }
    }
}
