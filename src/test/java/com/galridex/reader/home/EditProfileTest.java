/*
 * Edits the name on the profile form of a learner signed in through the login screen, then saves
 * it. The form is ProfileActivity started with IS_ZOOM true. The test sets the first-name field,
 * clicks save, waits for a toast and reads "fname" from the backend's user record. The toast only
 * marks that the save has finished; the value is checked on the server.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.ProfileActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.Steps;

/** The signed-in user edits the name on the profile form and saves it to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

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
    public void savedNameReachesTheServer() throws Exception {
        Steps.signInOnScreen("asha@learners.example", "asha-pass-1");

        // The account tab's profile row opens this screen with IS_ZOOM: the edit form.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("IS_ZOOM", true))
                .setup().get();
        // Idling lets the form's posted work run before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = profile.findViewById(R.id.first_name);
        assertNotNull("the form shows the name field", name);
        name.setText("Asha Rao");
        // Clearing the toasts means any toast seen afterwards can only come from this save.
        ShadowToast.reset();
        profile.findViewById(R.id.save_button).performClick();

        assertTrue("the save is confirmed", Steps.waitUntil(() -> ShadowToast.getLatestToast() != null));
        // The value is read from the server once the toast has appeared, so the saved name must
        // reach the backend by then.
        assertEquals("Asha Rao", BackendServer.user("asha@learners.example").get("fname"));
    }
}
