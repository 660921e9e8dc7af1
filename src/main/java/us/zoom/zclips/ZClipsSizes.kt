/*
 * Constant Dp values, returned from functions so that every layout of the clip recorder reads the
 * same numbers.
 */
package us.zoom.zclips

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the clip recorder's round toolbar buttons, their icons and the bottom button. */
fun buttonSize(): Dp = 48.dp

fun iconSize(): Dp = 24.dp

fun bottomButtonHeight(): Dp = 48.dp
