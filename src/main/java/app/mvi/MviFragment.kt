/*
 * Base fragment that observes its view model's state LiveData and hands each emitted state to the
 * subclass's renderState. Subclasses supply viewModel and renderState. Registration in
 * onCreateView uses viewLifecycleOwner, so delivery follows the view's lifecycle and not the
 * fragment's.
 */
package app.mvi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

abstract class MviFragment<STATE, EVENT, ViewModel : MviViewModel<STATE, EVENT>> : Fragment() {

    private val tag = "MviFragment"

    abstract val viewModel: ViewModel
    abstract fun renderState(state: STATE)

    private val stateObserver = Observer<STATE> { onStateChanged(it) }

    private fun onStateChanged(state: STATE) {

        Log.d(tag, "observed viewState : $state")
        renderState(state)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This registers the observer before the view is returned; LiveData replays the latest
        // state once the view starts.
        viewModel.getViewState().observe(viewLifecycleOwner, stateObserver)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
