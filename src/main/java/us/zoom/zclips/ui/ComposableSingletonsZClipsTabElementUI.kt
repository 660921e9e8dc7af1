package us.zoom.zclips.ui

import androidx.compose.runtime.ComposableTarget
import s.i_2
import s.k_2
import z.c_2

/**
 * Shares one empty composable lambda across every call site.
 */
internal object `ComposableSingletons$ZClipsTabElementUIKt` {

    /**
     * Empty content.
     */
    val lambda_1: (i_2, Int) -> Unit = c_2.c(
        -1646286748,
        false
    ) @ComposableTarget(applier = "androidx.compose.ui.UiComposable") { composer: i_2, i: Int ->
        if ((i and 0b1011) == 0b0010 && composer.a()) {
            // Nothing changed, so the composer skips this call.
            composer.h()
        } else {
            if (k_2.isTraceInProgress()) {
                k_2.traceEventStart(
                    -1646286748,
                    i,
                    -1,
                    "us.zoom.zclips.ui.ComposableSingletons\$ZClipsTabElementUIKt.lambda-1.<anonymous> (ZClipsTabElementUI.kt:75)"
                )
            }
            // The body emits nothing; only the trace bracket remains.
            if (k_2.isTraceInProgress()) {
                k_2.traceEventEnd()
            }
        }
    } as (i_2, Int) -> Unit
}
