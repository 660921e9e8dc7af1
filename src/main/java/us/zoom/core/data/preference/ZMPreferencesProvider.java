/*
 * Every accessor opens its file through prefs(), which adds FILE_PREFIX to the given name, and
 * then reads or writes a single key. All methods are static synchronized, so they share one
 * class-wide lock and run one at a time within the process. Reads follow the SharedPreferences
 * rules: a missing key yields the caller's default.
 */
package us.zoom.core.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The provider-backed preference store (the one shared by the module's processes). It keeps its own files, apart
 * from ZMPreferencesUtils' plain SharedPreferences, so a value written here is read back only from here.
 * Writes commit synchronously and answer whether they were stored.
 */
class ZMPreferencesProvider {
    /**
     * With a name of "settings", the file opened is "zm_provider_settings".
     */
    private static final String FILE_PREFIX = "zm_provider_";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(FILE_PREFIX + name, Context.MODE_PRIVATE);
    }

    /**
     * As with SharedPreferences, a key stored under a different type makes the getter throw
     * ClassCastException rather than return the default.
     */
    static synchronized boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    static synchronized float getFloat(Context context, String name, String key, float defValue) {
        return prefs(context, name).getFloat(key, defValue);
    }

    static synchronized int getInt(Context context, String name, String key, int defValue) {
        return prefs(context, name).getInt(key, defValue);
    }

    static synchronized long getLong(Context context, String name, String key, long defValue) {
        return prefs(context, name).getLong(key, defValue);
    }

    static synchronized String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    /**
     * commit blocks until the write is done and returns false if it failed. Each put and remove
     * hands that result back to the caller.
     */
    static synchronized boolean putBoolean(Context context, String name, String key, boolean value) {
        return prefs(context, name).edit().putBoolean(key, value).commit();
    }

    static synchronized boolean putFloat(Context context, String name, String key, float value) {
        return prefs(context, name).edit().putFloat(key, value).commit();
    }

    static synchronized boolean putInt(Context context, String name, String key, int value) {
        return prefs(context, name).edit().putInt(key, value).commit();
    }

    static synchronized boolean putLong(Context context, String name, String key, long value) {
        return prefs(context, name).edit().putLong(key, value).commit();
    }

    static synchronized boolean putString(Context context, String name, String key, String value) {
        return prefs(context, name).edit().putString(key, value).commit();
    }

    /**
     * Removing a key that is absent still commits and reports the result.
     */
    static synchronized boolean remove(Context context, String name, String key) {
        return prefs(context, name).edit().remove(key).commit();
    }
}
