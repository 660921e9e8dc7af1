package us.zoom.zclips

import androidx.compose.runtime.Composer

// Recomposes TabTest with the captured change flags
internal class TabTestUpdate(private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The lowest bit forces TabTest to recompose when the restart runs.
        TabTest(composer, changed or 1)
    }
}
