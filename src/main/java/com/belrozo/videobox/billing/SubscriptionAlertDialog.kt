/*
 * Shows a modal Compose dialog with a centered title, a message and two full-width stacked
 * buttons, plus two preview functions. The caller owns the visibility flag and passes
 * setShowDialog to change it. The dialog never reads that flag, so the caller must stop composing
 * ZmCustomDialog once the flag turns false. The first button only forwards to onOkClicked. The
 * second runs onDismissClicked, clears the flag and finishes the given activity, in that order.
 */
package com.belrozo.videobox.billing

import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import us.zoom.videomeetings.R

/**
 * The dialog renders whenever this is composed, and it closes only when the caller reacts to
 * setShowDialog. activity may be null, in which case the second button closes the dialog without
 * finishing any screen.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
fun ZmCustomDialog(
    activity: ComponentActivity?,
    title: String,
    message: String,
    okButton: String,
    cancelButton: String = "",
    onDismissClicked: () -> Unit,
    onOkClicked: () -> Unit,
    setShowDialog: (Boolean) -> Unit
) {
    // A back press or outside tap reports true through setShowDialog, so these gestures ask the
    // host to keep the dialog visible rather than hide it.
    Dialog(
        onDismissRequest = { setShowDialog(true) }
    ) {
        // The MaterialTheme colorScheme and typography values read below are resolved inside
        // ZMComposeTheme.
        ZMComposeTheme {
            // Draw a rectangle shape with rounded corners inside the dialog
            Surface(
                shape = RoundedCornerShape(dimensionResource(R.dimen.zm_margin_medium)),
                color = MaterialTheme.colorScheme.background
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Centered horizontal alignment and the fillMaxWidth buttons inside give every
                    // child the same padded width.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimensionResource(R.dimen.zm_margin_large)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Centered alignment keeps a title that wraps onto several lines centered
                        // too.
                        Text(
                            text = title,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_large)))
                        // The explicit 16.sp overrides only the font size from bodySmall and keeps
                        // the style's other attributes.
                        Text(
                            text = message,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_32dp)))
                        // Clicking this button only calls onOkClicked, and the dialog stays on
                        // screen until the caller changes its own visibility state. The first
                        // argument to buttonColors is the container color, here primaryContainer.
                        TextButton(
                            onClick = onOkClicked,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.zm_dialog_margin_12dp)),
                            colors = ButtonDefaults.buttonColors(
                                MaterialTheme.colorScheme.primaryContainer
                            )
                        ) {
                            // The label color comes from a fixed resource, not the theme, so it
                            // stays the same in light and dark modes.
                            Text(
                                text = okButton,
                                modifier = Modifier.padding(dimensionResource(R.dimen.zm_margin_small)),
                                color = colorResource(R.color.zm_v1_white),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_large)))
                        // The caller's callback runs first, then the flag is cleared, and finish
                        // is called last, only when activity is non-null.
                        TextButton(
                            onClick = {
                                onDismissClicked()
                                setShowDialog(false)
                                activity?.finish()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            shape = RoundedCornerShape(dimensionResource(R.dimen.zm_dialog_margin_12dp)),
                            colors = ButtonDefaults.buttonColors(
                                MaterialTheme.colorScheme.secondaryContainer
                            )
                        ) {
                            // The label uses the theme's secondary color against the
                            // secondaryContainer background set above.
                            Text(
                                text = cancelButton,
                                modifier = Modifier.padding(dimensionResource(R.dimen.zm_margin_small)),
                                color = MaterialTheme.colorScheme.secondary,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        // Adds bottom space under the last button, smaller than the large spacers
                        // between the other items.
                        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_medium)))
                    }
                }
            }
        }
    }
}

/**
 * This is a preview entry point with a white background; it draws an empty MaterialTheme and does
 * not call ZmCustomDialog.
 */
@Composable
@Preview(showBackground = true)
fun dialogLight() {
    MaterialTheme {
    }
}

/**
 * This is the same as dialogLight but rendered with the night UI mode flag set.
 */
@Composable
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun dialogDark() {
    MaterialTheme {
    }
}
