/*
 * A screen for creating or editing a customised 3D avatar whose whole content is one text view
 * with the unavailable message. show() puts the mode and index as int extras under ARG_MODE and
 * ARG_INDEX. It then starts the screen through ActivityLauncher, which adds the new-task flag when
 * the context is not an activity.
 */
package us.zoom.feature.videoeffects.ui.avatar.customized

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import us.zoom.proguard.ActivityLauncher
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** Creates or edits a customised 3D avatar; the avatar editor is the native avatar core's, so it says so. */
class ZmCreateCustomized3DAvatarActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.meeting_ve_unavailable) })
    }

    companion object {
        const val ARG_MODE = "mode"
        const val ARG_INDEX = "index"

        fun show(context: Context, mode: Int, index: Int) {
            val intent = Intent(context, ZmCreateCustomized3DAvatarActivity::class.java)
                .putExtra(ARG_MODE, mode)
                .putExtra(ARG_INDEX, index)
            ActivityLauncher.startActivity(context, intent)
        }
    }
}
