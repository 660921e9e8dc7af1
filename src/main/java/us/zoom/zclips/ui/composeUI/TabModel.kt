/*
 * Holds a tab's label and a click handler that takes an Int.
 */
package us.zoom.zclips.ui.composeUI

data class TabModel(
    val name: String = "",
    val onClick: (Int) -> Unit = {},
)
