/*
 * Shows and hides one shared, non-cancellable loading dialog. showProgress creates and shows it
 * only when no dialog is held, so repeated calls are ignored until dismissProgress hides it and
 * clears the reference.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.RelativeLayout
import com.civilstaphimachal.courses.R

object ProgressDialogHelper {

    /**
     * Keeps the activity it was created with reachable until dismissProgress runs.
     */
    private var dialog: Dialog? = null

    fun dismissProgress() {
        // The reference is cleared even when dismiss throws, so later dialogs can still show.
        dialog?.let {
            try {
                if (it.isShowing) {
                    it.dismiss()
                }
            } catch (e: Exception) {
            } finally {
                dialog = null
            }

        }
    }

    fun showProgress(activity: Activity, isFullScreen: Boolean? = false) {
        // A dialog cannot be shown for a finishing activity, so the call returns without creating
        // one.
        if (activity.isFinishing) return
        if (dialog == null) {
            dialog = Dialog(activity)
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.layout_progress_light, null)
            dialog?.let {
                it.setContentView(view)
                it.setCancelable(false)
                it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.show()
                val relativeLayout = view
                        .findViewById<RelativeLayout>(R.id.reload_progress_layout)!!
                // Full screen stretches the window over the whole display and gives the layout its
                // background colour; otherwise the window keeps its default size.
                if (isFullScreen!!) {
                    it.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT)
                    relativeLayout
                            .setBackgroundResource(R.color.progress_background)
                    it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                } else {
                    // Color.TRANSPARENT is 0, and a resource id of 0 removes the background,
                    // leaving the layout with none.
                    relativeLayout.setBackgroundResource(Color.TRANSPARENT)
                }
            }
        }
    }
}
