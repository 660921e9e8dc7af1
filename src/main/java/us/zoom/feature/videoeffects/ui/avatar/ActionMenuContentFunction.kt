/*
 * Item content-type function that reads the item at the index, then returns null.
 */
package us.zoom.feature.videoeffects.ui.avatar

internal class ActionMenuContentFunction (
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items.get(p1)
        return null
    }

}
