/*
 * Deletes the account of a learner who signed in on the login screen after the organisation was
 * chosen. Settings opens a confirmation sheet, which is found as the fragment tagged
 * "delete_account", and its delete button is clicked. The test then expects three things: the next
 * started screen is LoginActivity, the server no longer has the user, and local preferences no
 * longer report a login.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.home.activities.SettingsActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;
import backend.BackendServer;
import start.Steps;

/** A signed-in user deletes the account from Settings and lands on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void orgChosen() throws Exception {
        Steps.orgChosen();
    }

    @Test
    public void deletingTheAccountSignsOutAndRemovesItOnTheServer() throws Exception {
        Steps.signInOnScreen("ravi@learners.example", "ravi-pass-2");
        // The account must exist first, so that the null check at the end proves the deletion.
        assertNotNull(BackendServer.user("ravi@learners.example"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.txt_delete_account).performClick();
        // The click only posts its work. Idling the main looper runs it, and the pending
        // transactions are then committed so the sheet's fragment gets added.
        shadowOf(Looper.getMainLooper()).idle();
        settings.getSupportFragmentManager().executePendingTransactions();
        // Both the fragment and its view are polled, because the view exists only once the
        // fragment has created it, which can happen after the fragment is added.
        assertTrue("the confirmation sheet shows", Steps.waitUntil(() ->
                settings.getSupportFragmentManager().findFragmentByTag("delete_account") != null
                        && settings.getSupportFragmentManager().findFragmentByTag("delete_account").getView() != null));
        settings.getSupportFragmentManager().findFragmentByTag("delete_account").getView()
                .findViewById(R.id.btn_delete).performClick();

        Intent next = Steps.nextStarted(settings);
        assertNotNull("after the deletion the app goes to the login screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The deletion is checked on the server and also in local preferences, because signing out
        // and removing the account are separate outcomes.
        assertNull("the account is gone on the server", BackendServer.user("ravi@learners.example"));
        assertFalse(AppPreferences.getInstance(settings).isLoggedIn());
    }
}
