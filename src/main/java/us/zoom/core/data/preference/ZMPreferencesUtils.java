/*
 * Reads, writes and removes single typed values in a named, app-private SharedPreferences file,
 * looking the file up through the given Context on each call. ZMPreferencesStoreUtils reaches this
 * class when its preferences-provider flag is false. Each getter has a short form that passes a
 * fixed default (false, -1 or null) to the long form. Each write opens a fresh editor, applies one
 * change and commits it before returning commit's success flag. Every method except getEditor is
 * static synchronized, so they share one class-level lock.
 */
package us.zoom.core.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

class ZMPreferencesUtils {

    static synchronized boolean getBoolean(Context context, String name, String key) {
        return ZMPreferencesUtils.getBoolean(context, name, key, false);
    }

    static synchronized boolean getBoolean(Context context, String name, String key, boolean defValue) {
        // MODE_PRIVATE keeps the file readable only by this app, and the same name maps to the
        // same file, so reads see values committed earlier under that name.
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Returns an editor that holds pending changes and takes no lock; the caller must call commit
     * or apply, or the changes are never saved.
     */
    static SharedPreferences.Editor getEditor(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    static synchronized float getFloat(Context context, String name, String key) {
        // -1 can also be stored, so a stored -1 and a missing key give the same result here.
        return ZMPreferencesUtils.getFloat(context, name, key, -1);
    }

    static synchronized float getFloat(Context context, String name, String key, float defValue) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getFloat(key, defValue);
    }

    static synchronized int getInt(Context context, String name, String key) {
        return ZMPreferencesUtils.getInt(context, name, key, -1);
    }

    static synchronized int getInt(Context context, String name, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    static synchronized long getLong(Context context, String name, String key) {
        return ZMPreferencesUtils.getLong(context, name, key, -1L);
    }

    static synchronized long getLong(Context context, String name, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    static synchronized String getString(Context context, String name, String key) {
        // With a null default, a missing key makes this return null, so callers must check for
        // null.
        return ZMPreferencesUtils.getString(context, name, key, null);
    }

    static synchronized String getString(Context context, String name, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    static synchronized boolean putBoolean(Context context, String name, String key, boolean value) {
        // commit writes to disk on the calling thread and reports whether the write succeeded;
        // holding the class lock meanwhile queues every other synchronized call here until it
        // finishes.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    static synchronized boolean putFloat(Context context, String name, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    static synchronized boolean putInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    static synchronized boolean putLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    static synchronized boolean putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // SharedPreferences treats a null value as removing the key, so a later getString returns
        // the default.
        editor.putString(key, value);
        return editor.commit();
    }

    static synchronized boolean remove(Context context, String name, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // After removal, the getters return their defaults for this key again, for example
        // getInt(context, name, key) gives -1.
        editor.remove(key);
        return editor.commit();
    }
}
