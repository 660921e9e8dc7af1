/*
 * Renders the Compose pieces of the clip-recording screen: a round-button toolbar, a camera
 * preview hosted in an Android view, confirm and error dialogs, a scrollable tab strip, wide
 * bottom buttons and a dimmed exiting overlay. Most public composables take a lambda such as
 * onGetUIState or onGetText and call it while composing, so the MenuState, DialogState, TabState
 * or PipState it returns on that pass decides what is drawn. User actions leave through the click
 * callbacks passed in. The private ToolbarButton and CountDownRecordingButton build the toolbar
 * items, and the preview functions at the end drive the public pieces with fixed states.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import com.belrozo.videobox.view.video.VideoRenderer
import us.zoom.common.ps.render.view.ZmPSCameraView
import us.zoom.proguard.DialogState
import us.zoom.proguard.MenuState
import us.zoom.proguard.PipState
import us.zoom.proguard.TabState
import us.zoom.uinova.compose.baseDialog
import us.zoom.videomeetings.R
import us.zoom.zclips.bottomButtonHeight
import us.zoom.zclips.buttonSize
import us.zoom.zclips.iconSize
import us.zoom.zclips.ui.ZClipsTab

/**
 * One round, semi-transparent toolbar button. Its spoken label is assembled here from the name
 * resource and optional extra text. When disabled it is drawn at half opacity, gets no click
 * handler at all and is announced with a disabled state description.
 */
