/*
 * Starts the app as the launcher would and checks where the splash screen sends the learner.
 * Before each test AppDriver.newProcess runs, and then one Steps call sets up the state that test
 * needs: an organisation only, or a saved login. launcherIntent reads the launch intent from the
 * package manager and asserts that it targets the splash screen, which ties the test to the
 * manifest. Each route is judged by the first intent the splash starts. The last test instead
 * opens a news deep link and checks which screen it ends on.
 */
package com.galridex.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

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
        // Runs before each test's own Steps setup, so the state a test prepares is applied after
        // this call.
        AppDriver.newProcess();
    }

    /** What the launcher starts: the manifest's MAIN/LAUNCHER activity. */
    private static Intent launcherIntent() {
        ApplicationLevel app = ApplicationLevel.getInstance();
        // This resolves the MAIN/LAUNCHER entry from the manifest. The assertion below fails at
        // once if the launcher activity ever changes.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aLoggedOutLearnerEndsOnTheLoginScreen() throws Exception {
        // Only the organisation is set and no session is stored, so the splash has to route to
        // login.
        Steps.orgPicked();
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup();
        Intent next = Steps.nextStarted(controller.get());
        assertNotNull("the splash started no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLearnerWithASavedSessionEndsOnHome() throws Exception {
        // A stored login with no screen opened yet. The splash has to sign in again from it before
        // it can route to home.
        Steps.savedLogin("asha@learners.example", "asha-pass-1");
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup();
        Intent next = Steps.nextStarted(controller.get());
        assertNotNull("the splash started no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewsLinkOpensTheArticle() throws Exception {
        Steps.orgPicked();
        // The query carries the article's page address, its title and other parameters. The
        // percent-encoded title parameter must come out as the activity title checked below.
        Activity shown = Steps.openLink("https://academy.example/static/news/description?page_url="
                + "https%3A%2F%2Facademy.example%2Fnews%2Fexam-dates&title=Exam%20dates&clean_regex=&pub_date=2026-12-01");
        // The message includes the activity that was actually shown, so a failure reports where
        // the chain stopped.
        assertTrue("the link ends on the article, not " + shown, shown instanceof NewsDetailActivity);
        assertEquals("Exam dates", shown.getTitle().toString());
    }
}
