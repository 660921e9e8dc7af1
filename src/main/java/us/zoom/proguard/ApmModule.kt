/*
 * Contracts of the performance monitor. A module has a name and version and is started and stopped
 * with the Application. Every lifecycle callback has an empty default, so an implementer overrides
 * only what it needs. A handler is called with each measured frame.
 */
package us.zoom.proguard

import android.app.Activity
import android.app.Application
import android.os.Bundle
import us.zoom.apm.fps.FrameRecord

/** A performance-monitor module that is started and stopped with the application. */
interface ApmModule {
    val name: String
    val version: Int

    fun start(app: Application)

    fun stop(app: Application)
}

/** Activity lifecycle events as the lifecycle monitor hands them on, with first/last flags. */
interface ActivityLifecycleCallback {
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?, isFirst: Boolean) {}

    fun onActivityStarted(activity: Activity, isFirst: Boolean) {}

    fun onActivityResumed(activity: Activity, isFirst: Boolean) {}

    fun onActivityPaused(activity: Activity, isFirst: Boolean) {}

    /**
     * Stop carries isLast where the earlier events carry isFirst; destroy carries no flag.
     */
    fun onActivityStopped(activity: Activity, isLast: Boolean) {}

    fun onActivityDestroyed(activity: Activity) {}

    fun onAppForeground(activity: Activity) {}

    fun onAppBackground() {}
}

/** Receives each frame the frame-rate monitor measures. */
interface FrameHandler {
    fun onFrame(frame: FrameRecord)
}
