/*
 * Returns the offset unchanged, so a vertical slide moves one full height downward.
 */
package us.zoom.zclips

internal object AnimatedContentTestIdentity : (Int) -> Int {
    override fun invoke(offset: Int): Int {
        return offset
    }
}
