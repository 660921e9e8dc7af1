/*
 * Covers the upload of a file-type profile field from pick to storage. Before any test it
 * registers one optional file field in the organisation settings. A signed-in user opens
 * CustomFieldsActivity with IS_PART_OF_COURSES, picks the gallery, and the test answers the
 * gallery and cropper launches through the activity shadow. It then waits for the upload's
 * progress bar to hide, submits, and polls the server's user record for the saved value. The test
 * requires that value to end with the cropped file's name and that the server return that file.
 */
package com.galridex.reader.onboarding;

import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.onboarding.activities.CustomFieldsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import api.ApiClient;
import backend.AccountRoutes;
import backend.BackendServer;
import start.Steps;

/**
 * A sign-up profile field of type file: the signed-in learner whose profile misses the field (HomeActivity opens
 * CustomFieldsActivity with IS_PART_OF_COURSES) picks a gallery image, the cropper hands back the cropped file, the app
 * uploads it and saves the field with the stored file's name. The cropper's own screen does not crop under Robolectric:
 * the test hands back its result as CropImageContract reads it (CROP_IMAGE_EXTRA_RESULT).
 */
@RunWith(RobolectricTestRunner.class)
public class FileFieldUploadTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        // One field of type file, not required, and marked as part of my courses; its key idCard
        // is the property the saved value is later read from.
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("displayName", "ID card");
        f.put("key", "idCard");
        f.put("type", "file");
        f.put("isRequired", false);
        f.put("isPartOfMyCourses", true);
        // Set before any test so the settings that orgChosen stores already include the field.
        AccountRoutes.orgSetting("userProfileFields", Arrays.asList(f));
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
    public void theCroppedImageIsUploadedAndSavedInTheField() throws Exception {
        // Signs in through the UI so a session is stored before the fields screen loads.
        Steps.signInOnScreen("asha@learners.example", "asha-pass-1");
        CustomFieldsActivity fields = Robolectric.buildActivity(CustomFieldsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomFieldsActivity.class)
                        .putExtra("IS_PART_OF_COURSES", true)).setup().get();
        // The upload frame opens a source chooser dialog rather than a picker directly.
        fields.findViewById(R.id.frame_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the item at position 1 (the id argument is also 1, and no view is passed);
        // reordering the dialog's entries would send this click elsewhere.
        source.getListView().performItemClick(null, 1, 1);   // "Gallery"
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(fields);
        // The pick was started for a result, so the shadow keeps it and the test can answer it.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Answers the way a gallery would: OK with the chosen content uri as the data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        // The picked uri makes the app launch the cropper next; checking its class confirms that
        // path.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        // Writes a real 40 by 40 JPEG at quality 90 into the cache, so the upload has a readable
        // file.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Carries the picked uri and the cropped file's uri, with no error; both rectangles cover
        // the whole 40 by 40 bitmap.
        CropImage.ActivityResult result = new CropImage.ActivityResult(picked, Uri.fromFile(cropped), null,
                new float[8], new Rect(0, 0, 40, 40), 0, new Rect(0, 0, 40, 40), 1);
        // The result goes under CROP_IMAGE_EXTRA_RESULT, the key the contract reads it from.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));

        android.view.View progress = fields.findViewById(R.id.progress_bar);
        // The progress bar hiding marks the end of the upload, and the submit waits for it.
        assertTrue("the upload ends", waitUntil(() -> progress.getVisibility() == android.view.View.GONE));
        fields.findViewById(R.id.btn_submit).performClick();
        String[] stored = new String[1];
        // The assignment inside the lambda keeps the polled value, so the assertions after the
        // wait can use it.
        assertTrue("the field is saved", waitUntil(() ->
                (stored[0] = (String) BackendServer.user("asha@learners.example").get("idCard")) != null));
        // The stored value is the assertion's message, so a failure shows the name the server
        // actually saved.
        assertTrue(stored[0], stored[0].endsWith("cropped.jpg"));
        // Fetched back from the server's files route with no token; a 200 shows the upload reached
        // the server under that name.
        assertEquals("the server holds the file", 200, ApiClient.httpGet("/files/" + stored[0], null).statusCode());
    }
}
