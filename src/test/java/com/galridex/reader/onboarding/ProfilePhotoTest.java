/*
 * Drives a change of profile photo from start to finish against the in-process BackendServer. A
 * signed-in learner opens ProfileActivity and taps the photo. The test answers the chooser the app
 * started with a content Uri, and that Uri's cursor points at a JPEG written to the cache
 * directory. Success is judged only on the server: the user's profilePicVersion must reach 1, and
 * the stored file name must be served under /files/. The backend starts once for the class, and
 * each test begins from Steps.orgChosen.
 */
package com.galridex.reader.onboarding;

import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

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
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import api.ApiClient;
import backend.BackendServer;
import start.Steps;

/**
 * On the profile form the learner taps the photo, picks an image from the gallery (handed back
 * as the system's picker would, with the media store's file path), the app uploads it and the server keeps the new
 * photo. EditProfileFragment uploads the picked image as it is: this screen has no crop step.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // One server serves every test in the class, so anything a test writes to it stays there
        // until stopBackend runs.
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
    public void thePickedPhotoIsUploaded() throws Exception {
        Steps.signInOnScreen("asha@learners.example", "asha-pass-1");
        // Granted on the application's shadow before the screen is built, so the permission is
        // already held when the photo is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("IS_ZOOM", true))
                .setup().get();
        // Runs the main-looper work posted during setup, so the screen has settled before its view
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.icon_image_view).performClick();

        ShadowActivity shadow = shadowOf(profile);
        // Takes the activity the tap started for a result; the same Intent is passed back to
        // receiveResult below, so the answer is matched to this request.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A real 60x60 JPEG at quality 90 is written, so the upload has a decodable file to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://gallery.example/images/9");
        // Any query on this Uri gets a one-row cursor: every column name maps to index 0,
        // moveToFirst succeeds and getString returns the photo's path, so whichever column the app
        // asks for, it reads the file path.
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void close() { }
        });
        // RESULT_OK with the picked Uri as data is the chooser's answer, and it is what sets off
        // the upload.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The upload finishes off the test thread, so the test polls the server record until
        // profilePicVersion is 1; the cast goes through Number so that any numeric type stored
        // compares correctly.
        assertTrue("the server has the new photo", waitUntil(() ->
                ((Number) BackendServer.user("asha@learners.example").get("profilePicVersion")).longValue() == 1));
        String stored = (String) BackendServer.user("asha@learners.example").get("profilePic");
        // A 200 for the stored name shows that the image file itself reached the server, not only
        // the user record.
        assertEquals(200, ApiClient.httpGet("/files/" + stored, null).statusCode());
    }
}
