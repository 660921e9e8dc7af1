package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import start.AppDriver;

import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import util.PreferenceHelper;

/**
 * The start, from the manifest's launcher intent, against the backend stand-in: the splash loads the
 * organisation and routes a logged-out learner to the login screen, a learner with a saved session
 * (re-logged in silently) to HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** The organisation chosen with its website code (this is a platform build: is_galridex_app). */
    private static PreferenceHelper orgChosen() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        prefs.setGalridexDomain("academy.example");
        return prefs;
    }

    /** What the launcher starts: the manifest's MAIN/LAUNCHER activity. */
    private static Intent launcherIntent() {
        ApplicationLevel app = ApplicationLevel.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the splash until it starts the next screen (its tasks talk to the backend on other threads). */
    private static Intent nextScreen(SplashScreenActivity splash) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aLoggedOutLearnerEndsOnTheLoginScreen() throws Exception {
        orgChosen();
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup();
        Intent next = nextScreen(controller.get());
        assertNotNull("the splash started no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLearnerWithASavedSessionEndsOnHome() throws Exception {
        PreferenceHelper prefs = orgChosen();
        prefs.saveLoginDetails("demoacademy-asha@learners.example", "asha-pass-1", "+919800000001", "", "", "");
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup();
        Intent next = nextScreen(controller.get());
        assertNotNull("the splash started no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
