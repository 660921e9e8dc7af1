/*
 * A single shared instance answers display questions by reading the organisation's stored Android
 * options on every call, so a changed option takes effect at the next call.
 */
package app.util;

import com.galridex.applicationlevel.ApplicationLevel;

import util.PreferenceHelper;

/** App-wide display settings that come from the organisation's Android options. */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Videos play in landscape only (androidOptions.landscapeOnly). */
    public boolean isLandscapeOnly() {
        return PreferenceHelper.getInstance(ApplicationLevel.getInstance()).getAndroidOption("landscapeOnly", false);
    }
}
