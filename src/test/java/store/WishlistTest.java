/*
 * Signs the learner in and checks that the server's wishlist lacks the course. It then taps the
 * heart on the course page, waits for the server to record the course, opens the wishlist screen
 * and waits for the course's title.
 */
package store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseLandingPageActivity;
import com.galridex.reader.activity.MyWishListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The heart on a course page puts the course on the learner's wishlist, which lists it. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void wishlistedCourseIsListed() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
        // The list is read once from the server and polled below, so the wait relies on it being
        // the list the server updates, not a snapshot.
        List<Object> wishlist = (List<Object>) BackendServer.user("asha@learners.example").get("wishlist");
        assertFalse(wishlist.contains("course-chem-02"));
        Activity page = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(),
                CourseLandingPageActivity.class).putExtra("COURSE_WEB_URL", "course-chem-02")));
        // The heart must be visible before the tap, so that the click acts on a control the
        // learner could see.
        View heart = page.findViewById(R.id.iv_fav);
        assertTrue("the page offers the wishlist", heart.getVisibility() == View.VISIBLE);
        heart.performClick();
        Steps.waitUntil("the course is on her wishlist", () -> wishlist.contains("course-chem-02"));

        // The wishlist opens only after the server records the course, so its fetch includes it.
        Activity list = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MyWishListActivity.class)));
        Steps.waitUntil("the wishlist shows it", () -> AppDriver.visibleText(list).contains("Chemistry Essentials"));
    }
}