@Composable
private fun ToolbarButton(
    iconId: Int,
    nameId: Int,
    enabled: Boolean,
    extraAccText: String? = null,
    onClick: () -> Unit
) {
    val stateDisabled = stringResource(id = R.string.zm_accessbility_btn_disabled_453189)
    val nameString = stringResource(id = nameId)
    // The label wraps the button name in the generic button format string, then appends the extra
    // text after a comma. For example, name "Switch Camera" with extra "front camera selected"
    // becomes the formatted button phrase followed by ", front camera selected".
    val accText = buildString {
        append(
            stringResource(
                id = R.string.zm_accessibility_button_99142,
                nameString
            )
        )
        if (extraAccText != null) {
            append(", $extraAccText")
        }
    }
    // Modifier order matters: background and alpha are applied before semantics, and clip plus
    // clickable come last, so the ripple and hit area stay inside the circle.
    Box(
        modifier = Modifier
            .size(buttonSize())
            .background(
                color = colorResource(id = R.color.zm_v1_gray_2150_alpha60),
                shape = CircleShape
            )
            .alpha(if (enabled) 1f else 0.5f)
            .semantics(mergeDescendants = true) {
                // An empty state description is used when enabled, so only disabled buttons get an
                // extra state announcement.
                stateDescription = if (!enabled) stateDisabled else ""
                contentDescription = accText
            }
            .then(
                if (enabled) Modifier
                    .clip(CircleShape)
                    .clickable {
                        onClick()
                    }
                else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {
        // The icon gets an empty description because the merged semantics of the Box already carry
        // the full label in accText.
        Image(
            modifier = Modifier.size(iconSize()),
            painter = painterResource(id = iconId),
            contentDescription = "",
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Full-width rounded action button at the shared bottom-button height. The text is pulled from
 * onGetText during composition, so the caller's lambda is read each time this recomposes.
 */
@Composable
fun ZClipsRecordingBottomButton(
    color: Color,
    onGetText: () -> String,
    onClick: () -> Unit
) {
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .height(bottomButtonHeight())
            .padding(horizontal = 16.dp),
        onClick = onClick,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color
        )
    ) {
        Text(
            text = onGetText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = colorResource(id = R.color.zm_v1_white)
        )
    }
}

/**
 * Hosts a ZmPSCameraView inside Compose and starts its preview as soon as the view is created. The
 * accessibility description is attached only when enableAx is true, so by default the preview
 * stays out of the spoken content.
 */
@Composable
fun PSCameraView(
    modifier: Modifier,
    displayRotation: Int,
    roundCornerRadius: Dp = 0.dp,
    enableAx: Boolean = false,
) {
    // The lifecycle owner and pixel radius are read here, outside the factory, because the factory
    // needs plain values captured from the composition.
    val lifecycleOwner = LocalLifecycleOwner.current
    val roundCornerRadiusPx = with(LocalDensity.current) {
        roundCornerRadius.toPx()
    }
    val accText = stringResource(id = R.string.zm_title_video_preview_95788)
    Box(
        modifier = modifier.then(
            if (enableAx) Modifier.semantics(mergeDescendants = true) {
                contentDescription = accText
            } else Modifier
        )
    ) {
        // AndroidView runs factory once per view instance, so the corner radius, mirror flag and
        // lifecycle owner given here are fixed at creation; only displayRotation is pushed again
        // through update on later recompositions.
        AndroidView(
            factory = { context ->
                ZmPSCameraView(context).apply {
                    // Setup order inside apply is init, then radius, mirror and lifecycle owner,
                    // and only then startPreview, so the preview starts on a fully configured
                    // view.
                    init(context, VideoRenderer.Type.ZClipsRecordingVideo, true, true)
                    setRoundRadius(roundCornerRadiusPx)
                    isMirror = false
                    setLifecycleOwner(lifecycleOwner)
                    startPreview()
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                view.currentDisplayRotation?.let {
                    if (displayRotation != it) {
                        view.setDisplayRotation(displayRotation)
                    }
                } ?: run {
                    // When the view has no current rotation yet (null), the rotation is always
                    // set, which covers the first update after creation.
                    view.setDisplayRotation(displayRotation)
                }
            }
        )
    }
}

/**
 * Lays out the recording toolbar as an evenly spaced row. It reads MenuState once per composition
 * and emits, in fixed order, audio, virtual-background, record, video, switch-camera, pause and
 * cancel buttons, each only when its show flag is set. Each button's enabled flag comes from the
 * matching field, and each click goes to the matching callback, whose defaults do nothing.
 */
@Composable
fun ZClipsRecordingToolbar(
    modifier: Modifier = Modifier,
    onGetUIState: () -> MenuState,
    onClickAudioBtn: () -> Unit = {},
    onClickVEBtn: () -> Unit = {},
    onClickRecordingBtn: () -> Unit = {},
    onClickVideoBtn: () -> Unit = {},
    onClickSwitchCameraBtn: () -> Unit = {},
    onClickPauseBtn: () -> Unit = {},
    onClickCancelBtn: () -> Unit = {}
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The state is fetched once here and its fields are used as receivers for every button
        // below, so all buttons see the same snapshot.
        with(onGetUIState()) {
            if (showAudio) {
                ToolbarButton(
                    iconId = if (isAudioOn) {
                        R.drawable.zm_clips_icon_audio_on
                    } else {
                        R.drawable.zm_clips_icon_audio_off
                    },
                    nameId = if (isAudioOn) {
                        R.string.zm_btn_mute_audio
                    } else {
                        R.string.zm_btn_unmute_audio
                    },
                    enabled = isAudioEnabled,
                    onClick = onClickAudioBtn
                )
            }

            if (showVe) {
                ToolbarButton(
                    iconId = R.drawable.zm_clips_icon_background,
                    nameId = R.string.zm_title_setting_vb_and_effects_327545,
                    enabled = isVeEnabled,
                    onClick = onClickVEBtn
                )
            }

            // The record button is the only item that shows text; recordingText decides between
            // countdown and idle, as handled in CountDownRecordingButton.
            if (showRecording) {
                CountDownRecordingButton(
                    countDownTxt = recordingText,
                    enabled = isRecordingEnabled,
                    onClick = onClickRecordingBtn
                )
            }

            if (showVideo) {
                ToolbarButton(
                    iconId = if (isVideoOn) {
                        R.drawable.zm_clips_icon_video_on
                    } else {
                        R.drawable.zm_clips_icon_video_off
                    },
                    nameId = if (isVideoOn) {
                        R.string.zm_btn_stop_video
                    } else {
                        R.string.zm_btn_start_video
                    },
                    enabled = isVideoEnabled,
                    onClick = onClickVideoBtn
                )
            }

            if (showSwitchCamera) {
                // The extra spoken text states which camera is in use. With no camera selected it
                // is null, so nothing is appended, and the same flag also disables the button
                // below.
                val extraAccText = when {
                    !isCameraSelected -> {
                        null
                    }

                    isFrontCamera -> {
                        stringResource(id = R.string.zm_accessibility_selected_front_camera_23059)
                    }

                    else -> {
                        stringResource(id = R.string.zm_accessibility_selected_back_camera_23059)
                    }
                }

                ToolbarButton(
                    iconId = R.drawable.zm_clips_icon_switch_camera,
                    nameId = R.string.zm_fecc_btn_switch_cam,
                    enabled = isCameraSelected,
                    extraAccText = extraAccText,
                    onClick = onClickSwitchCameraBtn
                )
            }

            if (showPause) {
                ToolbarButton(
                    iconId = if (isRecordingPaused) {
                        R.drawable.zm_clips_icon_play
                    } else {
                        R.drawable.zm_clips_icon_pause
                    },
                    nameId = if (isRecordingPaused) {
                        R.string.zm_msg_resume_recording_378194
                    } else {
                        R.string.zm_msg_pause_recording_378194
                    },
                    enabled = isPauseEnabled,
                    onClick = onClickPauseBtn
                )
            }

            if (showCancel) {
                ToolbarButton(
                    iconId = R.drawable.zm_clips_icon_cancel,
                    nameId = R.string.zm_msg_stop_recording_378194,
                    enabled = isCancelEnabled,
                    onClick = onClickCancelBtn
                )
            }
        }
    }
}

/**
 * Shows whichever recording dialogs the DialogState asks for. Each flag is checked on its own, so
 * more than one dialog can be composed in the same pass. Every button callback is reported with a
 * fresh DialogState in which only the answered dialog's flag is passed as true, letting one pair
 * of handlers tell the dialogs apart.
 */
@Composable
fun ZClipsRecordingDialogLayer(
    modifier: Modifier = Modifier
        .fillMaxSize(),
    onGetUIState: () -> DialogState,
    onClickConfirmBtn: (DialogState) -> Unit,
    onClickDismissBtn: (DialogState) -> Unit
) {
    Box(modifier = modifier) {
        with(onGetUIState()) {
            if (showFinish) {
                // The confirm and dismiss lambdas build new DialogState values rather than passing
                // on the current one, so the handler sees which dialog was answered, not the whole
                // on-screen state.
                ZClipsFinishRecordingDialog(
                    onClickConfirmBtn = {
                        onClickConfirmBtn(DialogState(showFinish = true))
                    },
                    onClickDismissBtn = {
                        onClickDismissBtn(DialogState(showFinish = true))
                    },
                )
            }
            if (showCancel) {
                ZClipsCancelRecordingDialog(
                    onClickConfirmBtn = {
                        onClickConfirmBtn(DialogState(showCancel = true))
                    },
                    onClickDismissBtn = {
                        onClickDismissBtn(DialogState(showCancel = true))
                    },
                )
            }

            if (showSkipUploading) {
                ZClipsSkipUploadingRecordingDialog(
                    onClickConfirmBtn = {
                        onClickConfirmBtn(DialogState(showSkipUploading = true))
                    },
                    onClickDismissBtn = {
                        onClickDismissBtn(DialogState(showSkipUploading = true))
                    }
                )
            }

            if (showUploadFail) {
                ZClipsUploadFailDialog(
                    onClickConfirmBtn = {
                        onClickConfirmBtn(DialogState(showUploadFail = true))
                    },
                    onClickDismissBtn = {
                        onClickDismissBtn(DialogState(showUploadFail = true))
                    }
                )
            }

            // The general error dialog has only a confirm button, so no dismiss event can come
            // from it; the message is read from the errorMessage of the state fetched above.
            if (showGeneralError) {
                ZClipsGeneralErrorDialog(
                    onClickConfirmBtn = {
                        onClickConfirmBtn(DialogState(showGeneralError = true))
                    },
                    onGetErrorMessage = { errorMessage }
                )
            }
        }
    }
}

/**
 * Tab strip for the recording modes. Inside a custom layout it emits one plain Text per tab with
 * the same padding and font size as the real items, followed by a transparent ScrollableTabRow
 * with no divider or indicator that holds the clickable items. Clicks report both the tab index
 * and the ZClipsTab.
 */
@Composable
fun ZClipsRecordingScrollableTab(
    modifier: Modifier = Modifier,
    onGetUIState: () -> TabState,
    onClickTab: (Int, ZClipsTab) -> Unit,
) {
    // The padding and font size are shared by the plain Text children and the tab items, so both
    // sets are sized from identical values.
    val tabPadding = 22.dp
    val tabFontSize = 17.sp
    ZClipsRecordingScrollableTabLayout(
        modifier = modifier.wrapContentSize()
    ) {
        with(onGetUIState()) {
            // These Text children come first in content order, ahead of the ScrollableTabRow, and
            // are handed to ScrollableTabLayoutMeasurePolicy along with the row; map is used only
            // for its emitting side effect and its result is dropped.
            tabs.map {
                Text(
                    modifier = Modifier.padding(horizontal = tabPadding),
                    text = stringResource(it.titleRes),
                    fontSize = tabFontSize
                )
            }
            ScrollableTabRow(
                modifier = modifier.fillMaxWidth(),
                selectedTabIndex = selectedIndex,
                containerColor = Color.Transparent,
                contentColor = Color.Transparent,
                edgePadding = 0.dp,
                divider = {},
                indicator = {}
            ) {
                ZClipsRecordingScrollableTabItems(
                    tabs = tabs,
                    selectedIndex = selectedIndex,
                    onClickTab = onClickTab,
                    padding = tabPadding,
                    textSize = tabFontSize
                )
            }
        }
    }
}

/**
 * Passes the content to Layout with ScrollableTabLayoutMeasurePolicy as the measure policy, so
 * measuring and placing all children is up to that policy and depends on the order the caller
 * emits them in.
 */
@Composable
private fun ZClipsRecordingScrollableTabLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = ScrollableTabLayoutMeasurePolicy
    )
}

/**
 * Full-screen dimmed overlay with a centered spinner, shown while PipState reports isExiting. When
 * the flag is false nothing is emitted, so the layer takes no space and does not block touches.
 */
@Composable
fun ZClipsRecordingExitingLayer(
    modifier: Modifier = Modifier.fillMaxSize(),
    onGetUIState: () -> PipState
) {
    with(onGetUIState()) {
        if (isExiting) {
            Box(
                modifier = modifier.background(color = colorResource(id = R.color.zm_v1_gray_2150_alpha60))
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center),
                    color = colorResource(id = R.color.zm_v1_white),
                    strokeWidth = 5.dp
                )
            }
        }
    }
}

