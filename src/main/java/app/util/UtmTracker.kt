/*
 * Rebuilds a fresh map from the stored utm JSON on every read of utmParams, and also offers small
 * screen-size conversions. Each key maps to optString of its value, so values that are not strings
 * are turned into text.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import com.galridex.applicationlevel.ApplicationLevel
import org.json.JSONObject
import util.PreferenceHelper

/** The visit's campaign (utm_*) values, and the screen measures the store cards are sized by. */
object UtmTracker {

    /** The utm_* values saved from the install referrer or the last campaign link. */
    val utmParams: Map<String, String?>
        get() {
            val json = PreferenceHelper.getInstance(ApplicationLevel.getInstance()).utmParams
            val map = HashMap<String, String?>()
            // Null or empty JSON gives an empty map, while malformed JSON makes the JSONObject
            // constructor throw.
            if (!json.isNullOrEmpty()) {
                val obj = JSONObject(json)
                obj.keys().forEach { map[it] = obj.optString(it) }
            }
            return map
        }

    fun getScreenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

    /**
     * For example, a width of 900 px gives 600.
     */
    fun toTwoThirds(value: Float): Float = value * 2f / 3f

    /**
     * Uses the system density and truncates, so 10 dp at density 2.75 gives 27.
     */
    fun dipToPixels(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
