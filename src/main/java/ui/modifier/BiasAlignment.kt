/*
 * Describes an alignment as a pair of float biases, with Horizontal and Vertical single-axis
 * variants. These variants replace the generated equality with hand-written equals, hashCode and
 * toString.
 */
package ui.modifier

data class BiasAlignment(
    private val horizontalBias: Float,
    private val verticalBias: Float
) : Alignment {

    data class Horizontal(
        private val bias: Float
    ) : Alignment.HorizontalBias {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Horizontal) return false

            // Float.compareTo, unlike ==, treats NaN as equal to itself and 0.0f as different from
            // -0.0f.
            if (bias.compareTo(other.bias) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            return bias.hashCode()
        }

        override fun toString(): String {
            return "Horizontal(bias=$bias)"
        }
    }

    data class Vertical(private val bias: Float) : Alignment.VerticalBias {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Vertical) return false

            if (bias.compareTo(other.bias) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            return bias.hashCode()
        }

        override fun toString(): String {
            return "Vertical(bias=$bias)"
        }
    }

    override fun toString(): String {
        return "BiasAlignment(horizontalBias=$horizontalBias, verticalBias=$verticalBias)"
    }
}
