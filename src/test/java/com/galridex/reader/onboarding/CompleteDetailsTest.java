/*
 * Completes a signed-in user's profile against org profile fields set once for the class. The
 * fields are College (required text, on sign-up and on the my-courses form), Mobile (optional,
 * sign-up only) and Batch (optional list, on both). Before each test the organisation is chosen
 * and the user signs in on screen. The first two tests drive CompleteUserDetailsActivity: a full
 * submit saves the values and opens Home, while a missing College shows a dialog and sends no
 * profile request. The last test drives CompleteMyCourseUserDetailsActivity, which finishes once
 * its value is saved. Every check reads the saved user straight from the backend.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CompleteMyCourseUserDetailsActivity;
import com.galridex.reader.activity.CompleteUserDetailsActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.AccountRoutes;
import backend.BackendServer;
import start.Steps;

/**
 * Sign-up, completing a profile: after payment CompleteUserDetailsActivity asks for the org's sign-up fields, then
 * Home; CompleteMyCourseUserDetailsActivity (only the old drawer home starts it) asks for the "my courses" fields.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteDetailsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        Map<String, Object> college = new LinkedHashMap<>();
        college.put("displayName", "College");
        college.put("key", "college");
        college.put("type", "text");
        college.put("isRequired", true);
        college.put("isPartOfSignup", true);
        college.put("isPartOfMyCourses", true);
        // Phone and batch start as copies of college, so each inherits what it does not override.
        // Phone stays type text and on sign-up but is optional and off my-courses. Batch keeps
        // isPartOfSignup and isPartOfMyCourses true, becomes a list of two choices, and is
        // optional.
        Map<String, Object> phone = new LinkedHashMap<>(college);
        phone.put("displayName", "Mobile");
        phone.put("key", "phone");
        phone.put("isRequired", false);
        phone.put("isPartOfMyCourses", false);
        Map<String, Object> batch = new LinkedHashMap<>(college);
        batch.put("displayName", "Batch");
        batch.put("key", "batch");
        batch.put("type", "list");
        batch.put("listValues", Arrays.asList("Morning", "Evening"));
        batch.put("isRequired", false);
        // The setting is stored before any test opens a screen, so every completion form is built
        // from these three fields.
        AccountRoutes.orgSetting("userProfileFields", Arrays.asList(college, phone, batch));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** After checkout the buyer is signed in (the order made the account); then the completion screen opens. */
    @Before
    public void paidAndSignedIn() throws Exception {
        Steps.orgChosen();
        // The organisation must be chosen before the on-screen sign-in.
        Steps.signInOnScreen("asha@learners.example", "asha-pass-1");
    }

    private static CompleteUserDetailsActivity open() {
        // Opened with a bare intent and no extras, the way it is started after checkout.
        return Robolectric.buildActivity(CompleteUserDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteUserDetailsActivity.class)).setup().get();
    }

    @Test
    public void theMissingDetailsAreSavedThenHome() throws Exception {
        CompleteUserDetailsActivity screen = open();
        ((EditText) screen.findViewById(R.id.fname)).setText("Asha Kumari");
        ((EditText) screen.findViewById(R.id.signup_password)).setText("asha-pass-9");
        ((EditText) ((ViewGroup) screen.findViewById(R.id.inner_container)).findViewWithTag("college")).setText("Arts College");
        ((EditText) screen.findViewById(R.id.phone_number_edt)).setText("9800000031");
        // Custom inputs are found by the tag matching their field key, so the College input is
        // findViewWithTag("college"). The mobile number goes into phone_number_edt, and Batch is
        // left on its prompt.
        screen.findViewById(R.id.signup_button).performClick();

        assertScreen(HomeActivity.class, nextStarted(screen));
        Map<String, Object> user = BackendServer.user("asha@learners.example");
        assertEquals("Asha Kumari", user.get("fname"));
        assertEquals("Arts College", user.get("college"));
        // endsWith accepts whatever the stored value puts before the digits.
        assertTrue(String.valueOf(user.get("phone")).endsWith("9800000031"));
        // A list still on its prompt counts as no choice, so no batch key is saved at all.
        assertNull("the optional list left on its prompt is not saved", user.get("batch"));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsAskedFor() throws Exception {
        CompleteUserDetailsActivity screen = open();
        // The log size is noted before the click so that only requests made after it are
        // inspected.
        int logged = BackendServer.log().size();
        ((EditText) screen.findViewById(R.id.signup_password)).setText("asha-pass-9");
        ((EditText) screen.findViewById(R.id.phone_number_edt)).setText("9800000031");
        // Only the password and the phone are given; College, the one required field, stays empty.
        screen.findViewById(R.id.signup_button).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The refusal names the missing field by its display name.
        assertTrue(message.getText().toString().contains("College"));
        assertTrue("nothing is sent", BackendServer.log().subList(logged, BackendServer.log().size()).stream()
                .noneMatch(line -> line.contains("/profile")));
    }

    @Test
    public void theMyCoursesFieldsAreSaved() throws Exception {
        CompleteMyCourseUserDetailsActivity screen = Robolectric.buildActivity(CompleteMyCourseUserDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteMyCourseUserDetailsActivity.class)).setup().get();
        ((EditText) ((ViewGroup) screen.findViewById(R.id.inner_container)).findViewWithTag("college")).setText("Science College");
        // Only College is entered, because Mobile is not part of the my-courses form and Batch is
        // optional.
        screen.findViewById(R.id.submit_button).performClick();
        // The screen finishing is the sign that the save went through; it opens no next screen.
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals("Science College", BackendServer.user("asha@learners.example").get("college"));
        assertNull("the optional list left on its prompt is not saved", BackendServer.user("asha@learners.example").get("batch"));
    }
}
