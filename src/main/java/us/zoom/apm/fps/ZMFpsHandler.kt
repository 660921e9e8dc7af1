/*
 * Groups incoming frame records into per-page windows, sorts each frame into jank buckets and
 * passes finished windows to the config's reporters. onFrame closes and reports the current window
 * when the page changes or the window is older than reportThresholdMs, then opens a new one.
 * addFrame signals a flush once the summed adjusted duration reaches the same threshold. Each
 * FrameRecord is only read, never kept.
 */
package us.zoom.apm.fps

import us.zoom.proguard.FrameHandler

class ZMFpsHandler(val config: FpsConfig) : FrameHandler {

    class JankStats {
        var count: Int = 0
        var totalNanos: Long = 0L

        fun addSample(nanos: Long) {
            count++
            totalNanos += nanos
        }
    }

    /**
     * Times are in milliseconds. endTime and duration stay 0 for a run that is still open when its
     * window is flushed.
     */
    class FrameSample(val startTime: Long) {
        var frameCount: Int = 0
        var endTime: Long = 0L
        var duration: Long = 0L
    }

    enum class JankState {
        NORMAL,
        SLOW,
        SLOW_INPUT,           // input handling
        SLOW_ANIM,            // animation
        SLOW_TRAVERSE,        // layout and measure traverse
        SLOW_DRAW,            // draw
        HITCH,
        CHOPPY,
        HEAVY_CHOPPY,
        FROZEN,
    }

    /**
     * jankStats is pre-filled with every JankState, so lookups always find an entry. Each frame
     * lands in exactly one severity bucket and may also add stage samples, so bucket counts can
     * sum to more than frameCount.
     */
    inner class FpsWindowRecord(val pageName: String, val startTime: Long) {
        var adjustedTotal: Long = 0
            private set
        var rawTotal: Long = 0
            private set
        var frameCount: Int = 0
            private set
        var lastFrameTime: Long = 0L

        val jankStats = mutableMapOf<JankState, JankStats>().apply {
            JankState.values().forEach {
                this[it] = JankStats()
            }
        }

        val jankEvents = mutableListOf<FrameSample>()
        private var currentJank: FrameSample? = null

        private fun addJankSample(nanos: Long, state: JankState) {
            jankStats[state]?.addSample(nanos)
        }

        /**
         * Checks from the most severe threshold down and takes the first match. With the defaults,
         * a 40_000_000 ns frame skips FROZEN, HEAVY_CHOPPY and CHOPPY and lands in HITCH.
         */
        private fun recordJankFrame(durationNs: Long, frame: FrameRecord) {
            when {
                durationNs > config.frozenThresholdNs ->
                    addJankSample(durationNs, JankState.FROZEN)

                durationNs > config.heavyChoppyThresholdNs ->
                    addJankSample(durationNs, JankState.HEAVY_CHOPPY)

                durationNs > config.choppyThresholdNs ->
                    addJankSample(durationNs, JankState.CHOPPY)

                durationNs > config.hitchThresholdNs ->
                    addJankSample(durationNs, JankState.HITCH)

                durationNs > config.vsyncIntervalNs ->
                    addJankSample(durationNs, JankState.SLOW)

                else -> addJankSample(durationNs, JankState.NORMAL)
            }
            updateJankEvent(durationNs)
            checkStageJank(durationNs, frame)
        }

        /**
         * Consecutive frames over the vsync interval form one FrameSample. Its start is estimated
         * as the current time minus the first frame's duration converted from ns to ms, and the
         * first frame at or under the interval closes the run.
         */
        private fun updateJankEvent(durationNs: Long) {
            if (durationNs > config.vsyncIntervalNs) {
                if (currentJank == null) {
                    currentJank = FrameSample(System.currentTimeMillis() - durationNs / 1000000L)
                    jankEvents.add(currentJank!!)
                }
                currentJank?.let { item ->
                    item.frameCount++
                }
            } else {
                currentJank?.let { item ->
                    item.endTime = System.currentTimeMillis()
                    item.duration = item.endTime - item.startTime
                }
                currentJank = null
            }
        }

        /**
         * Only frames over the vsync interval are examined. Each stage is tested on its own, so
         * one frame can add samples to several stage buckets.
         */
        private fun checkStageJank(durationNs: Long, frame: FrameRecord) {
            if (!config.stageChecksEnabled) {
                return
            }
            if (durationNs <= config.vsyncIntervalNs) {
                return
            }

            if (frame.inputHandlingTime > config.slowInputRatio * durationNs) {
                addJankSample(durationNs, JankState.SLOW_INPUT)
            }

            if (frame.animationDuration > config.slowAnimRatio * durationNs) {
                addJankSample(durationNs, JankState.SLOW_ANIM)
            }

            if (frame.layoutMeasureDuration > config.slowTraverseRatio * durationNs) {
                addJankSample(durationNs, JankState.SLOW_TRAVERSE)
            }

            if (frame.drawDuration > config.slowDrawRatio * durationNs) {
                addJankSample(durationNs, JankState.SLOW_DRAW)
            }
        }

        fun addFrame(frame: FrameRecord): Boolean {
            lastFrameTime = System.currentTimeMillis()
            // The vsync delay is added to one nominal interval to estimate the frame time. With a
            // 16_666_666 ns interval and a 20_000_000 ns delay, duration is 36_666_666 ns, while
            // rawTotal accumulates only the delays.
            val rawDuration = frame.realVsyncTime - frame.intendedVsyncTime
            val duration = config.vsyncIntervalNs + rawDuration
            frameCount++
            adjustedTotal += duration
            rawTotal += rawDuration
            recordJankFrame(duration, frame)
            return adjustedTotal >= (config.reportThresholdMs * 1000000L)
        }
    }

    private var currentRecord: FpsWindowRecord? = null

    /**
     * The finally block clears currentRecord even if an inline reporter throws, so the next frame
     * opens a fresh window. execute returns Unit, so the elvis branch runs report() only when no
     * executor is set.
     */
    private fun flushRecord() {
        val record = currentRecord ?: return

        try {
            val report = {
                config.reporters.forEach { it.onFrame(record) }
            }

            config.reportExecutor?.execute {
                report()
            } ?: report()

        } finally {
            currentRecord = null
        }
    }

    private fun recordFrame(frame: FrameRecord): Boolean {
        val record = currentRecord
        if (record == null) {
            return false
        } else {
            val needFlush = record.addFrame(frame)
            if (needFlush) {
                flushRecord()
            }
            return needFlush
        }
    }

    override fun onFrame(frame: FrameRecord) {
        var needNew = currentRecord == null
        if (currentRecord != null) {
            if (currentRecord!!.pageName != frame.page) {
                flushRecord()
                needNew = true
            } else if (System.currentTimeMillis() - currentRecord!!.startTime > config.reportThresholdMs) {
                flushRecord()
                needNew = true
            }
        }

        if (needNew) {
            currentRecord = FpsWindowRecord(frame.page, System.currentTimeMillis())
        }

        if (recordFrame(frame)) {
            currentRecord = null
        }
    }
}
