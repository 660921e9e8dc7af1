/*
 * Base bottom-sheet dialog that passes each state emitted by its view model's LiveData to the
 * subclass's renderState. Subclasses provide viewModel and renderState. onCreateView ties
 * observation to the view lifecycle, so states are delivered only while the view is started.
 * Observation ends when the view is destroyed.
 */
package app.mvi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class MviBottomSheetFragment<STATE, EVENT, ViewModel : MviViewModel<STATE, EVENT>> : BottomSheetDialogFragment() {

    private val tag = "MviFragment"

    abstract val viewModel: ViewModel
    abstract fun renderState(state: STATE)

    private val stateObserver = Observer<STATE> { onStateChanged(it) }

    private fun onStateChanged(state: STATE) {

        Log.d(tag, "observed viewState : $state")
        renderState(state)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // viewModel must already be usable here, because it is read before any view exists.
        viewModel.getViewState().observe(viewLifecycleOwner, stateObserver)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
