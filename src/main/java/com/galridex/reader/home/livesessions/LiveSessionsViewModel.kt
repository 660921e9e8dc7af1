/*
 * Turns view events into a single-session fetch. It publishes a loading state at once and runs the
 * repository call in the view model's coroutine scope. It then publishes either the fetched model
 * or an error wrapping the failed result.
 */
package com.galridex.reader.home.livesessions

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.livesessions.ui.LiveSessionsViewState
import base.BaseViewModel
import com.galridex.reader.models.LiveSessionModel
import errors.ApiError
import errors.NetworkResult
import kotlinx.coroutines.launch

class LiveSessionsViewModel(application: Application) :
    BaseViewModel<LiveSessionsViewState, LiveSessionEvent>(application) {

    private val tag = "LiveSessionsViewModel"

    private fun loadLiveSessionMeta(event: LiveSessionEvent.GetLiveSessionMetaById) {
        setState(LiveSessionsViewState(LiveSessionState.LoadingState))
        viewModelScope.launch {
            val result = LiveSessionRepository.fetchLiveSessionMeta(event)
            val viewState: LiveSessionsViewState
            when (result) {
                is NetworkResult.Success -> {
                    val liveSessionModel: LiveSessionModel = result.body!!
                    viewState = LiveSessionsViewState(LiveSessionState.Success(liveSessionModel))
                }
                is NetworkResult.ApiError, is NetworkResult.Error -> {
                    viewState = LiveSessionsViewState(LiveSessionState.Error(ApiError(result)))
                }
            }
            setState(viewState)
        }
    }

    /**
     * Passes the event to the base class first, then starts a fetch for each id-lookup event. A
     * second event while one is loading starts another coroutine, and whichever finishes last sets
     * the final state.
     */
    override fun handleViewEvent(viewEvent: LiveSessionEvent) {
        super.dispatchViewEvent(viewEvent)
        when(viewEvent) {
            is LiveSessionEvent.GetLiveSessionMetaById -> {
                loadLiveSessionMeta(viewEvent)
            }
        }
    }
}
