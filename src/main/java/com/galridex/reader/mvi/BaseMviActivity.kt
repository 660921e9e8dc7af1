/*
 * Base activity that connects a view model's state stream to rendering: onCreate subscribes one
 * observer, which logs each state and hands it to the subclass's renderViewState.
 */
package com.galridex.reader.mvi

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import com.galridex.reader.home.activities.BaseActivity
import base.BaseViewModel
import core.TAG

abstract class BaseMviActivity<STATE, EVENT, ViewModel : BaseViewModel<STATE, EVENT>> :
    BaseActivity() {

  /**
   * Read inside onCreate, so subclasses must have it ready by then.
   */
  abstract val viewModel: ViewModel

  abstract fun renderViewState(viewState: STATE)

  private val viewStateObserver = Observer<STATE> { viewState ->
    dispatchViewState(this@BaseMviActivity, viewState)
  }

   private fun dispatchViewState(activity: BaseMviActivity<STATE, EVENT, ViewModel>, viewState: STATE) {
    Log.d(activity.TAG, "observed viewState : $viewState")
    activity.renderViewState(viewState)
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Subscribes after super.onCreate, with this activity as the lifecycle owner.
    viewModel.getViewState().observe(this , viewStateObserver)
  }
}
