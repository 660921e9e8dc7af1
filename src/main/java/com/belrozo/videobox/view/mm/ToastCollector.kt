/*
 * Shows each emitted string resource id as a toast, with the text resolved through the fragment's
 * getString.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ToastHelper

internal class ToastCollector(private val fragment: MMRemindersFragment) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        ToastHelper.showToast(fragment.getString(value), 1)
    }
}
