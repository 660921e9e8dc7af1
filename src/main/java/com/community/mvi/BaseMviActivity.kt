/*
 * Connects an MVI view model's view state to the screen. In onCreate it observes the view model's
 * state with this activity as lifecycle owner. Each state it sees is logged and then passed to the
 * subclass's renderState.
 */
package com.community.mvi

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.mvi.MviViewModel
import app.mvi.tagOf

abstract class BaseMviActivity<STATE, EVENT, ViewModel : MviViewModel<STATE, EVENT>> :
    AppCompatActivity() {

    abstract val viewModel: ViewModel

    abstract fun renderState(state: STATE)

    private val viewStateObserver = Observer<STATE> { state ->
        observeViewState(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getViewState().observe(this, viewStateObserver)
    }

    private fun observeViewState(state: STATE) {
        Log.d(tagOf(), "observed viewState : $state")
        renderState(state)
    }
}
