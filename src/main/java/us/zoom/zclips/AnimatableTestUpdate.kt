package us.zoom.zclips

import androidx.compose.runtime.Composer

// Recomposes AnimatableTest with the captured change flags
internal class AnimatableTestUpdate(private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Setting the lowest bit marks the change flags forced, so the restart always recomposes.
        AnimatableTest(composer, changed or 1)
    }
}
