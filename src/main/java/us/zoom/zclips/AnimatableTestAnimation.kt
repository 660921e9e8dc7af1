/*
 * Animates a color toward one of two targets picked by the parity of a shared counter, and
 * suspends until that animation ends.
 */
package us.zoom.zclips

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal suspend fun animatableTestAnimation(
    color: Animatable<Color, AnimationVector4D>,
    tweenSpec: AnimationSpec<Color>,
    count: MutableState<Int>
) {
    // The target color alternates with the parity of the counter
    val targetColor = if (count.value % 2 == 0) Color.b.d() else Color.b.e()
    // The caller stays suspended until the tween finishes or a newer animateTo call on the same
    // Animatable cancels it.
    color.animateTo(targetColor, tweenSpec)
}
