/*
 * Holds one screen state in a MutableLiveData and sends every view event along one path:
 * handleViewEvent, then dispatchViewEvent, then onEvent, which subclasses override. processIntent
 * is a second way into the same path. The state property and setState both publish through that
 * same LiveData.
 */
package base

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import core.TAG

/**
 * Base view model of the MVI screens: takes view events, publishes one current view state through
 * LiveData (the screens observe getViewState()).
 */
abstract class BaseViewModel<STATE, EVENT>(application: Application) : AndroidViewModel(application) {

    private val liveState = MutableLiveData<STATE>()

    fun getViewState(): LiveData<STATE> = liveState

    /** The current state; assigning it publishes it (on the main thread). */
    var state: STATE?
        get() = liveState.value
        /**
         * Renaming the setter on the JVM keeps it from clashing with setState(STATE) below, which
         * would otherwise have the same JVM signature.
         */
        @JvmName("assignState")
        set(value) {
            Log.d(TAG, "setting viewState : $value")
            liveState.value = value
        }

    fun setState(viewState: STATE) {
        state = viewState
    }

    /** Entry point of the screens; subclasses handle the event in onEvent (or override this). */
    open fun handleViewEvent(viewEvent: EVENT) {
        dispatchViewEvent(viewEvent)
    }

    fun processIntent(viewEvent: EVENT) = handleViewEvent(viewEvent)

    fun dispatchViewEvent(viewEvent: EVENT) {
        onEvent(viewEvent)
    }

    open fun onEvent(viewEvent: EVENT) {
        Log.d(TAG, "processing viewEvent: $viewEvent")
    }
}
