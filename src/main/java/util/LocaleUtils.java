/*
 * Stores a language code in a private preferences file and builds contexts whose configuration
 * uses it. setLanguage saves the code and then calls updateLocale, getLanguage reads the saved
 * code back, and getAppLanguage reports what the current resources use, which can differ from the
 * saved code until a new context is made.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's chosen language: kept in its own preferences file and applied to a Context's
 * configuration. Imported as util.LocaleUtils, utils.LocaleUtils and app.util.LocaleUtils.
 */
public class LocaleUtils {

    private static final String PREFS = "locale_prefs";
    private static final String KEY_LANGUAGE = "app_language";

    /** The saved language, or the device's language when none was chosen. */
    public static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The fallback is read at call time, and updateLocale changes the default. With nothing
        // saved, this returns the last language applied in this process.
        return prefs.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** The language the app's resources are showing now. */
    public static String getAppLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The first locale in the configuration's list is the one resources prefer. An empty list
        // falls back to the JVM default.
        Locale locale = config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
        return locale.getLanguage();
    }

    public static Locale getLocale(Context context) {
        // Only the language is set, so a saved code such as en gives a locale with no country.
        return new Locale(getLanguage(context));
    }

    /** Saves the language and applies it to the context. */
    public static Context setLanguage(Context context, String language) {
        // apply writes to disk asynchronously, but getLanguage in this process already sees the
        // value when apply returns.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        return updateLocale(context, language);
    }

    public static Context setLocale(Context context, String language) {
        return setLanguage(context, language);
    }

    /** A context whose resources use the given language. */
    public static Context updateLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the default for the whole process, which affects formatting everywhere, not just
        // this context.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // A copy, so the original context's configuration stays unchanged.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // Sets a right-to-left layout direction for languages that use one.
        config.setLayoutDirection(locale);
        // The caller must use the returned context, because the one passed in keeps its old
        // resources.
        return context.createConfigurationContext(config);
    }
}
