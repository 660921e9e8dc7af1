/*
 * Returns the process-wide default EventBus, so every poster and subscriber shares one bus.
 */
package app.events

import org.greenrobot.eventbus.EventBus

/** The app's event bus (greenrobot's default bus, the one the socket events arrive on). */
object EventDispatcher {
    fun instance(): EventBus = EventBus.getDefault()
}
