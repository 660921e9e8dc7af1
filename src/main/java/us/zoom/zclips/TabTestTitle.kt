/*
 * Renders a tab title as text capped at two lines, with the given overflow style applied to longer
 * titles.
 */
package us.zoom.zclips

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun TabTestTitle(title: String) {
    val overflow = TextOverflow.a.a()
    Text(text = title, overflow = overflow, maxLines = 2)
}
