/*
 * Holds the frame-timing thresholds, stage ratios, report executor and reporter list that
 * ZMFpsHandler reads when it sorts and reports frames. Values are set through the Builder's
 * chained with* calls and build(). After that, only vsyncIntervalNs and refreshRateHz change,
 * through updateRefreshRate, which ZMFpsMonitor calls with a started activity's WindowManager. The
 * reporters list is the same list object the Builder filled, so callers can still add reporters
 * after build, as ZMFpsMonitor does.
 */
package us.zoom.apm.fps

import android.view.WindowManager
import us.zoom.core.helper.ZMLog
import java.util.concurrent.Executor

class FpsConfig private constructor(
    val reportThresholdMs: Long,
    val hitchThresholdNs: Long,
    val choppyThresholdNs: Long,
    val heavyChoppyThresholdNs: Long,
    val frozenThresholdNs: Long,
    val stageChecksEnabled: Boolean,
    val slowInputRatio: Float,
    val slowAnimRatio: Float,
    val slowTraverseRatio: Float,
    val slowDrawRatio: Float,
    val reportExecutor: Executor?,
    val reporters: MutableList<FpsReporter>,
    val enabled: Boolean,
    val slowLayoutRatio: Float,
    val slowMeasureRatio: Float,
    val jankEpsilon: Float,
    val slowIdleRatio: Float,
    val slowRatio: Float,
    val minRatio: Float,
    val hitRatio: Float,
    val choppyRatio: Float,
) {
    companion object {
        private const val TAG = "ZMFpsConfig"

        /**
         * This is an Int, not a Long, so the Builder defaults multiply by 1L before dividing to
         * keep the arithmetic in Long.
         */
        const val NANOS_PER_SECOND = 1_000_000_000

        const val NANOS_PER_MILLI = 1_000_000L

        const val MICROS_PER_MILLI = 1_000L
    }

    /**
     * Starts at 16_666_666 ns, the 60 Hz interval, and the private constructor replaces it with
     * the Builder's frameIntervalNs. ZMFpsHandler uses it as the slow-frame threshold and as the
     * base added to each frame's vsync delay.
     */
    var vsyncIntervalNs: Long = 1L * NANOS_PER_SECOND / 60
        private set

    var refreshRateHz: Long = 60L
        private set

    /**
     * Reads the display's refresh rate, truncates it to whole hertz and derives the vsync
     * interval. For 90.0 Hz that gives 1_000_000_000 / 90 = 11_111_111 ns, and 59.94 Hz truncates
     * to 59, giving 16_949_152 ns. A non-positive rate keeps the previous refreshRateHz, and the
     * interval is recomputed from that. The computed interval is returned so the caller can cache
     * it.
     */
    fun updateRefreshRate(wm: WindowManager): Long {
        val refreshRate = wm.defaultDisplay.refreshRate
        if (refreshRate > 0) {
            refreshRateHz = refreshRate.toLong()
        }

        val interval = NANOS_PER_SECOND / refreshRateHz
        if (interval > 0) {
            vsyncIntervalNs = interval
        }

        ZMLog.i(
            TAG,
            "refreshRate: $refreshRate, vsyncInternal: $vsyncIntervalNs",
        )
        return interval
    }

    /**
     * Copies each Builder value; reporters is passed by reference, so the config and its Builder
     * share one list.
     */
    private constructor(builder: Builder) : this(
        reportThresholdMs = builder.reportThresholdMs,
        hitchThresholdNs = builder.hitchThresholdNs,
        choppyThresholdNs = builder.choppyThresholdNs,
        heavyChoppyThresholdNs = builder.heavyChoppyThresholdNs,
        frozenThresholdNs = builder.frozenThresholdNs,
        stageChecksEnabled = builder.stageChecksEnabled,
        slowInputRatio = builder.slowInputRatio,
        slowAnimRatio = builder.slowAnimRatio,
        slowTraverseRatio = builder.slowTraverseRatio,
        slowDrawRatio = builder.slowDrawRatio,
        reportExecutor = builder.executor,
        reporters = builder.reporters,
        enabled = builder.enabled,
        slowLayoutRatio = builder.slowLayoutRatio,
        slowMeasureRatio = builder.slowMeasureRatio,
        jankEpsilon = builder.jankEpsilon,
        slowIdleRatio = builder.slowIdleRatio,
        slowRatio = builder.slowRatio,
        minRatio = builder.minRatio,
        hitRatio = builder.hitRatio,
        choppyRatio = builder.choppyRatio,
    ) {
        // Runs after the primary constructor, so the Builder's frameIntervalNs overrides the 60 Hz
        // default of vsyncIntervalNs.
        vsyncIntervalNs = builder.frameIntervalNs
    }

    /**
     * The private setters mean only the with* methods and addReporter change these values, and
     * each returns the same Builder for chaining. Every config built from one Builder shares its
     * reporters list.
     */
    class Builder {
        var enabled = false
            private set
        /**
         * Window length in milliseconds. ZMFpsHandler flushes a window when its wall-clock age
         * passes this value, or when its summed adjusted frame time reaches this value times
         * 1_000_000 ns.
         */
        var reportThresholdMs = 500L
            private set
        var frameIntervalNs: Long = 1L * NANOS_PER_SECOND / 60
            private set
        /**
         * The four severity thresholds default to 33_333_333, 83_333_333, 125_000_000 and
         * 700_000_000 ns. ZMFpsHandler tests them from frozen down to hitch and takes the first
         * match, so each one must stay larger than the one below it. Otherwise a bucket tested
         * later can never match.
         */
        var hitchThresholdNs: Long = 1L * NANOS_PER_SECOND / 30
            private set
        var choppyThresholdNs: Long = 1L * NANOS_PER_SECOND / 12
            private set
        var heavyChoppyThresholdNs: Long = 1L * NANOS_PER_SECOND / 8
            private set
        var frozenThresholdNs: Long = 700L * NANOS_PER_MILLI
            private set
        /**
         * When false, ZMFpsHandler skips the per-stage checks and records only the severity
         * buckets.
         */
        var stageChecksEnabled: Boolean = true
            private set
        /**
         * The fraction of a slow frame's duration that a stage must exceed to be counted. With 0.5
         * and a 36_666_666 ns frame, input handling over 18_333_333 ns adds a SLOW_INPUT sample.
         * The animation, traverse and draw ratios follow the same rule.
         */
        var slowInputRatio: Float = 0.5f
            private set
        var slowAnimRatio: Float = 0.5f
            private set
        var slowTraverseRatio: Float = 0.5f
            private set
        var slowDrawRatio: Float = 0.5f
            private set
        var slowLayoutRatio: Float = 0.5f
            private set
        var slowMeasureRatio: Float = 0.25f
            private set
        var slowIdleRatio: Float = 0.5f
            private set
        var jankEpsilon: Float = 0.001f
            private set
        var slowRatio: Float = 0.25f
            private set
        var minRatio: Float = 0.05f
            private set
        var hitRatio: Float = 0.3f
            private set
        var choppyRatio: Float = 0.3f
            private set
        /**
         * When null, ZMFpsHandler calls the reporters on the thread that delivered the frame.
         * Otherwise each flush is posted to this executor.
         */
        var executor: Executor? = null
            private set
        var reporters: MutableList<FpsReporter> = mutableListOf()
            private set

        fun withEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }
        fun withReportThresholdMs(reportThresholdMs: Long): Builder {
            this.reportThresholdMs = reportThresholdMs
            return this
        }
        fun withFrameIntervalNs(frameIntervalNs: Long): Builder {
            this.frameIntervalNs = frameIntervalNs
            return this
        }
        fun withHitchThresholdNs(hitchThresholdNs: Long): Builder {
            this.hitchThresholdNs = hitchThresholdNs
            return this
        }
        fun withChoppyThresholdNs(choppyThresholdNs: Long): Builder {
            this.choppyThresholdNs = choppyThresholdNs
            return this
        }
        fun withHeavyChoppyThresholdNs(heavyChoppyThresholdNs: Long): Builder {
            this.heavyChoppyThresholdNs = heavyChoppyThresholdNs
            return this
        }
        fun withFrozenThresholdNs(frozenThresholdNs: Long): Builder {
            this.frozenThresholdNs = frozenThresholdNs
            return this
        }
        fun withStageChecksEnabled(stageChecksEnabled: Boolean): Builder {
            this.stageChecksEnabled = stageChecksEnabled
            return this
        }
        fun withSlowInputRatio(slowInputRatio: Float): Builder {
            this.slowInputRatio = slowInputRatio
            return this
        }
        fun withSlowAnimRatio(slowAnimRatio: Float): Builder {
            this.slowAnimRatio = slowAnimRatio
            return this
        }
        fun withSlowTraverseRatio(slowTraverseRatio: Float): Builder {
            this.slowTraverseRatio = slowTraverseRatio
            return this
        }
        fun withSlowDrawRatio(slowDrawRatio: Float): Builder {
            this.slowDrawRatio = slowDrawRatio
            return this
        }
        fun withSlowLayoutRatio(slowLayoutRatio: Float): Builder {
            this.slowLayoutRatio = slowLayoutRatio
            return this
        }
        fun withSlowMeasureRatio(slowMeasureRatio: Float): Builder {
            this.slowMeasureRatio = slowMeasureRatio
            return this
        }
        fun withSlowIdleRatio(slowIdleRatio: Float): Builder {
            this.slowIdleRatio = slowIdleRatio
            return this
        }
        fun withJankEpsilon(jankEpsilon: Float): Builder {
            this.jankEpsilon = jankEpsilon
            return this
        }
        fun withSlowRatio(slowRatio: Float): Builder {
            this.slowRatio = slowRatio
            return this
        }
        fun withMinRatio(minRatio: Float): Builder {
            this.minRatio = minRatio
            return this
        }
        fun withHitRatio(hitRatio: Float): Builder {
            this.hitRatio = hitRatio
            return this
        }
        fun withChoppyRatio(choppyRatio: Float): Builder {
            this.choppyRatio = choppyRatio
            return this
        }
        fun withReportExecutor(executor: Executor): Builder {
            this.executor = executor
            return this
        }
        fun addReporter(reporter: FpsReporter): Builder {
            this.reporters.add(reporter)
            return this
        }
        fun build() = FpsConfig(this)
    }
}
