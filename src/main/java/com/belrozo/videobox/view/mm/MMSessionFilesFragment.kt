package com.belrozo.videobox.view.mm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuDialog
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.WhenUtils
import us.zoom.videomeetings.R
import us.zoom.zimmsg.search.SearchContentResultSortType

class MMSessionFilesFragment : Fragment() {

    /**
     * Suspends for as long as the flow keeps emitting, and relabels the sort button on each
     * emitted sort type.
     */
    suspend fun collectSortType() {
        viewModel.sortTypeFlow.collect(SortTypeCollector(this))
    }

    /**
     * Equality and hash go through the wrapped function, so two wrappers around the same function
     * count as one observer.
     */
    private class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override val functionDelegate: Function<*>
            get() = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            // Any Observer that is also a FunctionAdapter with the same delegate is equal, not
            // just this class.
            return (other is Observer<*> && other is FunctionAdapter) && functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }

    private class ContextMenuListener(
        val adapter: ContextMenuAdapter<ContextMenuItem>,
        val fragment: MMSessionFilesFragment
    ) : ContextMenuDialog.Listener {
        override fun onContextMenuEvent(position: Int) {}
        override fun onContextMenuItemEvent(view: View?, position: Int, text: CharSequence?, value: String?, extra: Any?) {}

        /**
         * Ignores taps on positions with no adapter item; only a real item changes the sort.
         */
        override fun onContextMenuClick(view: View, position: Int) {
            val item = adapter.getItem(position)
            if (item == null) return
            fragment.onSortOptionSelected(item)
        }
    }

    private class SortTypeCollector(val fragment: MMSessionFilesFragment) :
        FlowCollector<SearchContentResultSortType> {
        override suspend fun emit(value: SearchContentResultSortType) {
            // This when is an expression over the enum, so a new sort type will not compile until
            // it gets its label pair.
            val (textResId, accessibilityTextResId) = when (value) {
                SearchContentResultSortType.MOST_RELEVANT -> Pair(
                    R.string.zm_lbl_search_sort_by_relevant_119637,
                    R.string.zm_lbl_search_sort_by_relevant_acc_text_212356
                )

                SearchContentResultSortType.NAME_A_TO_Z -> Pair(
                    R.string.zm_search_sort_by_alphabetical_212554,
                    R.string.zm_search_sort_by_alphabetical_acc_button_212554
                )

                SearchContentResultSortType.MOST_RECENTLY_ADDED -> Pair(
                    R.string.zm_search_sort_by_most_recently_added_212554,
                    R.string.zm_search_sort_by_most_recently_added_acc_button_212554
                )
            }
            // Sets the visible label and the spoken description together so they always name the
            // same sort.
            fragment.mSortByButton.text = fragment.getString(textResId)
            fragment.mSortByButton.contentDescription = fragment.getString(accessibilityTextResId)
            WhenUtils.exhaustive(Unit)
        }
    }

}
