/*
 * Tells touch input apart from keyboard input, as an Int-backed value class with exactly two
 * instances.
 */
package input

@JvmInline
value class InputSource private constructor(val raw: Int) {
    override fun toString(): String = when (this) {
        TOUCH -> "Touch"
        KEYBOARD -> "Keyboard"
        else -> "Error"
    }

    companion object {
        val TOUCH: InputSource = InputSource(1)
        val KEYBOARD: InputSource = InputSource(2)
    }
}
