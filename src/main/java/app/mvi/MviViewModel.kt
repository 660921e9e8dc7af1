/*
 * Base view model that keeps screen state and publishes it through LiveData to MviFragment or
 * MviBottomSheetFragment. Events arrive through handleEvent or its two aliases. Subclasses
 * override handleEvent and call setState. setState must run on the main thread because it assigns
 * LiveData.value.
 */
package app.mvi

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

open class MviViewModel<STATE, EVENT>(application: Application) : AndroidViewModel(application) {

     private var state: STATE? = null
    private val liveState = MutableLiveData<STATE>()

    fun getViewState(): LiveData<STATE> {
        return liveState
    }

    open fun handleEvent(event: EVENT) {
        getViewState().hasObservers()
        Log.d(tagOf(), "processing viewEvent: $event")

    }

    /**
     * Both aliases route to handleEvent, so overriding handleEvent covers all three entry points.
     */
    fun handleViewEvent(event: EVENT) = handleEvent(event)

    fun process(event: EVENT) = handleEvent(event)

    protected fun setState(state: STATE) {
        Log.d(tagOf(), "setting viewState : $state")
        this.state = state
        liveState.value = state
    }

    override fun onCleared() {
        super.onCleared()
        Log.d(tagOf(), "onCleared")
    }

}
