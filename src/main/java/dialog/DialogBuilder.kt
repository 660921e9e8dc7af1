package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert-dialog builder: an AppCompat AlertDialog.Builder (setMessage, setPositiveButton,
 * setNegativeButton, show).
 */
open class DialogBuilder(context: Context) : AlertDialog.Builder(context)
