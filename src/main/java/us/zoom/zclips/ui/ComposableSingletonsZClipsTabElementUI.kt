/*
 * Holds one shared composable lambda whose body draws nothing, so one empty-content instance can
 * be passed instead of a new lambda. It skips its group when nothing changed and the composer may
 * skip.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsZClipsTabElementUI {

    /**
     * Empty content.
     */
    val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -1646286748,
        false
    ) @ComposableTarget(applier = "androidx.compose.ui.UiComposable") { composer: Composer, i: Int ->
        if ((i and 0b1011) == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // With no content, the only work on the non-skipped path is a matching trace start and
            // end while tracing is in progress.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1646286748,
                    i,
                    -1,
                    "us.zoom.zclips.ui.ComposableSingletons\$ZClipsTabElementUIKt.lambda-1.<anonymous> (ZClipsTabElementUI.kt:75)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    } as (Composer, Int) -> Unit
}
