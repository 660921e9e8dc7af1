/*
 * Builds the recording screen's Compose content: a Surface with a fixed background color holds
 * three layers, in order the main screen, the dialog layer and the exiting layer. Each layer's
 * state comes from collecting one of the view model's flows, with collection tied to the activity
 * lifecycle. Each layer receives a remembered getter lambda instead of the value, so the state is
 * read inside the layer rather than here. Dialog actions and dismissals are sent back to the view
 * model.
 */
package us.zoom.zclips.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.proguard.ButtonsState
import us.zoom.proguard.DialogState
import us.zoom.proguard.ExitingState
import us.zoom.videomeetings.R
import us.zoom.zclips.ui.composeUI.RecordingDialogLayer
import us.zoom.zclips.ui.composeUI.RecordingExitingLayer

class ZClipsRecordingActivityOnCreate1_1(private val activity: ZClipsRecordingActivity) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the caller reports no changed inputs and the composer is allowed to skip, the whole
        // body is skipped and the earlier output is kept.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are paired, and both are guarded by isTraceInProgress, so no
            // trace events are recorded when tracing is off.
            if (isTraceInProgress()) {
                traceEventStart(-1246609883, changed, -1,
                    "us.zoom.zclips.ui.ZClipsRecordingActivity.onCreate.<anonymous>.<anonymous> (ZClipsRecordingActivity.kt:81)")
            }
            // The content is a composable lambda held by the composer across recompositions.
            // Surface places its content in a Box, so the three layers below stack in the order
            // they are called, each later layer drawn over the earlier ones.
            Surface(null, null,
                colorResource(R.color.zm_v1_black_150, composer, 0), 0L, 0.0f, 0.0f, null, composableLambda(composer, -2004700480, true, object : Function2<Composer, Int, Unit> {
                    override fun invoke(composer: Composer, changed: Int) {
                        // This is the same skip check for the inner content group. It lets the
                        // layers be skipped when nothing they depend on has changed.
                        if ((changed and 0xb) == 2 && composer.skipping) {
                            composer.skipToGroupEnd()
                        } else {
                            if (isTraceInProgress()) {
                                traceEventStart(-2004700480, changed, -1,
                                    "us.zoom.zclips.ui.ZClipsRecordingActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ZClipsRecordingActivity.kt:84)")
                            }
                            // Passing the activity lifecycle ties flow collection to it, instead
                            // of collecting for as long as the composition lives.
                            val immutableLifecycle: Lifecycle = activity.lifecycle
                            val mainUIState: State<ButtonsState> = activity.mViewModel.getButtonsState().collectAsStateWithLifecycle(immutableLifecycle, null, null, composer, 72, 6)
                            // Each state getter is remembered until its state object changes.
                            composer.startReplaceableGroup(1157296644)
                            // The getter is rebuilt only on first composition (Empty) or when a
                            // different State object arrives. Otherwise MainScreen receives the
                            // same lambda instance on every recomposition.
                            val mainUIStateChanged = composer.changed(mainUIState)
                            var onGetMainUIState = composer.rememberedValue()
                            if (mainUIStateChanged || onGetMainUIState == Composer.Empty) {
                                onGetMainUIState = { mainUIState.value }
                                composer.updateRememberedValue(onGetMainUIState)
                            }
                            composer.endReplaceableGroup()
                            // MainScreen gets the getter rather than the ButtonsState value, so a
                            // new value is read where it is used and not in this scope.
                            activity.MainScreen(null, onGetMainUIState as () -> ButtonsState, composer, 512, 1)

                            // The dialog state repeats the collect-then-remember pattern inside
                            // its own replaceable group, so its remembered getter keeps a separate
                            // slot from the main screen's getter.
                            val dialogUIState: State<DialogState> = activity.mViewModel.getDialogState().collectAsStateWithLifecycle(activity.lifecycle, null, null, composer, 72, 6)
                            composer.startReplaceableGroup(1157296644)
                            val dialogUIStateChanged = composer.changed(dialogUIState)
                            var onGetDialogUIState = composer.rememberedValue()
                            if (dialogUIStateChanged || onGetDialogUIState == Composer.Empty) {
                                onGetDialogUIState = { dialogUIState.value }
                                composer.updateRememberedValue(onGetDialogUIState)
                            }
                            composer.endReplaceableGroup()
                            // Both callbacks are new lambdas on each recomposition: actions go to
                            // onDialogAction and dismissals go to onDialogDismiss.
                            RecordingDialogLayer(null, onGetDialogUIState as () -> DialogState, { dialogAction -> activity.mViewModel.onDialogAction(dialogAction)
                            }, { dialog -> activity.mViewModel.onDialogDismiss(dialog) }, composer, 0, 1)

                            // Exiting state is collected from getPipState. The layer is called
                            // last, so it draws above both the main screen and the dialogs.
                            val exitingUIState: State<ExitingState> = activity.mViewModel.getPipState().collectAsStateWithLifecycle(activity.lifecycle, null, null, composer, 72, 6)
                            composer.startReplaceableGroup(1157296644)
                            val exitingUIStateChanged = composer.changed(exitingUIState)
                            var onGetExitingUIState = composer.rememberedValue()
                            if (exitingUIStateChanged || onGetExitingUIState == Composer.Empty) {
                                onGetExitingUIState = { exitingUIState.value }
                                composer.updateRememberedValue(onGetExitingUIState)
                            }
                            composer.endReplaceableGroup()
                            RecordingExitingLayer(null, onGetExitingUIState as () -> ExitingState, composer, 0, 1)
                            // This closes only the inner trace section; the outer one is closed
                            // after Surface returns.
                            if (isTraceInProgress()) {
                                traceEventEnd()
                            }
                        }
                    }
                }), composer, 12582912, 123)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
