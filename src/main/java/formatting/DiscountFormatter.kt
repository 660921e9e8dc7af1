/*
 * toInt truncates toward zero, so -3.9 gives "-3" and NaN gives "0".
 */
package formatting

/** The whole-number discount percentage shown before "% off" on course cards (12.7 shows as 12). */
object DiscountFormatter {
    @JvmStatic
    fun format(discount: Double): String = discount.toInt().toString()
}
