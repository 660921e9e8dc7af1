/*
 * Draws a row of fixed tabs over a content area and keeps track of which tab is selected.
 * rememberFixedTabLayoutState makes a FixedTabLayoutState that is saved and restored, and
 * FixedTabLayout reads and writes its selectedIndex. A tap sets selectedIndex first and then calls
 * that tab's onClick with its index. The content lambda draws below the row and picks what to show
 * from the same state, as the preview does.
 */
package us.zoom.zclips.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import us.zoom.zclips.ui.composeUI.TabModel
import us.zoom.videomeetings.R

/**
 * The state is restored through FixedTabLayoutState.Saver when the screen is recreated. Because
 * initialTabIndex is passed as an input, changing it drops the saved state and starts a fresh one.
 * For example, going from 0 to 2 gives a new state starting at tab 2.
 */
@Composable
fun rememberFixedTabLayoutState(
    initialTabIndex: Int,
) = rememberSaveable(
    inputs = arrayOf(initialTabIndex),
    saver = FixedTabLayoutState.Saver,
    init = {
        FixedTabLayoutState(
            initialTabIndex,
        )
    }
)

/**
 * The default state starts at tab 0. A caller that needs to read the selection in content must
 * make the state itself and pass it in.
 */
@Composable
fun FixedTabLayout(
    modifier: Modifier = Modifier,
    tabs: List<TabModel>,
    state: FixedTabLayoutState = rememberFixedTabLayoutState(0),
    content: @Composable BoxScope.() -> Unit,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A transparent container lets the gray track with 9dp corners show behind every tab.
        TabRow(
            selectedTabIndex = state.selectedIndex,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(id = R.color.zm_v1_gray_3100),
                    RoundedCornerShape(9.dp)
                ),
            containerColor = Color.Transparent,
            indicator = { tabPositions ->
                Box(
                    with(TabRowDefaults) {
                        // The white pill is moved to the selected tab's position. selectedIndex
                        // must be a valid index into tabs, because tabPositions holds one entry
                        // per tab, so an empty list or an index out of range fails here. The 2dp
                        // padding insets the pill, so its 7dp corners follow the track's 9dp
                        // corners (9 − 2 = 7).
                        Modifier
                            .zIndex(1f)
                            .tabIndicatorOffset(tabPositions[state.selectedIndex])
                    }
                        .fillMaxSize()
                        .padding(2.dp)
                        .background(
                            color = colorResource(id = R.color.zm_v1_white),
                            shape = RoundedCornerShape(7.dp)
                        ),
                )
            },
            divider = {
                //Not show divider
            }
        ) {
            tabs.forEachIndexed { index, tab ->
                val selected = index == state.selectedIndex
                // The zIndex of 2 places each label above the indicator at zIndex 1, so the pill
                // doesn't cover the text. In onClick the state changes before tab.onClick runs, so
                // the callback already sees the new selection.
                Tab(
                    selected = selected,
                    onClick = {
                        state.selectedIndex = index
                        tab.onClick(index)
                    },
                    modifier = Modifier.zIndex(2f),
                    selectedContentColor = colorResource(
                        id = R.color.zm_v1_blue_C900,
                    ),
                    unselectedContentColor = colorResource(
                        id = R.color.zm_v1_black,
                    ),
                    content = {
                        Text(
                            text = tab.name,
                            modifier = Modifier.padding(
                                vertical = 8.dp,
                            ),
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                )
            }
        }
        // weight(1f) gives this box all the height left under the tab row. That only works when
        // the modifier gives the Column a bounded height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

@Preview(
    showBackground = true,
    name = "PreviewFixedTabLayout",
    locale = "en",
    showSystemUi = false
)
@Composable
fun PreviewFixedTabLayout() {
    // The state is made here so that the content lambda below can switch on the same selectedIndex
    // that the tabs update.
    val state = rememberFixedTabLayoutState(0)
    val tabs = listOf(
        TabModel("Comments"),
        TabModel("Transcript"),
        TabModel("Engagement"),
    )
    FixedTabLayout(
        modifier = Modifier
            .background(
                Color.White
            )
            .padding(
                horizontal = 24.dp
            ),
        tabs = tabs,
        state = state,
    ) {
        // Index 0 shows red, 1 shows yellow and 2 shows green. Any other index shows nothing.
        when (state.selectedIndex) {
            0 -> Box(
                modifier = Modifier
                    .background(Color.Red)
                    .size(20f.dp)
                    .fillMaxWidth(),
            )

            1 -> Box(
                modifier = Modifier
                    .background(Color.Yellow)
                    .size(20f.dp)
                    .fillMaxWidth(),
            )

            2 -> Box(
                modifier = Modifier
                    .background(Color.Green)
                    .size(40f.dp)
                    .fillMaxWidth(),
            )
        }
    }
}
