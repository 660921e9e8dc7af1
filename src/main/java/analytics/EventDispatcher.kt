/*
 * One eagerly built instance is shared through getInstance; send writes the event name and the
 * properties' JSON text as one debug line tagged EventDispatcher.
 */
package analytics

import android.util.Log
import org.json.JSONObject

/** Hands the community analytics events to the log (no analytics service is connected). */
class EventDispatcher private constructor() {
    fun send(name: String, properties: JSONObject) {
        Log.d("EventDispatcher", "$name $properties")
    }

    companion object {
        private val instance = EventDispatcher()

        @JvmStatic
        fun getInstance(): EventDispatcher = instance
    }
}
