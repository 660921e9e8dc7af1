/*
 * Reads and writes string values in the app's default SharedPreferences, and the two key constants
 * name entries stored there.
 */
package app.community3

import android.content.Context
import android.preference.PreferenceManager

object PrefsHelper {
    val NUDGE_DATE_KEY = "notification nudge date"
    val SHOW_NEW_FOR_MENTIONS_KEY = "SHOW_NEW_FOR_MENTIONS"

    fun getStringPreference(context: Context?, keyString: String, value: String): String? {
        // Without a context, the caller's default comes back without reading any preferences.
        if (context == null) {
            return value
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString(keyString, value)
    }

    fun putStringPreference(context: Context, keyString: String, value: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(keyString, value)
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        editor.apply()
    }
}
