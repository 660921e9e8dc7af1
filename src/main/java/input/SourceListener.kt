/*
 * A single-method callback; implementers are handed each new InputSource value.
 */
package input

/** Receives the current input source (touch or keyboard). */
interface SourceListener {
    fun setSource(source: InputSource)
}
