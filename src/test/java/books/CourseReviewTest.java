/*
 * Exercises course reviews in Robolectric against a local backend shared by the class, signing in
 * before each test. A helper opens the course player, waits until its review button is visible and
 * clickable, taps it, and finds the ReviewDialog among the activity's fragments once it has a
 * view. The written review is followed into ReviewDetailActivity, which is created alone while its
 * load task is awaited by reflection, and only then moved through the rest of its lifecycle to
 * show that rows arrive on the main thread. Other tests recreate the player with the sheet open,
 * and post a rating without text from the list screen, checking the backend log.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.ReviewDetailActivity;
import com.idlestar.ratingstar.RatingStarView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.reader.ui.ReviewDialog;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** In the course player the learner rates the course and writes a review, then sees it in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CourseReviewTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void signIn() throws Exception {
        Steps.signIn("asha@learners.example", "asha-pass-1");
    }

    /** The course player of this course, its review button tapped; the review sheet it opens. */
    private static ActivityController<CourseTocActivity2> reviewSheetOpened(String courseId, String title) throws Exception {
        // The extras describe a full, online course, with neither sample nor downloaded set.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseTocActivity2.class)
                .putExtra("COURSE_ID", courseId).putExtra("COURSE_TYPE", "course")
                .putExtra("TITLE", title).putExtra("IS_SAMPLE", false).putExtra("IS_DOWNLOADED", false);
        ActivityController<CourseTocActivity2> toc = Robolectric.buildActivity(CourseTocActivity2.class, open).setup();
        View reviewButton = toc.get().findViewById(R.id.ib_add_review);
        // Both visibility and a click listener are awaited; performClick on a visible button that
        // has no listener yet would do nothing.
        assertTrue("the review button is offered once the course and its reviews are loaded", Steps.waitUntil(
                () -> reviewButton.getVisibility() == View.VISIBLE && reviewButton.hasOnClickListeners()));
        reviewButton.performClick();
        assertTrue("the review sheet opens", Steps.waitUntil(() -> sheet(toc.get()) != null));
        return toc;
    }

    private static ReviewDialog sheet(CourseTocActivity2 toc) {
        // A sheet that has been added but has no view yet is skipped, so callers always get one
        // whose getView() is usable.
        for (Fragment f : toc.getSupportFragmentManager().getFragments()) if (f instanceof ReviewDialog && f.getView() != null) return (ReviewDialog) f;
        return null;
    }

    @Test
    public void writeAReviewInTheCoursePlayerAndSeeItListed() throws Exception {
        CourseTocActivity2 toc = reviewSheetOpened("course-physics-01", "Physics Foundations").get();
        View view = sheet(toc).getView();
        RatingStarView stars = view.findViewById(R.id.add_user_rating_bar);
        // setRating places the stars and performClick delivers the tap the sheet reacts to, which
        // together match a real tap on the fourth star.
        stars.setRating(4);
        stars.performClick();
        // idleFor advances the paused main looper's clock, so the sheet's delayed read actually
        // runs; 300 ms covers it with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));   // the sheet reads the stars 200 ms after a tap
        ((EditText) view.findViewById(R.id.add_review_edit_text)).setText("Clear explanations of motion.");
        View submit = view.findViewById(R.id.post_review_button);
        // Submit only becomes enabled once the rating has been read, so waiting on it confirms the
        // delayed read took effect.
        assertTrue("four stars enable Submit", Steps.waitUntil(submit::isEnabled));
        submit.performClick();
        assertTrue("the sheet confirms the review (" + ShadowToast.getTextOfLatestToast() + ")", Steps.waitUntil(
                () -> view.findViewById(R.id.ll_rating_submitted).getVisibility() == View.VISIBLE));

        view.findViewById(R.id.btn_cancel).performClick();   // now "View review"
        // Robolectric records started activities instead of launching them, so the intent is
        // checked here and the test builds the activity itself.
        Intent reviews = Steps.nextStarted(toc);
        assertNotNull("View review opens the course's reviews", reviews);
        assertEquals(ReviewDetailActivity.class.getName(), reviews.getComponent().getClassName());
        // Only create() runs, so the list's load can finish while the activity has not yet reached
        // start or resume.
        ActivityController<ReviewDetailActivity> opened = Robolectric.buildActivity(ReviewDetailActivity.class, reviews).create();
        RecyclerView rows = opened.get().findViewById(R.id.rv_vertical_list);
        // The load task is read from its field by reflection, so the test can block on its
        // background work.
        Field load = ReviewDetailActivity.class.getDeclaredField("reviewsTask");
        load.setAccessible(true);
        ((AsyncTask<?, ?, ?>) load.get(opened.get())).get();   // answered and parsed, not yet handed to the main thread
        assertEquals("the page reaches the list on the main thread only", 0, rows.getAdapter().getItemCount());
        // Moving through start, postCreate, resume and visible lets the main looper run, which
        // hands the loaded page to the list.
        ReviewDetailActivity list = opened.start().postCreate(null).resume().visible().get();
        assertTrue("the review is listed: " + AppDriver.visibleText(list), Steps.waitUntil(
                () -> AppDriver.visibleText(list).contains("Clear explanations of motion.")));
        assertEquals("a learner with a review is not offered the form again", View.GONE,
                list.findViewById(R.id.ratings_card).getVisibility());
    }

    /** Rotated with the review sheet open, the course player shows the sheet again (the system makes it anew). */
    @SuppressWarnings("unchecked")
    @Test
    public void theReviewSheetIsShownAgainAfterARotation() throws Exception {
        ((List<String>) BackendServer.user("asha@learners.example").get("courses")).add("course-chem-02");   // not reviewed by her
        ActivityController<CourseTocActivity2> toc = reviewSheetOpened("course-chem-02", "Chemistry Essentials");
        // recreate() rebuilds the activity as a configuration change does; sheet() is then checked
        // on the new instance that toc.get() returns.
        toc.recreate();
        assertTrue("the sheet is shown again", Steps.waitUntil(() -> sheet(toc.get()) != null));
    }

    @Test
    public void aReviewWithoutTextIsNotPosted() throws Exception {
        // The review list is opened directly, without the player, so the test can use the list
        // screen's own rating card and post button.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReviewDetailActivity.class)
                .putExtra("IS_NEW_UI", true).putExtra("COURSE_ID", "course-physics-01").putExtra("IS_MY_REVIEW", false);
        ReviewDetailActivity list = (ReviewDetailActivity) AppDriver.start(open);
        View card = list.findViewById(R.id.ratings_card);
        assertTrue(Steps.waitUntil(() -> card.getVisibility() == View.VISIBLE));
        RatingStarView stars = list.findViewById(R.id.add_user_rating_bar);
        stars.setRating(5);
        stars.performClick();
        // As in the sheet, the stars are read only after a delay, so virtual time is advanced
        // before Post is expected to be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View post = list.findViewById(R.id.btn_post_review);
        assertTrue(Steps.waitUntil(post::isEnabled));
        post.performClick();
        assertEquals("Please add a review", ShadowToast.getTextOfLatestToast());
        // Joining the log lines lets one contains check search every request the backend saw for
        // review/add.
        assertFalse("nothing reached the server", String.join("\n", BackendServer.log()).contains("review/add"));
    }
}
