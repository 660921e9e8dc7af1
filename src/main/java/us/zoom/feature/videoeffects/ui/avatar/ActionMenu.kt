/*
 * A Column stacks one full-width Text per entry in state.actions, in list order, followed by a
 * Cancel row. Each row's click handler is built from the state, plus the action for action rows,
 * through ActionMenuItemClick and ActionMenuCancelClick.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.videomeetings.R

/** The avatar action sheet: one row per action, then Cancel. */
@Composable
fun ActionMenu(state: Zm3DAvaterActionState) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes before padding, so the tappable area includes the 16dp padding around
        // each label.
        state.actions.forEach { action ->
            Text(
                text = stringResource(action.labelRes),
                modifier = Modifier.fillMaxWidth().clickable(onClick = ActionMenuItemClick(state, action)).padding(16.dp)
            )
        }
        // Cancel is always the last row, whatever the actions are.
        Text(
            text = stringResource(R.string.zm_btn_cancel),
            modifier = Modifier.fillMaxWidth().clickable(onClick = ActionMenuCancelClick(state)).padding(16.dp)
        )
    }
}
