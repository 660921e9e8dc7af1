// Stand-in for the meeting SDK's Compose dialog helper (us.*), outside code that can't be had: a plain Material 3 alert dialog.
package us.zoom.uinova.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

/** A title, a message and a confirm button, with a dismiss button when its text is given. */
@Composable
fun baseDialog(
    onDismissRequest: () -> Unit,
    title: String,
    content: String,
    confirmBtnText: String,
    onClickConfirmBtn: () -> Unit,
    dismissBtnText: String? = null,
    onClickDismissBtn: () -> Unit = {},
    isContentClickable: Boolean = false,
    dialogProperties: DialogProperties = DialogProperties()
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Text(content) },
        confirmButton = { TextButton(onClick = onClickConfirmBtn) { Text(confirmBtnText) } },
        dismissButton = dismissBtnText?.let { { TextButton(onClick = onClickDismissBtn) { Text(it) } } },
        properties = dialogProperties
    )
}
