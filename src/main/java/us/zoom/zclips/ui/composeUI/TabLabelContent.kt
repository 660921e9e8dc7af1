/*
 * Composable content block for a single tab's label. Inside the tab's ColumnScope it draws one
 * Text whose string comes from the resource id returned by tab.getTitleResId(). The text uses a
 * Modifier padding of tabPadding and a font size of tabFontSize. TabRowContent wraps it with
 * composableLambda and passes it to Tab as the label.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import s.ComposerKt
import kotlin.Unit
import us.zoom.zclips.ui.ZClipsTab
import y0.StringResources_androidKt

internal class TabLabelContent(
    private val tabPadding: Float,
    private val tab: ZClipsTab,
    private val tabFontSize: Long
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(tabScope: ColumnScope, composer: Composer, changed: Int): Unit {
        // When the changed flags pass this mask test and the composer reports that it may skip,
        // the earlier label output is kept and the body is not run again.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are each guarded by isTraceInProgress, so the pair must stay
            // matched around the body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1440972082,
                    changed,
                    -1,
                    "us.zoom.zclips.ui.composeUI.ZClipsRecordingScrollableTab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ZClipsRecordingElementUI.kt:379)"
                )
            }
            val modifier = PaddingKt.`padding_VpY3zN4$default`(Modifier.Companion, tabPadding, 0.0f, 2, null)
            // The title is looked up by resource id during composition, so tab only has to carry
            // the id and not the string itself.
            TextKt.Text_fLXpl1I(
                StringResources_androidKt.stringResource(tab.getTitleResId(), composer, 0),
                modifier,
                0L,
                tabFontSize,
                null,
                null,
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
                3120,
                0,
                65524
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
        return Unit
    }
}
