/*
 * Emits the Tab children of a tab row: one Material3 Tab per entry, in list order, with the title
 * padded horizontally and sized by textSize.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import us.zoom.zclips.ui.ZClipsTab

/** One tab per ZClipsTab with its padded title; a click reports the tab's index and the tab. */
@Composable
internal fun ZClipsRecordingScrollableTabItems(
    tabs: List<ZClipsTab>,
    selectedIndex: Int,
    onClickTab: (Int, ZClipsTab) -> Unit,
    padding: Dp,
    textSize: TextUnit
) {
    // Selection is by position, so an index outside the list marks no tab. Two equal entries can
    // still be told apart by the index that onClickTab receives.
    tabs.forEachIndexed { index, tab ->
        Tab(
            selected = index == selectedIndex,
            onClick = { onClickTab(index, tab) },
            text = {
                Text(
                    modifier = Modifier.padding(horizontal = padding),
                    text = stringResource(tab.titleRes),
                    fontSize = textSize
                )
            }
        )
    }
}
