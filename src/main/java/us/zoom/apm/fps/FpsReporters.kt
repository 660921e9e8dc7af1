/*
 * Timings of single frames travel as FrameRecord objects, taken from and returned to a small
 * shared pool. Whole windows of frames reach FpsReporter implementations: FpsJsonReporter logs
 * each window, and FpsDrawReporter keeps a running average on the main thread and attaches its
 * overlay lazily. Both use the shared fps() function, so logged and displayed rates agree.
 */
package us.zoom.apm.fps

import android.app.Application
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import org.json.JSONObject
import us.zoom.core.helper.ZMLog

/** One measured frame; records are pooled: obtain() one, fill it, recycle() it after dispatch. */
class FrameRecord private constructor() {
    var page: String = ""
    var intendedVsyncTime: Long = 0
    var realVsyncTime: Long = 0
    var totalDuration: Long = 0
    var inputHandlingTime: Long = 0
    var animationDuration: Long = 0
    var layoutMeasureDuration: Long = 0
    var drawDuration: Long = 0

    /**
     * Every field is reset before the record goes back, so a record from obtain() never carries an
     * earlier frame's page or timings.
     */
    fun recycle() {
        page = ""
        intendedVsyncTime = 0
        realVsyncTime = 0
        totalDuration = 0
        inputHandlingTime = 0
        animationDuration = 0
        layoutMeasureDuration = 0
        drawDuration = 0
        // The pool is shared across threads, so recycle and obtain both lock on it. Once it holds
        // MAX_POOL (16) records, a seventeenth recycled record is simply not kept.
        synchronized(pool) {
            if (pool.size < MAX_POOL) pool.add(this)
        }
    }

    companion object {
        private const val MAX_POOL = 16
        private val pool = ArrayList<FrameRecord>()

        /**
         * Takes the last pooled record, or makes a new one when the pool is empty.
         */
        fun obtain(): FrameRecord = synchronized(pool) { if (pool.isEmpty()) FrameRecord() else pool.removeAt(pool.size - 1) }
    }
}

/** Receives each finished window of frames of one page. */
interface FpsReporter {
    fun onFrame(record: ZMFpsHandler.FpsWindowRecord)
}

/** Writes each window of frames to the log as JSON: page, frame count and frames per second. */
class FpsJsonReporter(private val config: FpsConfig, private val monitor: ZMFpsMonitor) : FpsReporter {
    override fun onFrame(record: ZMFpsHandler.FpsWindowRecord) {
        val json = JSONObject()
            .put("page", record.pageName)
            .put("start", record.startTime)
            .put("frames", record.frameCount)
            .put("fps", fps(config, record))
        ZMLog.i("FpsJsonReporter", json.toString())
    }
}

/** Shows the current and average frame rate in a floating ZMFloatFpsView when overlays are allowed. */
class FpsDrawReporter(private val app: Application, private val config: FpsConfig) : FpsReporter {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var view: ZMFloatFpsView? = null
    private var windows = 0
    private var fpsSum = 0.0

    override fun onFrame(record: ZMFpsHandler.FpsWindowRecord) {
        // The rate is computed on the calling thread. The counters and the view are touched only
        // inside the posted block, so windows and fpsSum are used from the main thread alone.
        val current = fps(config, record)
        mainHandler.post {
            windows++
            fpsSum += current
            // With no view yet, attach is tried. If it returns null, the counts still grow and the
            // next window tries again. Windows of 60 and 50 fps show an average of 55.0.
            val v = view ?: attach() ?: return@post
            v.curFpsText.text = String.format("%.1f", current)
            v.avgFpsText.text = String.format("%.1f", fpsSum / windows)
        }
    }

    private fun attach(): ZMFloatFpsView? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(app)) return null
        val wm = app.getSystemService(WindowManager::class.java) ?: return null
        // On API 26 and later an overlay window must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.END
        return ZMFloatFpsView(app).also { wm.addView(it, params); view = it }
    }
}

/** Frames per second of a window: its frames over the frame time they took (at least one vsync each). */
internal fun fps(config: FpsConfig, record: ZMFpsHandler.FpsWindowRecord): Double {
    // No frames or no measured time gives 0 instead of dividing by zero.
    if (record.frameCount == 0 || record.adjustedTotal <= 0) return 0.0
    val perFrame = record.adjustedTotal.toDouble() / record.frameCount
    // The per-frame time is never taken below one vsync interval, which caps the rate at the
    // display's. Ten frames in 200,000,000 ns average 20,000,000 ns each, giving 50 fps when the
    // vsync interval is shorter.
    return FpsConfig.NANOS_PER_SECOND / maxOf(perFrame, config.vsyncIntervalNs.toDouble())
}
