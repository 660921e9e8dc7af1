/*
 * Drives the course discussion flow under Robolectric against a backend that is started once for
 * the class and stopped after it, with a sign-in before each test. The main test goes from the
 * course contents screen to the discussion feed, through the question form and onto the comment
 * screen, then reads the stored feed back over the API. The second test seeds a question through
 * the API and opens the feed directly. It then checks that submitting an empty comment only shows
 * a toast and sends no comment request. openComments is the shared step from a post in the feed to
 * its comment screen.
 */
package books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CommentDetailActivity;
import com.galridex.reader.activity.CourseItemDiscussionActivity;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.StartDiscussionActivity;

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

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * In an organisation that runs course discussions (no community chat), the course player's
 * discussion button opens the course's discussion; the learner asks a question, sees it in the feed, opens it and
 * comments on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CourseDiscussionTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class, so the request log builds up across both tests; the
        // empty-comment test therefore inspects only the entries added after its own tap.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Runs before every test so each screen opens signed in; the third argument edits the
     * organisation record used by the sign-in.
     */
    @Before
    public void signIn() throws Exception {
        // an organisation that runs course discussions instead of the community chat
        Steps.signIn("asha@learners.example", "asha-pass-1", org -> org.put("orgCommunityEnabled", false));
    }

    /** Taps "Comment" under the post showing this text; returns the screen it opens. */
    private static CommentDetailActivity openComments(CourseItemDiscussionActivity discussion, String post) throws Exception {
        View root = discussion.getWindow().getDecorView();
        // A one-element array lets the lambda hand the found view back out, because a lambda may
        // only capture effectively final locals.
        View[] text = new View[1];
        assertTrue("the feed shows the post", Steps.waitUntil(() -> (text[0] = BooksTestSupport.findText(root, post)) != null));
        RecyclerView feed = root.findViewById(R.id.discussion_vertical_list);
        // findContainingItemView climbs from the matched text to its row, so the Comment button
        // tapped belongs to that post and not to whichever row comes first.
        feed.findContainingItemView(text[0]).findViewById(R.id.btn_answer).performClick();
        // Robolectric records the started intent instead of launching it, so the intent is read
        // back here and opened explicitly by AppDriver.start.
        Intent next = Steps.nextStarted(discussion);
        assertNotNull(next);
        assertEquals(CommentDetailActivity.class.getName(), next.getComponent().getClassName());
        return (CommentDetailActivity) AppDriver.start(next);
    }

    @Test
    public void askAQuestionInTheCourseDiscussionThenComment() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseTocActivity2.class)
                .putExtra("COURSE_ID", "course-physics-01").putExtra("COURSE_TYPE", "course")
                .putExtra("TITLE", "Physics Foundations").putExtra("IS_SAMPLE", false).putExtra("IS_DOWNLOADED", false);
        // setup() takes the activity through create, start and resume, so the screen is live
        // before its views are queried.
        CourseTocActivity2 toc = Robolectric.buildActivity(CourseTocActivity2.class, open).setup().get();
        View discussButton = toc.findViewById(R.id.ib_open_community);
        // The tap waits until the button is visible, because it only becomes visible at some point
        // after the screen is set up.
        assertTrue("the course offers its discussion", Steps.waitUntil(() -> discussButton.getVisibility() == View.VISIBLE));
        discussButton.performClick();
        Intent next = Steps.nextStarted(toc);
        assertEquals(CourseItemDiscussionActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept rather than only the activity, so the feed can be paused while
        // the question form is in front and resumed afterwards.
        ActivityController<CourseItemDiscussionActivity> screen = Robolectric.buildActivity(CourseItemDiscussionActivity.class, next).setup();
        CourseItemDiscussionActivity discussion = screen.get();

        View[] ask = new View[1];
        // The container may be missing or not yet shown while the feed loads, so both conditions
        // must hold before the click.
        assertTrue("the feed offers to ask a question", Steps.waitUntil(
                () -> (ask[0] = discussion.findViewById(R.id.post_question_container)) != null && ask[0].isShown()));
        ask[0].performClick();
        next = Steps.nextStarted(discussion);
        assertEquals(StartDiscussionActivity.class.getName(), next.getComponent().getClassName());
        // Pausing the feed before starting the form mirrors the lifecycle a real device would run
        // when one screen covers another.
        screen.pause();
        StartDiscussionActivity start = (StartDiscussionActivity) AppDriver.start(next);
        View form = start.getWindow().getDecorView();
        BooksTestSupport.find(form, EditText.class).setText("Why does a moving ball stop?");
        BooksTestSupport.find(form, Button.class).performClick();
        // The form finishing is treated as proof that the post succeeded; the latest toast goes
        // into the failure message so a refusal shows what the screen reported.
        assertTrue("the question is posted (" + ShadowToast.getTextOfLatestToast() + ")", Steps.waitUntil(start::isFinishing));
        screen.resume();

        // The text must match the question typed into the form exactly, or openComments fails on
        // the feed lookup.
        CommentDetailActivity post = openComments(discussion, "Why does a moving ball stop?");
        View page = post.getWindow().getDecorView();
        BooksTestSupport.find(page, EditText.class).setText("Friction slows it down.");
        BooksTestSupport.findText(page, "Submit").performClick();
        RecyclerView comments = BooksTestSupport.find(page, RecyclerView.class);
        assertTrue("the comment is listed", Steps.waitUntil(() -> BooksTestSupport.findText(comments, "Friction slows it down.") != null));
        // The comment screen's intent carries a DiscussionEntity under comments_data. Its feed id
        // builds the feeds/<id>/get path, and the saved body must hold both the new comment and
        // the course id.
        String saved = ApiClient.httpGet("feeds/" + ((com.galridex.reader.entities.DiscussionEntity)
                post.getIntent().getSerializableExtra("comments_data")).getFeedId() + "/get", new HashMap<>()).getBody();
        assertTrue(saved, saved.contains("Friction slows it down.") && saved.contains("course-physics-01"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Map<String, String> question = new HashMap<>();
        question.put("question", "Is speed a vector?");
        question.put("courseId", "course-physics-01");
        // Seeding the question through the API keeps this test independent of the question form.
        assertEquals(200, ApiClient.httpPost("feeds/add", question).getStatusCode());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseItemDiscussionActivity.class)
                .putExtra("ITEM_ID", "").putExtra("ITEM_TITLE", "").putExtra("COURSE_ID", "course-physics-01");
        CourseItemDiscussionActivity discussion = (CourseItemDiscussionActivity) AppDriver.start(open);

        CommentDetailActivity post = openComments(discussion, "Is speed a vector?");
        // Counting the log before the tap means only requests caused by the tap are searched
        // below.
        int requests = BackendServer.log().size();
        BooksTestSupport.findText(post.getWindow().getDecorView(), "Submit").performClick();
        // The toast text is asserted exactly, so a different refusal message fails the test.
        assertEquals("Comment", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);   // time for a request to reach the server, were one sent
        // subList(requests, size) keeps only the entries logged after the tap, and none of them
        // may name the comment-add path.
        assertFalse(String.join("\n", BackendServer.log().subList(requests, BackendServer.log().size())).contains("/comments/add"));
    }
}
