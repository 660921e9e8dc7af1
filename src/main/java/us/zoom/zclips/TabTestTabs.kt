/*
 * Draws one Material 3 tab per title and marks as selected the tab whose index equals the shared
 * state value. Each tab's click writes its own index back into that state.
 */
package us.zoom.zclips

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
internal fun TabTestTabs(titles: List<String>, stateDelegate: MutableState<Int>) {
    titles.forEachIndexed { index, title ->
        val selected = stateDelegate.value == index
        val selectedContentColor = Color.b.c()
        val unselectedContentColor = Color.b.b()
        // The click handler is kept across recompositions until the state or the index changes
        val onClick = remember(stateDelegate, index) { TabTestSelectAction(index, stateDelegate) }
        Tab(
            selected = selected,
            onClick = onClick,
            text = { TabTestTitle(title) },
            selectedContentColor = selectedContentColor,
            unselectedContentColor = unselectedContentColor
        )
    }
}
