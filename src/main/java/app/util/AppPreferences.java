/*
 * getInstance only casts the shared PreferenceHelper object, so it depends on that object having
 * been constructed as an AppPreferences; a plain PreferenceHelper there would make the cast throw
 * ClassCastException.
 */
package app.util;

import android.content.Context;

import util.PreferenceHelper;

/**
 * The name most callers use for the app's preference store. It is the same store and the same
 * process-wide object as util.PreferenceHelper (PreferenceHelper.getInstance creates this class).
 */
public class AppPreferences extends PreferenceHelper {

    public AppPreferences(Context context) {
        super(context);
    }

    public static AppPreferences getInstance(Context context) {
        return (AppPreferences) PreferenceHelper.getInstance(context);
    }
}
