/*
 * A static-only holder, with a private constructor, that forwards to MultiDex.install. That call
 * must run before any class from a secondary dex is loaded.
 */
package startup;

import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Installs the secondary dex files into the application's class loader before onCreate runs
 * (called from ApplicationLevel.attachBaseContext).
 */
public final class ContextInstaller {

    private ContextInstaller() {
    }

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
