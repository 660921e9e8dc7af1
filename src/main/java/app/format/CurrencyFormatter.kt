/*
 * Formats with the pattern 0.##, with no grouping and the default locale's decimal separator, so
 * 1234.567 gives 1234.57.
 */
package app.format

import java.text.DecimalFormat

/** Amounts shown after a currency code or symbol: at most two decimals, none when whole (499.5, 300). */
object CurrencyFormatter {
    @JvmStatic
    fun formatAmount(amount: Float): String = DecimalFormat("0.##").format(amount.toDouble())

    @JvmStatic
    fun formatAmount(amount: Double): String = DecimalFormat("0.##").format(amount)
}
