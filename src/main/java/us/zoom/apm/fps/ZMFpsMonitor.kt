/*
 * Collects per-frame timing from each started activity's window on a dedicated HandlerThread and
 * passes it to the registered FrameHandlers. start() must run first: it registers for lifecycle
 * callbacks, starts the thread, builds the FpsConfig with a JSON reporter and a draw reporter, and
 * adds a ZMFpsHandler. An activity start attaches or re-enables a listener, a stop disables it,
 * and a destroy detaches it from the window. All of this is skipped below API 24.
 */
package us.zoom.apm.fps

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.FrameMetrics
import android.view.Window
import us.zoom.apm.ZMActivityLifecycleMonitor
import us.zoom.proguard.ActivityLifecycleCallback
import us.zoom.proguard.ApmModule
import us.zoom.proguard.FrameHandler

class ZMFpsMonitor : ApmModule, ActivityLifecycleCallback {
    companion object {
        private const val TAG = "ZMFpsMonitor"
    }

    /**
     * Keyed by activity.hashCode(), the same key every lifecycle callback looks up.
     */
    private val activityListeners = mutableMapOf<Int, FrameMetricsListener>()

    private val handlers = linkedSetOf<FrameHandler>()

    private var config: FpsConfig? = null
    private val handlerThread = HandlerThread("ZMFpsMonitor")
    /**
     * Created on first use. HandlerThread.getLooper() returns null before the thread starts, so an
     * activity start that arrives before start() throws here.
     */
    private val mHandler: Handler by lazy {
        Handler(
            handlerThread.looper ?: throw IllegalStateException("start monitor by start() first!"),
        )
    }

    /**
     * A value of -1 means the refresh rate has not been read yet. It is read on the first start of
     * an activity and read again on later first starts while it stays non-positive, including
     * while config is still null.
     */
    private var vsyncInterval: Long = -1L

    private inner class FrameMetricsListener(val tag: String) : Window.OnFrameMetricsAvailableListener {
        /**
         * Turned off by onActivityStopped and back on by a later start, so a stopped activity's
         * frames are dropped while its listener stays attached.
         */
        var enabled: Boolean = true

        override fun onFrameMetricsAvailable(
            window: Window,
            frameMetrics: FrameMetrics,
            dropCountSinceLastInvocation: Int,
        ) {
            if (!enabled) {
                return
            }
            // Copies the metrics so the values read below come from this listener's own instance.
            // All timestamps and durations are in nanoseconds.
            val frameMetrics = FrameMetrics(frameMetrics)
            val record = FrameRecord.obtain()
            record.page = tag
            record.intendedVsyncTime = frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)
            record.realVsyncTime = frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP)
            record.totalDuration = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION)
            record.inputHandlingTime = frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION)
            record.animationDuration = frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION)
            record.layoutMeasureDuration = frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION)
            record.drawDuration = frameMetrics.getMetric(FrameMetrics.DRAW_DURATION)

            // Handlers are copied under the lock and called outside it, so addHandler and
            // removeHandler on other threads neither wait on handler work nor change the set
            // during iteration.
            val tempHandlers = mutableListOf<FrameHandler>()
            // same lock as addHandler/removeHandler
            synchronized(this@ZMFpsMonitor) {
                tempHandlers.addAll(handlers)
            }
            tempHandlers.forEach {
                it.onFrame(record)
            }
            // The record goes back to its pool after every handler has run, so no handler may keep
            // a reference to it.
            record.recycle()
        }
    }

    override val name: String
        get() = "FpsMonitor"

    override val version: Int
        get() = 1

    override fun onActivityStarted(activity: Activity, isFirst: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        val activityHash = activity.hashCode()
        if (isFirst) {
            if (vsyncInterval <= 0L) {
                vsyncInterval = config?.updateRefreshRate(activity.windowManager) ?: -1L
            }
            // The tag becomes each frame's page, so ZMFpsHandler keeps separate windows for each
            // activity instance.
            val listener = FrameMetricsListener("${activity.javaClass.name}@$activityHash")
            activityListeners[activityHash] = listener
            activity.window.addOnFrameMetricsAvailableListener(listener, mHandler)
        } else {
            activityListeners[activityHash]?.enabled = true
        }
    }

    override fun onActivityStopped(activity: Activity, isLast: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        activityListeners[activity.hashCode()]?.enabled = false
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        activityListeners[activity.hashCode()]?.let { listener ->
            activity.window.removeOnFrameMetricsAvailableListener(listener)
        }
    }

    override fun start(app: Application) {
        ZMActivityLifecycleMonitor.addCallback(this)
        handlerThread.start()
        config = FpsConfig.Builder()
            .withEnabled(true)
            .build().also { config ->
                config.reporters.add(
                    FpsJsonReporter(config, this),
                )
                config.reporters.add(
                    FpsDrawReporter(app, config),
                )
            }

        addHandler(ZMFpsHandler(config!!))

    }

    override fun stop(app: Application) {
        // Lets messages already due finish before the thread's looper exits, then stops receiving
        // lifecycle callbacks.
        handlerThread.quitSafely()
        ZMActivityLifecycleMonitor.removeCallback(this)
    }

    @Synchronized
    fun addHandler(handler: FrameHandler) {
        handlers.add(handler)
    }

    @Synchronized
    fun removeHandler(handler: FrameHandler) {
        handlers.remove(handler)
    }
}
