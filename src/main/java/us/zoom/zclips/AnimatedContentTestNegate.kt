/*
 * Returns the negated offset, so a vertical slide starts one full height above.
 */
package us.zoom.zclips

internal object AnimatedContentTestNegate : (Int) -> Int {
    override fun invoke(offset: Int): Int {
        return -offset
    }
}
