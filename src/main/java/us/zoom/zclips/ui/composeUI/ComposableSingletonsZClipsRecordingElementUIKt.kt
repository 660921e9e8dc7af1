/*
 * Holds three reusable composable lambdas as singleton fields and exposes them through getter
 * methods. Each lambda is built by ComposableLambdaKt.composableLambdaInstance with a fixed key.
 * The first two draw nothing: they only open and close a trace section when Compose tracing is
 * active. The third lays out a row with a small circular progress indicator, a fixed gap and a
 * text label, all in the same gray color. Callers fetch a lambda and invoke it with a Composer and
 * the changed flags. The fields are mutable, so reassigning one changes what later getter calls
 * return.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

import androidx.compose.ui.text.font.FontWeight as j_2

import androidx.compose.ui.Alignment as a_2

import us.zoom.videomeetings.R

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ZClipsRecordingElementUIKt` {
    @JvmField
    var `lambda-1`: (List<TabPosition>, Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(
        -262652851,
        false
    ) { list: List<TabPosition>, composer: Composer, n: Int ->
        if (ComposerKt.isTraceInProgress()) {
            // The key passed here matches the lambda's composableLambdaInstance key, so trace
            // events line up with this lambda.
            ComposerKt.traceEventStart(
                -262652851,
                n,
                -1,
                "us.zoom.zclips.ui.composeUI.ComposableSingletons\$ZClipsRecordingElementUIKt.lambda-1.<anonymous> (ZClipsRecordingElementUI.kt:369)"
            )
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    } as (List<TabPosition>, Composer, Int) -> Unit

    @JvmField
    var `lambda-2`: (Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(
        -1012711924,
        false
    ) { composer: Composer, n: Int ->
        if ((n and 11) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1012711924,
                    n,
                    -1,
                    "us.zoom.zclips.ui.composeUI.ComposableSingletons\$ZClipsRecordingElementUIKt.lambda-2.<anonymous> (ZClipsRecordingElementUI.kt:370)"
                )
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as (Composer, Int) -> Unit

    @JvmField
    var `lambda-3`: (RowScope, Composer, Int) -> Unit = ComposableLambdaKt.composableLambdaInstance(
        539342619,
        false
    ) { rowScope: RowScope, composer: Composer, n: Int ->
        // Marks the row scope as changed or unchanged when the caller left it undetermined
        val n2: Int
        val n3 = n and 14
        if (n3 == 0) {
            n2 = n or if (composer.changed(rowScope)) 4 else 2
        } else {
            n2 = n
        }
        // Skips all three children when the masked flags equal 18 and the composer is skipping;
        // otherwise it draws them.
        if ((n2 and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    539342619,
                    n,
                    -1,
                    "us.zoom.zclips.ui.composeUI.ComposableSingletons\$ZClipsRecordingElementUIKt.lambda-3.<anonymous> (ZClipsRecordingElementUI.kt:530)"
                )
            }
            // Sizes the indicator to a 20dp square and aligns it inside the row with a_2.a.d().
            val composable = rowScope.align(
                SizeKt.size_3ABfNKs(
                    Modifier,
                    Dp(20f)
                ),
                a_2.a.d()
            )
            val stroke = Dp(2f)
            // Uses the same gray color resource as the text below, with the 2dp stroke from above.
            ProgressIndicatorKt.CircularProgressIndicator_aM_cp0Q(
                composable,
                ColorResources_androidKt.colorResource(R.color.zm_v1_gray_2700, composer, 0),
                stroke,
                composer,
                384,
                0
            )
            // Leaves 10dp between the indicator and the label.
            SpacerKt.Spacer(
                SizeKt.width_3ABfNKs(
                    Modifier,
                    Dp(10f)
                ), composer, 6
            )
            // Shows the string resource zm_btn_finishing_453189 at 16sp, with font weight
            // j_2.s.f().
            TextKt.Text_fLXpl1I(
                StringResources_androidKt.stringResource(R.string.zm_btn_finishing_453189, composer, 0),
                null,
                ColorResources_androidKt.colorResource(R.color.zm_v1_gray_2700, composer, 0),
                TextUnitKt.getSp(16),
                null,
                j_2.s.f(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                199680,
                0,
                65490
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    } as (RowScope, Composer, Int) -> Unit

    /**
     * Each getter returns the current field value, not a copy, so callers see any reassignment.
     */
    fun getLambda1(): (List<TabPosition>, Composer, Int) -> Unit = `lambda-1`

    fun getLambda2(): (Composer, Int) -> Unit = `lambda-2`

    fun getLambda3(): (RowScope, Composer, Int) -> Unit = `lambda-3`
}
