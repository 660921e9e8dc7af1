/*
 * Holds fixed composable lambdas: Text labels for add and minus row buttons, and a count display
 * inside an animated visibility scope. Because they are properties of objects, each lambda is
 * created once and reused.
 */
package us.zoom.zclips

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    object MyUIExploringKt {
        val addButtonContent: @Composable RowScope.() -> Unit = {
            Text("Add")
        }

        val minusButtonContent: @Composable RowScope.() -> Unit = {
            Text("Minus")
        }

        val countContent: @Composable AnimatedVisibilityScope.(count: Int) -> Unit = { count ->
            Text("Count: $count")
        }
    }
}
