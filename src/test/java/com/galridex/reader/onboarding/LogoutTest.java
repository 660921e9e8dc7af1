package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.app.AlertDialog;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.SwitchOrgActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;
import start.Steps;
import util.PreferenceHelper;

/**
 * Job "log out and switch organisation": the account tab's log-out, confirmed; the session ends on the server and the
 * app opens the organisation chooser (whose submit restarts the process: the test stops short of it).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheOrgChooser() throws Exception {
        Activity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        String userId = ApplicationLevel.getInstance().getUserId();

        home.findViewById(R.id.account).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.findViewById(R.id.txt_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextStarted(home);
        assertScreen(SwitchOrgActivity.class, next);
        assertTrue(next.hasExtra("IS_FROM_HOME"));
        assertFalse(prefs.isLoggedIn());
        assertTrue(prefs.getOrgDomain().isEmpty());
        assertTrue("the server closed the session", waitUntil(() ->
                BackendServer.log().contains("POST /users/" + userId + "/logout -> 200")));
    }
}
