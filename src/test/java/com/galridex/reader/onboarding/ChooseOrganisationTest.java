/*
 * Drives the organisation choice from a cold launch: the welcome pager's get-started button leads
 * to SwitchOrgActivity, where openOrgChooser types a website code and submits it. One backend runs
 * for the whole class, and AppDriver.newProcess runs before every test. Two tests follow the
 * submit to LoginActivity and read the org domain stored in PreferenceHelper. The third waits for
 * the refusal dialog and checks that no domain was stored.
 */
package com.galridex.reader.onboarding;

import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseWelcomeScreenActivity;
import com.galridex.reader.activity.SwitchOrgActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import start.AppDriver;
import util.PreferenceHelper;

/** Choosing an organisation: the welcome pager's button, the website code looked up, stored, then the splash. */
@RunWith(RobolectricTestRunner.class)
public class ChooseOrganisationTest {

    /**
     * One BackendServer is shared by all three tests and is stopped once in stopBackend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * unknownWebsiteCodeIsRefused asserts an empty org domain, which holds only if a domain stored
     * by an earlier test does not carry over into it.
     */
    @Before
    public void newProcess() {
        AppDriver.newProcess();
    }

    /** From the launcher, with no organisation chosen yet: the welcome pager, then its "get started" button. */
    private static SwitchOrgActivity openOrgChooser(String code) {
        Activity screen = AppDriver.launch();
        assertEquals(CourseWelcomeScreenActivity.class, screen.getClass());
        screen.findViewById(R.id.get_started).performClick();
        screen = AppDriver.follow(screen);
        assertEquals(SwitchOrgActivity.class, screen.getClass());
        EditText websiteCode = screen.findViewById(R.id.website_code);
        // Focus goes on the code field before submit, as a real tap would leave it;
        // websiteCodeIsStoredWhenNoViewHasFocus later clears it to cover the other case.
        websiteCode.requestFocus();
        shadowOf(screen).setCurrentFocus(websiteCode); // Robolectric answers getCurrentFocus() from this
        websiteCode.setText(code);
        // The chooser is returned right after the click and not followed, so each caller decides
        // whether to follow the next start or wait for a dialog.
        screen.findViewById(R.id.submit_button).performClick();
        return (SwitchOrgActivity) screen;
    }

    @Test
    public void websiteCodeIsStoredAndTheAppRestartsToLogin() {
        Activity next = AppDriver.follow(openOrgChooser("demoacademy"));
        assertEquals(LoginActivity.class, next.getClass());
        assertEquals("academy.example", PreferenceHelper.getInstance(next).getOrgDomain());
    }

    @Test
    public void websiteCodeIsStoredWhenNoViewHasFocus() {
        SwitchOrgActivity chooser = openOrgChooser("demoacademy");
        // Clearing focus between the click and the follow makes the rest of the submit see
        // getCurrentFocus() return null, and the outcome must still match the focused case.
        shadowOf(chooser).setCurrentFocus(null);
        assertEquals(LoginActivity.class, AppDriver.follow(chooser).getClass());
        assertEquals("academy.example", PreferenceHelper.getInstance(chooser).getOrgDomain());
    }

    @Test
    public void unknownWebsiteCodeIsRefused() throws Exception {
        SwitchOrgActivity chooser = openOrgChooser("no-such-academy");
        // The dialog may not be shown yet when the click returns, so it is awaited rather than
        // read at once.
        assertTrue("the refusal is shown", waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No website matches this code. Check the code and try again.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused code leaves the org domain empty.
        assertTrue(PreferenceHelper.getInstance(chooser).getOrgDomain().isEmpty());
    }
}