/**
 * Circular record button: a white ring around a red dot, drawn on a 60 dp Canvas. A non-empty
 * countDownTxt means a countdown is running. During a countdown the text is shown over the dot,
 * the ring is dimmed, the text becomes the spoken description and taps are ignored; with empty
 * text the button is announced as start recording.
 */
@Composable
private fun CountDownRecordingButton(
    countDownTxt: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val inCountDown = countDownTxt.isNotEmpty()
    // ifEmpty takes the formatted start-recording label only when there is no countdown; otherwise
    // the countdown text itself, such as "3", is what is announced.
    val accText = countDownTxt.ifEmpty {
        stringResource(
            id = R.string.zm_accessibility_button_99142,
            stringResource(id = R.string.zm_msg_start_recording_378194)
        )
    }
    val outerColor = colorResource(
        id = if (inCountDown) R.color.zm_v1_white_alpha9 else R.color.zm_v1_white
    )
    val innerColor = colorResource(id = R.color.zm_v1_red_A120)

    Box(
        modifier = Modifier
            .size(60.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .semantics(mergeDescendants = true) {
                contentDescription = accText
            }
            .then(
                if (enabled && !inCountDown) Modifier
                    .clip(CircleShape)
                    .clickable {
                        onClick()
                    }
                else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {
        // Worked numbers for the 60 dp box: stroke is 5 dp and radius is 30 dp. The ring is drawn
        // at radius 27.5 dp, so its 5 dp stroke spans 25 to 30 dp and stays inside the box. The
        // dot has radius 30 - 10 = 20 dp, leaving a 5 dp gap inside the ring.
        Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = {
                val strokeWidth = 5.dp.toPx()
                val radius = size.minDimension / 2
                // Outer ring
                drawCircle(
                    color = outerColor,
                    radius = radius - strokeWidth / 2,
                    style = Stroke(width = strokeWidth)
                )
                // Filled inner dot
                drawCircle(
                    color = innerColor,
                    radius = radius - strokeWidth * 2,
                    style = Fill
                )
            }
        )

        // The countdown text is drawn after the Canvas, so it sits on top of the red dot.
        if (inCountDown) {
            Text(
                text = countDownTxt,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.zm_v1_white)
            )
        }
    }
}

/**
 * Yes/No confirmation for cancelling the recording. Back press and outside taps are turned off and
 * onDismissRequest does nothing, so closing depends on the two button callbacks and the state they
 * change.
 */
@Composable
fun ZClipsCancelRecordingDialog(
    onClickConfirmBtn: () -> Unit,
    onClickDismissBtn: () -> Unit
) {
    baseDialog(
        onDismissRequest = {},
        confirmBtnText = stringResource(id = R.string.zm_btn_yes),
        dismissBtnText = stringResource(id = R.string.zm_btn_no),
        title = stringResource(id = R.string.zm_clips_recording_cancel_dialog_title_453189),
        content = stringResource(id = R.string.zm_clips_recording_cancel_dialog_message_453189),
        onClickConfirmBtn = onClickConfirmBtn,
        onClickDismissBtn = onClickDismissBtn,
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Stop/Cancel confirmation for finishing the recording. Like the other dialogs here it cannot be
 * dismissed by back press or an outside tap, so the caller must react to one of the two button
 * callbacks.
 */
@Composable
fun ZClipsFinishRecordingDialog(
    onClickConfirmBtn: () -> Unit,
    onClickDismissBtn: () -> Unit
) {
    baseDialog(
        onDismissRequest = {},
        confirmBtnText = stringResource(id = R.string.zm_btn_stop_245134),
        dismissBtnText = stringResource(id = R.string.zm_btn_cancel),
        title = stringResource(id = R.string.zm_clips_recording_finish_dialog_title_453189),
        content = stringResource(id = R.string.zm_clips_recording_finish_dialog_message_453189),
        onClickConfirmBtn = onClickConfirmBtn,
        onClickDismissBtn = onClickDismissBtn,
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Single-button error dialog. Its body is the error message format string with the text from
 * onGetErrorMessage substituted in. It has no dismiss button and no back or outside dismissal, so
 * confirm is the one way out.
 */
@Composable
fun ZClipsGeneralErrorDialog(
    onClickConfirmBtn: () -> Unit,
    onGetErrorMessage: () -> String
) {
    baseDialog(
        onDismissRequest = {},
        confirmBtnText = stringResource(id = R.string.zm_btn_ok),
        title = stringResource(id = R.string.zm_clips_recording_general_error_dialog_title_453189),
        content = stringResource(
            id = R.string.zm_clips_recording_general_error_dialog_message_453189,
            onGetErrorMessage()
        ),
        onClickConfirmBtn = onClickConfirmBtn,
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Confirmation shown when the user may skip finishing the upload. Unlike the other dialogs it
 * passes isContentClickable = true to baseDialog; back press and outside taps are again turned
 * off.
 */
@Composable
fun ZClipsSkipUploadingRecordingDialog(
    onClickConfirmBtn: () -> Unit,
    onClickDismissBtn: () -> Unit
) {
    baseDialog(
        onDismissRequest = {},
        isContentClickable = true,
        confirmBtnText = stringResource(id = R.string.zm_clips_recording_skip_finishing_dialog_confirm_btn_453189),
        dismissBtnText = stringResource(id = R.string.zm_clips_recording_skip_finishing_dialog_cancel_btn_453189),
        title = stringResource(id = R.string.zm_clips_recording_skip_finishing_dialog_title_453189),
        content = stringResource(id = R.string.zm_clips_recording_skip_finishing_dialog_message_453189),
        onClickConfirmBtn = onClickConfirmBtn,
        onClickDismissBtn = onClickDismissBtn,
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Upload-failure dialog offering Retry as confirm and Cancel as dismiss, with back press and
 * outside-tap dismissal turned off.
 */
@Composable
fun ZClipsUploadFailDialog(
    onClickConfirmBtn: () -> Unit,
    onClickDismissBtn: () -> Unit
) {
    baseDialog(
        onDismissRequest = {},
        confirmBtnText = stringResource(id = R.string.zm_btn_retry),
        dismissBtnText = stringResource(id = R.string.zm_btn_cancel),
        title = stringResource(id = R.string.zm_clips_recording_upload_fail_dialog_title_453189),
        content = stringResource(id = R.string.zm_clips_recording_upload_fail_dialog_message_453189),
        onClickConfirmBtn = onClickConfirmBtn,
        onClickDismissBtn = onClickDismissBtn,
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}

/**
 * Bottom button shown while finishing: same size, shape and padding as
 * ZClipsRecordingBottomButton, but its onClick is empty and a 30 dp spinner replaces the text, so
 * taps do nothing.
 */
@Composable
fun ZClipsRecordingFinishingButton() {
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .height(bottomButtonHeight())
            .padding(horizontal = 16.dp),
        onClick = {},
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.zm_v1_black_500)
        ),
        content = {
            CircularProgressIndicator(
                modifier = Modifier.size(30.dp),
                color = colorResource(id = R.color.zm_v1_white)
            )
        }
    )
}


/**
 * Convenience overload for a fixed string: it wraps text in a lambda and forwards to the onGetText
 * version, so both render identically.
 */
@Composable
fun ZClipsRecordingBottomButton(text: String, color: Color, onClick: () -> Unit) {
    ZClipsRecordingBottomButton(
        color = color,
        onGetText = { text },
        onClick = onClick
    )
}

/**
 * Preview of two bottom buttons, a red one with sample finish text and a dark one with cancel
 * text, separated by a 30 dp gap.
 */
@Preview(
    name = "PreviewZClipsRecordingBottomButton",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
@Composable
fun PreviewZClipsRecordingBottomButton() {
    Column {
        ZClipsRecordingBottomButton(
            text = "04:21 Finish",
            color = colorResource(id = R.color.zm_v1_red_A120),
            onClick = {}
        )
        Spacer(modifier = Modifier.height(30.dp))
        ZClipsRecordingBottomButton(
            text = "Cancel",
            color = colorResource(id = R.color.zm_v1_black_500),
            onClick = {}
        )
    }
}

/**
 * Preview of the dialog layer with only the finish flag passed as true, which shows
 * ZClipsFinishRecordingDialog.
 */
@Preview(
    name = "PreviewZClipsRecordingBottomButton",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
@Composable
fun PreviewZClipsRecordingDialogLayer() {
    ZClipsRecordingDialogLayer(
        modifier = Modifier,
        onGetUIState = { DialogState(showFinish = true) },
        onClickConfirmBtn = {},
        onClickDismissBtn = {}
    )
}

/**
 * Preview of the finishing button with its spinner.
 */
@Composable
@Preview(
    name = "PreviewZClipsRecordingFinishingButton",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
fun PreviewZClipsRecordingFinishingButton() {
    ZClipsRecordingFinishingButton()
}

/**
 * Preview of the tab strip with three tabs and the first one selected, on a black background.
 */
@Composable
@Preview(
    name = "PreviewZClipsRecordingScrollableTab",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
fun PreviewZClipsRecordingScrollableTab() {
    var state by remember { mutableStateOf(0) }
    // The TabState passed below is rebuilt on each call of onGetUIState from this list with
    // selectedIndex fixed at 0, so the selection stays on the first tab.
    val tabs = mutableListOf(
        ZClipsTab.First,
        ZClipsTab.Second,
        ZClipsTab.Third
    )
    ZClipsRecordingScrollableTab(
        modifier = Modifier.background(Color.Black),
        onGetUIState = {
            TabState(
                tabs = tabs,
                selectedIndex = 0
            )
        },
        onClickTab = { _, _ -> }
    )
}

/**
 * Preview of the exiting overlay shown inside a 200 dp box.
 */
@Composable
@Preview(
    name = "PreviewZClipsRecordingExitingLayer",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
fun PreviewZClipsRecordingExitingLayer() {
    ZClipsRecordingExitingLayer(
        modifier = Modifier.size(200.dp),
        onGetUIState = { PipState(isExiting = true) }
    )
}

/**
 * Preview of three toolbars on the same backdrop. In the first, "0:10" puts the record button in
 * countdown mode; in the second, empty text gives the idle start-recording button; the third turns
 * off the cancel, pause and switch-camera buttons.
 */
@Preview(
    name = "PreviewZClipsRecordingToolbar",
    locale = "en",
    showBackground = true,
    showSystemUi = false
)
@Composable
fun PreviewZClipsRecordingToolbar() {
    Column {
        ZClipsRecordingToolbar(
            modifier = Modifier.background(Color(0xFF6194B0)),
            onGetUIState = {
                MenuState(recordingText = "0:10")
            })
        Spacer(modifier = Modifier.height(30.dp))
        ZClipsRecordingToolbar(
            modifier = Modifier.background(Color(0xFF6194B0)),
            onGetUIState = {
                MenuState(recordingText = "")
            })
        Spacer(modifier = Modifier.height(30.dp))
        ZClipsRecordingToolbar(
            modifier = Modifier.background(Color(0xFF6194B0)),
            onGetUIState = {
                MenuState(
                    showCancel = false,
                    showPause = false,
                    showSwitchCamera = false
                )
            })
    }
}
