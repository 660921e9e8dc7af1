/*
 * A read-only adapter over PreferenceHelper, with getInstance building a new handler on every
 * call. getString sends the key "sdcard" to the download base path lookup and reads every other
 * key as a stored string preference.
 */
package app.util;

import android.content.Context;

import util.PreferenceHelper;

/** Read access to stored settings by key (AssessmentLoader reads the sd-card course folder, "sdcard"). */
public class SharedPreferencesHandler {

    private final PreferenceHelper prefs;

    private SharedPreferencesHandler(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public static SharedPreferencesHandler getInstance(Context context) {
        return new SharedPreferencesHandler(context);
    }

    /** "sdcard" is the storage path of imported (sd-card) courses; other keys are plain stored strings. */
    public String getString(String key) {
        // The sd-card path comes from the download path lookup, not from a plain preference.
        if ("sdcard".equals(key)) return prefs.getDownloadBasePath("sdcard");
        return prefs.getStringPref(key);
    }
}
