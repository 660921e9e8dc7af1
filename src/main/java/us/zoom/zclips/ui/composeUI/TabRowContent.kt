/*
 * Composable body that emits the row of tabs. For each ZClipsTab in list order, it creates or
 * reuses a row layout node and reads density, layout direction and view configuration from
 * composition locals. It then emits a Tab whose selection follows selectedIndex and whose label is
 * a TabLabelContent. Clicks travel from the caller's onClickTab through one remembered
 * ScrollableTabClickAction per tab. Group starts and ends on the composer must stay in matching
 * order, because the runtime pairs them by position across recompositions.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.TabKt
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Applier
import s.ComposablesKt
import androidx.compose.runtime.Composer
import s.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import t0.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import kotlin.Unit
import us.zoom.proguard.ComposeContentWrapper
import us.zoom.proguard.ComposeNodeSetup
import us.zoom.videomeetings.R
import us.zoom.zclips.ui.ZClipsTab
import androidx.compose.ui.node.ComposeUiNode
import y0.ColorResources_androidKt
import z.ComposableLambdaKt

internal class TabRowContent(
    private val tabs: List<ZClipsTab>,
    private val selectedIndex: Int,
    private val onClickTab: Function2<Int, ZClipsTab, Unit>,
    private val dirty: Int,
    private val tabPadding: Float,
    private val tabFontSize: Long
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int): Unit {
        // When the changed flags pass this mask test and the composer is skipping, the previously
        // emitted tabs are left as they are.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    459566669,
                    changed,
                    -1,
                    "us.zoom.zclips.ui.composeUI.ZClipsRecordingScrollableTab.<anonymous>.<anonymous> (ZClipsRecordingElementUI.kt:371)"
                )
            }
            // Tabs are emitted in list order, and each click handler receives its position in
            // tabs. An empty list emits no nodes.
            tabs.forEachIndexed { index, tab ->
                // Each tab is wrapped in its own row layout node
                composer.startReplaceableGroup(693286680)
                val modifier = Modifier.Companion
                // Row children are arranged from the start edge and aligned to the top.
                val measurePolicy: MeasurePolicy =
                    RowKt.rowMeasurePolicy(Arrangement.INSTANCE.start, Alignment.Companion.top, composer, 0)
                composer.startReplaceableGroup(-1323940314)
                // These composition locals are read on every composition, so the node always
                // receives the current density, direction and view configuration.
                val density: Density = composer.consume(CompositionLocalsKt.getLocalDensity())
                val layoutDirection: LayoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
                val viewConfiguration: ViewConfiguration =
                    composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
                val nodeCompanion = ComposeUiNode.Companion
                val constructor: Function0<ComposeUiNode> = nodeCompanion.constructor
                val materializer: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, Unit> =
                    LayoutKt.materializerOf(modifier)
                // invalidApplier is called if the current applier fails the Applier check, before
                // any node is created.
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // On first composition a new node is built with the ComposeUiNode constructor; on
                // recomposition the node already in this slot is reused.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val updater: Composer = Updater.a(composer)
                Updater.c(updater, measurePolicy, nodeCompanion.setMeasurePolicy)
                Updater.c(updater, density, nodeCompanion.setDensity)
                Updater.c(updater, layoutDirection, nodeCompanion.setLayoutDirection)
                ComposeContentWrapper.beginNodeContent(
                    0,
                    materializer,
                    ComposeNodeSetup.applyViewConfiguration(nodeCompanion, updater, viewConfiguration, composer, composer),
                    composer,
                    2058660585,
                    -678309503
                )
                // Selection is by position: with selectedIndex 2 only the third tab is selected,
                // and a value outside the list's range, such as -1, leaves every tab unselected.
                val selected = index == selectedIndex
                // The zm_v1_white colour is passed as the selected colour and zm_v1_white_alpha50
                // as the unselected one.
                val selectedColor = ColorResources_androidKt.colorResource(R.color.zm_v1_white, composer, 0)
                val unselectedColor = ColorResources_androidKt.colorResource(R.color.zm_v1_white_alpha50, composer, 0)
                // The index is boxed to Any so composer.changed can compare it with the previous
                // value like the other keys.
                val indexKey: Any = index
                // Remembered click handler keyed on the callback, index and tab
                composer.startReplaceableGroup(1618982084)
                val onClickChanged = composer.changed(onClickTab)
                // The non-short-circuit or makes sure changed runs for every key, so each key's
                // current value is recorded even when an earlier key already differed.
                val keysChanged = composer.changed(indexKey) or onClickChanged or composer.changed(tab)
                var onClick = composer.rememberedValue()
                // A new handler is built when any key differs or nothing is remembered yet, so the
                // same handler object survives recompositions while onClickTab, index and tab are
                // unchanged.
                if (keysChanged || onClick === Composer.Companion.empty) {
                    onClick = ScrollableTabClickAction(onClickTab, index, tab)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The label lambda is wrapped with composableLambda under a fixed key with
                // tracking enabled, and TabLabelContent captures the padding, tab and font size it
                // needs.
                TabKt.Tab_bogVsAg(
                    selected,
                    onClick as Function0<Unit>,
                    null,
                    false,
                    selectedColor,
                    unselectedColor,
                    null,
                    ComposableLambdaKt.composableLambda(
                        composer,
                        -1440972082,
                        true,
                        TabLabelContent(tabPadding, tab, tabFontSize)
                    ),
                    composer,
                    12582912,
                    76
                )
                // These calls close the groups and the node opened for this tab. They must match
                // the starts above one for one, or the next tab would read the wrong slots.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            // This closes the trace opened before the loop, under the same guard.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
        return Unit
    }
}
