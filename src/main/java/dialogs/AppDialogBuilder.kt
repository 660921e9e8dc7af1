/*
 * Wraps one AlertDialog.Builder. Each setter forwards to it and returns this wrapper for chaining,
 * and display shows a dialog built from everything set so far.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A small fluent wrapper over AppCompat's AlertDialog.Builder. */
class AppDialogBuilder(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: CharSequence?): AppDialogBuilder = apply { builder.setTitle(title) }

    fun withMessage(message: CharSequence?): AppDialogBuilder = apply { builder.setMessage(message) }

    fun withPositiveButton(text: CharSequence?, onClick: (DialogInterface, Int) -> Unit): AppDialogBuilder =
        apply { builder.setPositiveButton(text) { dialog, which -> onClick(dialog, which) } }

    fun display(): AlertDialog = builder.show()
}
