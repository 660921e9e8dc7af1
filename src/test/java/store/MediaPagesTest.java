/*
 * Opens the store's video and assessment pages against a local backend shared by the class, then
 * reads their visible text once each item has loaded. The video page is started with the item id
 * as an intent extra. The assessment page is started from a store URL whose last path segment
 * names the item. An unknown id is expected to end in the generic error toast.
 */
package store;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.StoreAssessmentDetailActivity;
import com.galridex.reader.activity.StoreVideoDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** Video and assessment product pages (store): each loads its description and shows the item's title,
 * price, percent off and text (an assessment its question count); an unknown item's page reports the failure. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void videoAndAssessmentPagesShowTheirItems() throws Exception {
        // The product pages load their items with asha's session.
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // a store list's video row opens the page with the video's web url
        Activity video = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StoreVideoDetailActivity.class)
                .putExtra("VIDEO_WEB_URL", "video-lenses-01")));
        // Waits for the title, because the item is fetched after the page starts.
        Steps.waitUntil("the video's page loads", () -> AppDriver.visibleText(video).contains("How Lenses Work"));
        String shown = AppDriver.visibleText(video);
        assertTrue(shown, shown.contains("A short lecture on convex and concave lenses."));
        // 149 is the item's selling price.
        assertTrue(shown, shown.contains("149"));
        // (199 − 149) / 199 is about 25.1%, which is shown as 25% OFF.
        assertTrue("199 -> 149 is 25% off: " + shown, shown.contains("(25% OFF)"));

        // an assessment's store link opens its page
        Activity test = AppDriver.follow(AppDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://academy.example/store/assessments/description/assess-physics-mock-01"),
                RuntimeEnvironment.getApplication(), StoreAssessmentDetailActivity.class)));
        // The page takes its item id from the last segment of the URL's path.
        Steps.waitUntil("the assessment's page loads", () -> AppDriver.visibleText(test).contains("Physics Mock Test"));
        assertTrue(AppDriver.visibleText(test), AppDriver.visibleText(test).contains("99"));
        String questions = ((android.widget.TextView) test.findViewById(R.id.question_count)).getText().toString();
        // The count must be 20. The page must not print "null" in its place.
        assertTrue(questions, questions.contains("20") && !questions.contains("null"));
    }

    @Test
    public void unknownVideoShowsAnError() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        Activity video = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), StoreVideoDetailActivity.class)
                .putExtra("VIDEO_WEB_URL", "no-such-video")));
        // Waits for a toast whose text matches the app's somethingwentwrong string exactly.
        Steps.waitUntil("the page reports the failure",
                () -> video.getString(R.string.somethingwentwrong).equals(ShadowToast.getTextOfLatestToast()));
    }
}
