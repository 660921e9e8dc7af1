/*
 * Gives every screen that extends it shared handles to ApplicationLevel and AppPreferences, each
 * under two field names. It also offers two helpers that subclasses call themselves: one colours
 * the status bar and one blocks screen capture.
 */
package com.galridex.reader.home.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import app.util.AppPreferences;

/**
 * Base of the app's screens: the process state (ApplicationLevel) and the preference store under
 * the names the screens use, and the organisation's screenshot blocking.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * These run at construction, before onCreate; onCreate fetches both again, with the
     * preferences now asked for with the activity as argument.
     */
    public ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
    public ApplicationLevel mApp = applicationLevel;
    public AppPreferences sessionUtility = AppPreferences.getInstance(applicationLevel);
    public AppPreferences mSessionUtility = sessionUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both names of each handle are reassigned together, so the aliases keep pointing at the
        // same objects.
        applicationLevel = ApplicationLevel.getInstance();
        mApp = applicationLevel;
        sessionUtility = AppPreferences.getInstance(this);
        mSessionUtility = sessionUtility;
    }

    public ApplicationLevel getApplicationLevel() {
        return applicationLevel;
    }

    /** The app's colours on the system bars of this screen. */
    public void applyTheme() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /** Blocks screenshots and screen recording when the organisation asks for it. */
    public void applySecureFlag() {
        // Here the flag is only added, never cleared, and it applies only to screens that call
        // this method.
        if (applicationLevel.isScreenshotDisabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
