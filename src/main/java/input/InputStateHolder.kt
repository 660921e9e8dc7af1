/*
 * Keeps the current input source in Compose mutable state, starting from the given source.
 * setSource, from SourceListener, replaces it.
 */
package input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function1

class InputStateHolder(
    initialSource: InputSource,
    private val listener: Function1<InputSource, Boolean>,
) : SourceListener {
    private val state: MutableState<InputSource> = mutableStateOf(initialSource)

    override fun setSource(source: InputSource) {
        state.value = source
    }
}
