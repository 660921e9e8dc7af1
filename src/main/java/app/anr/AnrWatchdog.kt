/*
 * Polls the system every 500 ms for processes in the not-responding state and saves a report when
 * one belongs to this app's uid. Each hit captures the main thread's stack trace. It saves that
 * trace as InstrumentData only if it differs from the last saved trace and InstrumentUtility
 * judges the thread SDK-related. lastReport carries that memory between checks.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrWatchdog {

    private val uid = android.os.Process.myUid()

    private var lastReport: String = ""
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val checkRunnable = Runnable { runCheck() }

    private fun runCheck() {
        try {
            val am = FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)
            // Exceptions are swallowed because a scheduled executor stops repeating a task after
            // it throws once.
            checkProcessErrors(am as ActivityManager)
        } catch (e: Exception) {
        }

    }

    @JvmStatic
    fun checkProcessErrors(am: ActivityManager?) {
        // Returns when the manager is null or when no process is in an error state.
        val processes = am?.processesInErrorState ?: return
        for (proc in processes) {
            if (proc.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                continue
            }

            if (proc.uid != uid) {
                continue
            }
            val thread = Looper.getMainLooper().thread
            val trace = InstrumentUtility.getStackTrace(thread)

            // Report each distinct main-thread trace only once
            if (trace != lastReport) {
                if (InstrumentUtility.isSDKRelatedThread(thread)) {
                    lastReport = trace
                    InstrumentData.Builder.build(proc.shortMsg, trace).save()
                }
            }
        }
    }


    @JvmStatic
    fun start() {
        // The delay runs from the end of one check to the start of the next, and each call adds
        // another repeating task.
        executor.scheduleWithFixedDelay(checkRunnable, 0, 500, TimeUnit.MILLISECONDS)
    }
}
