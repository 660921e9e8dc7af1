/*
 * Base fragment that shows video effect items in a grid RecyclerView and logs every lifecycle
 * callback tagged with the subclass name. Each onResume schedules a refresh 100 ms later in
 * lifecycleScope. onPause or the next resume cancels that pending refresh. When it runs, the
 * refresh only notifies the adapter if the fragment is still resumed. The grid's column count is
 * chosen once in onViewCreated from the screen's width and height; no adapter is set here.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ZmBaseFragment
import us.zoom.proguard.ZmUiUtils
import us.zoom.proguard.ZmVideoEffectsBinding

abstract class ZmAbsVideoEffectsFragment: ZmBaseFragment() {

    companion object {
        private const val TAG = "ZmAbsVideoEffectsFragment"

        private const val PORTRAIT_SPAN_COUNT = 3

        private const val LANDSCAPE_SPAN_COUNT = 4

        private const val REFRESH_DELAY_MS = 100L
    }

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ZmVideoEffectsBinding

    /**
     * Holds the single pending delayed refresh, so only one is ever live.
     */
    private var refreshJob : Job? = null;

    protected abstract fun getFragmentName(): String;

    private fun delayRefreshWhenResume() {
        ZMLog.d(TAG, "${getFragmentName()}: delayRefreshWhenResume() called, delay time is ${REFRESH_DELAY_MS}ms")
        // Drop any pending refresh before scheduling a new one
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {

            try{
                // Cancelling the job makes delay throw CancellationException, which is caught here
                // so the refresh is skipped.
                delay(REFRESH_DELAY_MS)
            }
            catch(ex:Exception){
                ZMLog.d(TAG, "${getFragmentName()}: delayRefreshWhenResume exception catched: ${ex}")
                return@launch
            }
            refreshItems()
        }
    }

    fun refreshItems() {
        ZMLog.d(TAG, "${getFragmentName()}: refreshItems() called")
        // The call is a no-op when the fragment is not resumed or when the RecyclerView has no
        // adapter yet.
        if (isResumed) {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        ZMLog.d(TAG, "${getFragmentName()}: onAttach() called")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ZMLog.d(TAG, "${getFragmentName()}: onCreate() called")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ZMLog.d(TAG, "${getFragmentName()}: onCreateView() called")
        binding = ZmVideoEffectsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        ZMLog.d(TAG, "${getFragmentName()}: onDestroy() called")
        super.onDestroy()
    }

    override fun onDestroyView() {
        ZMLog.d(TAG, "${getFragmentName()}: onDestroyView() called")
        super.onDestroyView()
    }

    override fun onDetach() {
        ZMLog.d(TAG, "${getFragmentName()}: onDetach() called")
        super.onDetach()
    }

    override fun onPause() {
        ZMLog.d(TAG, "${getFragmentName()}: onPause() called")
        // Stops a pending refresh from firing after the fragment leaves the resumed state.
        refreshJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        ZMLog.d(TAG, "${getFragmentName()}: onResume() called")
        super.onResume()
        // Scheduled after super.onResume so isResumed is already true when the delayed refresh
        // checks it.
        delayRefreshWhenResume()
    }

    override fun onStart() {
        ZMLog.d(TAG, "${getFragmentName()}: onStart() called")
        super.onStart()
    }

    override fun onStop() {
        ZMLog.d(TAG, "${getFragmentName()}: onStop() called")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ZMLog.d(TAG, "${getFragmentName()}: onViewCreated() called")

        // A null size falls back to Point(0, 0), and since 0 >= 0 this gives 4 columns; a
        // 1080x2340 screen gives 3 columns, while 2340x1080 gives 4.
        val screenSize = ZmUiUtils.getScreenSize(view.context) ?: Point()
        val spanCount = if (screenSize.x >= screenSize.y) {
            LANDSCAPE_SPAN_COUNT
        } else {
            PORTRAIT_SPAN_COUNT
        }

        val layoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager

    }

}
