/*
 * Keeps at most one non-cancelable loading dialog in a shared field. showProgress creates and
 * shows a dialog only when none exists, and dismissProgress closes it and clears the field so the
 * next show builds a new one. show and dismiss are shorthands, and show always uses the
 * non-full-screen look.
 */
package app.community3

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.RelativeLayout
import app.resources.ColorIds
import app.resources.LayoutIds
import app.resources.ViewIds

object ProgressDialogHelper {
    private var progressDialog: Dialog? = null

    fun show(context: Activity) = showProgress(context)

    fun dismiss() = dismissProgress()

    fun dismissProgress() {
        if (progressDialog != null)
            try {
                // Exceptions from dismiss are swallowed, for example after the owning activity is
                // gone. The reference is cleared whether or not an exception occurs.
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
                progressDialog = null
            } catch (ignored: Exception) {
                progressDialog = null
            }
    }

    fun showProgress(context: Activity, isFullScreen: Boolean? = false) {
        // A finishing activity can no longer host a dialog, so nothing is created.
        if (context.isFinishing) return
        // While a dialog exists, further calls do nothing, so a later full-screen request does not
        // restyle the one already shown.
        if (progressDialog == null) {
            progressDialog = Dialog(context)
            val layout =
                LayoutInflater.from(context).inflate(LayoutIds.layout_progress_light, null)
            progressDialog!!.setContentView(layout)
            progressDialog!!.setCancelable(false)
            progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog!!.show()
            val reloadLayout = layout.findViewById<RelativeLayout>(ViewIds.reload_progress_layout)!!
            // Full screen stretches the window to match its parent and gives the reload layout a
            // background color. Otherwise, resource 0 clears the layout's background.
            if (isFullScreen!!) {
                progressDialog!!.window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                )
                reloadLayout.setBackgroundResource(ColorIds.progress_background)
                progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } else {
                reloadLayout.setBackgroundResource(0)
            }
        }
    }
}
