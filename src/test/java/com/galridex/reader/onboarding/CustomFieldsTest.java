/*
 * Signs up with the organisation's profile fields, which are set once for the class. There are
 * five of them, College being the only required one, and Google login is enabled. openFields fills
 * the account form and follows its submit into CustomFieldsActivity. The tests enter values of
 * each input kind, pick a date through the Material picker, submit, and read the new account from
 * the backend. One test runs in a zone west of UTC to show the picked day is kept, and it restores
 * the default zone in finally. Another comes in through a Google sign-in redirect. The last
 * submits nothing and checks that no account is made.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.civilstaphimachal.courses.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.CreateNewAccountActivity;
import com.galridex.reader.onboarding.activities.CustomFieldsActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import backend.AccountRoutes;
import backend.BackendServer;
import start.Steps;

/**
 * Sign-up with the organisation's profile fields: the account form, then CustomFieldsActivity's inputs built from
 * the org's userProfileFields (text, phone with country picker, date, list, radio); the values reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFieldsTest {

    /**
     * Builds one profile-field definition in the shape the org setting takes. Every field is part
     * of sign-up, and listValues is added only when choices are passed.
     */
    private static Map<String, Object> field(String key, String name, String type, boolean required, String... values) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("displayName", name);
        f.put("key", key);
        f.put("type", type);
        f.put("isRequired", required);
        f.put("isPartOfSignup", true);
        if (values.length > 0) f.put("listValues", Arrays.asList(values));
        return f;
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        AccountRoutes.orgSetting("loginWithGoogle", true);
        // The order matters: the inputs appear in this order, and the radio's second child is
        // Offline.
        AccountRoutes.orgSetting("userProfileFields", Arrays.asList(
                field("college", "College", "text", true),
                field("phone", "Mobile", "text", false),
                field("dob", "Date of birth", "date", false),
                field("course", "Course", "list", false, "B.Sc", "B.Com"),
                field("mode", "Mode", "radio", false, "Online", "Offline")));
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void orgChosen() throws Exception {
        Steps.orgChosen();
    }

    /** The account form (as the hub's sign-up opens it), then its submit opens the profile fields. */
    private static CustomFieldsActivity openFields(String name, String email) throws Exception {
        CreateNewAccountActivity form = Robolectric.buildActivity(CreateNewAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateNewAccountActivity.class)
                        .putExtra("IS_SIGN_UP", true).putExtra("IS_CART_READY", "false")).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_email)).setText(email);
        ((EditText) form.findViewById(R.id.edt_password)).setText("fields-pass-5");
        // The form's intent marks a sign-up with IS_CART_READY given as the string "false"; the
        // submit records the profile-fields screen, which is then built from that intent.
        form.findViewById(R.id.btn_get_started).performClick();
        Intent next = nextStarted(form);
        assertScreen(CustomFieldsActivity.class, next);
        return Robolectric.buildActivity(CustomFieldsActivity.class, next).setup().get();
    }

    @Test
    public void theProfileFieldsAreSavedWithTheNewAccount() throws Exception {
        CustomFieldsActivity fields = openFields("Tara Rao", "tara@learners.example");
        // Inputs are looked up inside ll_main by their widget ids. edt finds the first text input,
        // College, and the mobile number goes into edt_phone_number. setText(text, false) sets the
        // list choice without filtering or opening its drop-down.
        ViewGroup main = fields.findViewById(R.id.ll_main);
        ((EditText) main.findViewById(R.id.edt)).setText("Govt College");
        ((EditText) main.findViewById(R.id.edt_phone_number)).setText("9800000055");
        ((AutoCompleteTextView) main.findViewById(R.id.actv)).setText("B.Com", false);
        RadioGroup mode = main.findViewById(R.id.radio_group);
        // Child 1 is the second listValues entry, so the radio records Offline.
        mode.getChildAt(1).performClick();
        main.findViewById(R.id.txt_date).performClick();   // the date picker opens on today
        // Idling lets the picker's dialog fragment be added before it is looked up by its "tag"
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) fields.getSupportFragmentManager().findFragmentByTag("tag");
        // Confirming without changing anything accepts the day the picker opened on.
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // A second idle delivers the confirmed selection to the date field before submit.
        shadowOf(Looper.getMainLooper()).idle();

        fields.findViewById(R.id.btn_submit).performClick();
        assertScreen(HomeActivity.class, nextStarted(fields));
        Map<String, Object> user = BackendServer.user("tara@learners.example");
        assertEquals("Govt College", user.get("college"));
        assertTrue(String.valueOf(user.get("phone")).endsWith("9800000055"));
        assertEquals("B.Com", user.get("course"));
        assertEquals("Offline", user.get("mode"));
        // The expected date is the picker's today, taken as midnight UTC and formatted dd/MM/yyyy
        // in UTC, the same form as the stored dob.
        assertEquals(utcDate(MaterialDatePicker.todayInUtcMilliseconds()), user.get("dob"));
    }

    private static String utcDate(long millis) {
        // The pattern is day/month/year and the zone is fixed to UTC, so the result does not
        // depend on the device's default zone.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }

    /** On a device west of UTC the date picked is the date shown and kept, not the day before. */
    @Test
    public void thePickedDateIsKeptWestOfUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Midnight UTC, the picker's value for a day, is 19:00 or 20:00 of the day before in New
        // York. Formatting it in the default zone would therefore show the previous day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            CustomFieldsActivity fields = openFields("Vera Nair", "vera@learners.example");
            TextView date = fields.findViewById(R.id.ll_main).findViewById(R.id.txt_date);
            date.performClick();   // the date picker opens on today
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment picker = (DialogFragment) fields.getSupportFragmentManager().findFragmentByTag("tag");
            picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(utcDate(MaterialDatePicker.todayInUtcMilliseconds()), date.getText().toString());
        } finally {
            // Restoring the default zone keeps the change from reaching other tests run in the
            // same JVM.
            TimeZone.setDefault(zone);
        }
    }

    /** A Google newcomer of an org with sign-up fields fills them in; the account is made under the email vouched for. */
    @Test
    public void aNewGoogleAccountFillsTheFieldsThenIsSignedIn() throws Exception {
        ActivityController<LoginActivity> hub = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("IS_CART_READY", "false")).setup();
        // Clicking the Google button does not sign in by itself; the result arrives as a redirect
        // intent.
        hub.get().findViewById(R.id.btn_login_google_small).performClick();   // the org site's sign-in page opens
        // AccountRoutes.vouch yields an id token that the backend accepts for this email and name.
        String idToken = AccountRoutes.vouch("ira@learners.example", "Ira Sen");
        // The redirect is delivered to the running hub through newIntent, carrying the id token
        // and a code in its query, as a browser return would.
        hub.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth.example?id_token=" + idToken + "&code=c-2")));
        Intent next = nextStarted(hub.get());
        // This org has sign-up fields, so a Google newcomer is sent to fill them in rather than
        // straight to Home.
        assertScreen(CustomFieldsActivity.class, next);
        CustomFieldsActivity fields = Robolectric.buildActivity(CustomFieldsActivity.class, next).setup().get();
        ((EditText) fields.findViewById(R.id.edt)).setText("Arts College");
        // Only the required College input is filled before submit.
        fields.findViewById(R.id.btn_submit).performClick();
        assertScreen(HomeActivity.class, nextStarted(fields));
        // The account exists under the vouched email, with the field value saved.
        assertEquals("Arts College", BackendServer.user("ira@learners.example").get("college"));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsAskedFor() throws Exception {
        CustomFieldsActivity fields = openFields("Uma Pillai", "uma@learners.example");
        // Submitting with every input empty leaves the required College missing.
        fields.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message names the field as its display name followed by an asterisk.
        assertTrue(message.getText().toString().contains("College*"));
        // No account exists for the email, so the refused submit created none.
        assertNull("no account is made", BackendServer.user("uma@learners.example"));
    }
}
