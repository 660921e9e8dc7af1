/*
 * Item key function that passes the index and the item at that index to the given key function.
 */
package us.zoom.feature.videoeffects.ui.avatar

internal class ActionMenuKeyFunction (
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any  {
        return key.invoke(p1, items.get(p1))
    }

}
