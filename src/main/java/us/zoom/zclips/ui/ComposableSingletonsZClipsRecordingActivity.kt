/*
 * Holds one shared composable lambda that draws an icon from the zm_clips_icon_down drawable, with
 * the zm_btn_close string as its content description. Because the lambda lives in a singleton
 * object, one instance can be reused rather than built anew on each composition. When the composer
 * reports that nothing changed and it may skip, the body is skipped. Otherwise the icon is drawn,
 * wrapped in trace events only while tracing is in progress.
 */
package us.zoom.zclips.ui

import androidx.compose.material3.IconKt
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.graphics.Color as b0_2
import androidx.compose.runtime.Composer as i_2
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import y0.e_2
import y0.g_2
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$ZClipsRecordingActivityKt` {

    /**
     * Down-arrow icon labelled as the close button.
     */
    val lambda_1: (i_2, Int) -> Unit = composableLambdaInstance(
        -201168067,
        false
    ) @ComposableTarget(applier = "androidx.compose.ui.UiComposable") { composer: i_2, i: Int ->
        if ((i and 0b1011) == 0b0010 && composer.skipping) {
            // Taken when the changed flags report no change and the composer can skip, so the
            // previously composed icon stays as it is.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -201168067,
                    i,
                    -1,
                    "us.zoom.zclips.ui.ComposableSingletons\$ZClipsRecordingActivityKt.lambda-1.<anonymous> (ZClipsRecordingActivity.kt:202)"
                )
            }
            IconKt.Icon_ww6aTOc(
                painter = e_2.c(us.zoom.videomeetings.R.drawable.zm_clips_icon_down, composer, 0),
                contentDescription = g_2.b(us.zoom.videomeetings.R.string.zm_btn_close, composer, 0),
                modifier = null,
                tint = b0_2.b.h(),
                composer,
                3080,
                4
            )
            // Closes the trace event opened above, so start and end stay paired whenever tracing
            // is on.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (i_2, Int) -> Unit
}
