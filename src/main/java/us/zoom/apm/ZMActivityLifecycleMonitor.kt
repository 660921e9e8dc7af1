/*
 * Tracks activity lifecycle events across the app and forwards them to registered callbacks,
 * adding a flag for the first time an event occurs for an activity and reporting when the app
 * moves to the foreground or background. Once start registers this object with the Application,
 * each system callback records the event per activity and then notifies a snapshot of the callback
 * list. A weakly held set of started activities decides the transitions: a start that follows an
 * empty set reports foreground, and the stop that empties the set reports background. Destroy
 * clears both per-activity records.
 */
package us.zoom.apm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import java.util.WeakHashMap
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ActivityLifecycleCallback
import us.zoom.proguard.ApmModule

object ZMActivityLifecycleMonitor : ApmModule, Application.ActivityLifecycleCallbacks {

    private const val TAG = "ZMApmLifecycleMonitor"

    /**
     * Guarded by this object's monitor: addCallback and removeCallback are synchronized on it, and
     * forEachCallback copies the list under the same lock.
     */
    private val callbacks = mutableListOf<ActivityLifecycleCallback>()
    /**
     * Used as a set, since every value is the PRESENT marker; weak keys let an activity that is
     * never stopped or destroyed drop out once it is garbage collected.
     */
    private val startedActivities = WeakHashMap<Activity, Any>()
    /**
     * Keyed by hashCode, so two live activities with equal hash codes would share one entry.
     */
    private val activityStates = mutableMapOf<Int, MutableMap<Lifecycle.Event, Boolean>>()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val PRESENT = Any()
    /**
     * Set to true by the stop that empties startedActivities and cleared by the next start, which
     * then reports foreground.
     */
    private var inBackground = true

    override val name: String
        get() = "LifecycleMonitor"
    override val version: Int
        get() = 1

    override fun start(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun stop(app: Application) {
        app.unregisterActivityLifecycleCallbacks(this)
    }

    private fun forEachCallback(block: (ActivityLifecycleCallback) -> Unit) {
        // Calling the callbacks outside the lock lets a callback add or remove callbacks during
        // dispatch without a ConcurrentModificationException.
        val snapshot = ArrayList<ActivityLifecycleCallback>().also {
            synchronized(this) {
                it.addAll(callbacks)
            }
        }
        snapshot.forEach(block)
    }

    private fun logMessage(message: String) {
        ZMLog.i(TAG, message)
    }

    // Returns true if no activity was started before this one.
    private fun markStarted(activities: WeakHashMap<Activity, Any>, activity: Activity): Boolean {
        val wasEmpty = activities.isEmpty()
        activities[activity] = PRESENT
        return wasEmpty
    }

    // Returns true if no started activity is left.
    private fun markStopped(activities: WeakHashMap<Activity, Any>, activity: Activity): Boolean {
        activities.remove(activity)
        return activities.isEmpty()
    }

    @Synchronized
    fun addCallback(cb: ActivityLifecycleCallback) {
        // Duplicate registrations are ignored, so each callback receives each event once.
        if (cb in callbacks) {
            return
        }
        callbacks += cb
    }

    @Synchronized
    fun removeCallback(cb: ActivityLifecycleCallback) {
        callbacks -= cb
    }

    // The flag passed to the action is true only the first time this event is seen for the activity.
    private fun onLifecycleEvent(
        activity: Activity,
        event: Lifecycle.Event,
        action: (ActivityLifecycleCallback, Boolean) -> Unit
    ) {
        val key = activity.hashCode()
        // Example: an activity's first ON_START yields true, and a later restart yields false,
        // because the flag stays set until the activity is destroyed.
        val firstCall = activityStates.getOrPut(key) { HashMap() }
            .let { state ->
                val happened = state[event] == true
                state[event] = true
                !happened
            }
        forEachCallback { cb -> action(cb, firstCall) }
    }

    fun onStartAll() {}
    fun onStopAll() {}
    fun onReset() {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onLifecycleEvent(activity, Lifecycle.Event.ON_CREATE) { cb, first ->
            cb.onActivityCreated(activity, savedInstanceState, first)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts, B starts, then A stops. B's start finds the set non-empty and
        // inBackground false, so no foreground event is sent for B.
        val isBackground = markStarted(startedActivities, activity) || inBackground
        inBackground = false

        onLifecycleEvent(activity, Lifecycle.Event.ON_START) { cb, first ->
            cb.onActivityStarted(activity, first)
            logMessage(
                "onActivityStarted: $activity to $cb isEmpty:$isBackground"
            )
            if (isBackground) {
                cb.onAppForeground(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        onLifecycleEvent(activity, Lifecycle.Event.ON_RESUME) { cb, first ->
            cb.onActivityResumed(activity, first)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        onLifecycleEvent(activity, Lifecycle.Event.ON_PAUSE) { cb, first ->
            cb.onActivityPaused(activity, first)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val isEmpty = markStopped(startedActivities, activity)
        // Once set, this stays true until the next onActivityStarted clears it.
        inBackground = inBackground || isEmpty

        onLifecycleEvent(activity, Lifecycle.Event.ON_STOP) { cb, first ->
            cb.onActivityStopped(activity, first)
            if (isEmpty) {
                cb.onAppBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Dropping the state means a new activity with the same hash code sees its events as first
        // again.
        activityStates.remove(activity.hashCode())
        startedActivities.remove(activity)
        forEachCallback { cb -> cb.onActivityDestroyed(activity) }
    }
}
