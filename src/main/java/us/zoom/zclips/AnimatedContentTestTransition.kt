/*
 * Chooses the content transition for an integer-keyed AnimatedContent from the direction of the
 * change. When the value rises, new content slides in horizontally with a fade and old content
 * slides out the same way. Otherwise new content enters from above and old content leaves
 * downward. Both exits also fade out.
 */
package us.zoom.zclips

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with

internal object AnimatedContentTestTransition : (AnimatedContentScope<Int>) -> ContentTransform {
    override fun invoke(animatedContentScope: AnimatedContentScope<Int>): ContentTransform {
        val enterTransitionPlus: EnterTransition
        val exitTransitionPlus: ExitTransition
        // Equal states take the else branch, so a change from 3 to 3 uses the vertical slides.
        if (animatedContentScope.targetState > animatedContentScope.initialState) {
            enterTransitionPlus = animatedContentScope.slideIntoContainer(AnimatedContentScope.SlideDirection.Right) + fadeIn()
            exitTransitionPlus = animatedContentScope.slideOutOfContainer(AnimatedContentScope.SlideDirection.Right)
        } else {
            enterTransitionPlus = slideInVertically(initialOffsetY = AnimatedContentTestNegate) + fadeIn()
            exitTransitionPlus = slideOutVertically(targetOffsetY = AnimatedContentTestIdentity)
        }
        // SizeTransform(false) resizes the container without clipping content to its animating
        // bounds, and the fade-out is appended to whichever exit was chosen.
        return animatedContentScope.run {
            (enterTransitionPlus with (exitTransitionPlus + fadeOut())) using SizeTransform(false)
        }
    }
}
