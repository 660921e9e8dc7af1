/*
 * Covers the assessment library's tabs and its chapter and quiz screens against BackendServer,
 * with the learner signed in before each test. AssessmentListFragment is hosted in a bare activity
 * and picks its tab from the TAB_TITLE argument. Clicks only record intents, which the tests start
 * by hand with AppDriver to walk from subject to chapters, quiz detail, player and report. One
 * test adds a course to the backend's user record and removes it in a finally block, so the other
 * tests see the record unchanged.
 */
package assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AssessmentAnalyticsActivity;
import com.galridex.reader.activity.AssessmentChaptersActivity;
import com.galridex.reader.activity.AssessmentDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.reader.ui.AssessmentListFragment;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The assessment library lists the learner's subjects; a subject lists its chapters with their
 *  goals; a chapter lists its quizzes with their size and time;
 *  a quiz taken from there is reported on the library's report screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AssessmentListTest {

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

    @Test
    public void subjectThenChapterListsItsQuizzes() throws Exception {
        // the library tab's "All Assessments" page (nothing in the app opens it yet: see the report)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AssessmentListFragment library = new AssessmentListFragment();
        Bundle args = new Bundle();
        args.putString("TAB_TITLE", "All Assessments");
        library.setArguments(args);
        // commitNow attaches the fragment at once, so its views exist before the polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue("the learner's subjects are listed", Steps.waitUntil(() -> AppDriver.findText(root, "Physics") != null));
        // Checked right after Physics appears, so a subject outside the learner's courses must not
        // be listed at that point.
        assertTrue(AppDriver.findText(root, "Mathematics") == null);
        // The click goes to the grid's item view that contains the text, not to the text view.
        View row = ((androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.org_assessments_category_gridview))
                .findContainingItemView(AppDriver.findText(root, "Physics"));
        row.performClick();
        Intent open = Steps.nextStarted(host);
        assertNotNull(open);
        assertEquals(AssessmentChaptersActivity.class.getName(), open.getComponent().getClassName());

        Activity chapters = AppDriver.start(open);
        ListView list = chapters.findViewById(R.id.assessment_chapters_listview);
        // Waits for exactly one chapter, so the row clicked below is that chapter.
        assertTrue("the subject's chapters are listed", Steps.waitUntil(() -> list.getCount() == 1));
        assertTrue(AppDriver.visibleText(chapters).contains("Motion"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = Steps.nextStarted(chapters);
        assertNotNull(detail);
        assertEquals(AssessmentDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity quizzes = AppDriver.start(detail);
        View quizRoot = quizzes.getWindow().getDecorView();
        assertTrue("the chapter's quizzes are listed: " + AppDriver.visibleText(quizzes),
                Steps.waitUntil(() -> AppDriver.findText(quizRoot, "Motion quiz") != null));
        assertTrue(AppDriver.visibleText(quizzes).contains("Kinematics"));
    }

    @Test
    public void quizTakenFromTheLibraryOpensItsReport() throws Exception {
        Activity chapters = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AssessmentChaptersActivity.class)
                .putExtra("SUBJECT_NAME", "Physics"));
        ListView list = chapters.findViewById(R.id.assessment_chapters_listview);
        assertTrue(Steps.waitUntil(() -> list.getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity quizzes = AppDriver.start(Steps.nextStarted(chapters));
        // Take test on the quiz detail screen records the player intent, which is started next.
        View take = quizzes.findViewById(R.id.asmt_take_test_button);
        take.performClick();
        Intent open = Steps.nextStarted(quizzes);
        assertNotNull("the quiz loads into the player", open);
        Activity player = AppDriver.start(open);
        AssessTestSupport.startFromInstructionsDialog();
        // Option o1 is chosen for both questions through the bridge; the report below then expects
        // 2.0/2.00.
        AssessTestSupport.choose(player, 0, "q-phy-1", "q-phy-1-o1");
        AssessTestSupport.choose(player, 1, "q-phy-2", "q-phy-2-o1");
        // Submit opens a confirmation dialog, and its positive button sends the attempt, after
        // which the player records the report intent.
        player.findViewById(R.id.player_submit).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent report = Steps.nextStarted(player);
        assertNotNull("submitting opens the library's report", report);
        assertEquals(AssessmentAnalyticsActivity.class.getName(), report.getComponent().getClassName());
        Activity analytics = AppDriver.start(report);
        assertTrue("the report shows the marks: " + AppDriver.visibleText(analytics), Steps.waitUntil(() -> {
            android.widget.TextView marks = analytics.findViewById(R.id.marks_obtained);
            return marks != null && "2.0/2.00".contentEquals(marks.getText());
        }));
    }

    /** The Upcoming tab lists the scheduled tests of the learner's courses, with when they start; taken before
     *  its start, such a test opens no player: the loader says when it can be taken. */
    @Test
    @SuppressWarnings("unchecked")
    public void upcomingTabListsTheScheduledTestWhichOpensNotBeforeItsStart() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This is the backend's live list of courses for the user. Adding the maths course gives
        // the learner the scheduled test, and the finally block removes it again even if an
        // assertion fails.
        java.util.List<String> courses = (java.util.List<String>) BackendServer.user("asha@learners.example").get("courses");
        courses.add("course-maths-03");
        try {
            AssessmentListFragment upcoming = new AssessmentListFragment();
            Bundle args = new Bundle();
            args.putString("TAB_TITLE", "Upcoming");
            upcoming.setArguments(args);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, upcoming).commitNow();
            assertTrue("the scheduled test is listed: " + AppDriver.visibleText(host),
                    Steps.waitUntil(() -> AppDriver.visibleText(host).contains("Linear equations test")));
            String shown = AppDriver.visibleText(host);
            // The row must show the subject, the duration and the scheduled start.
            assertTrue(shown, shown.contains("Mathematics") && shown.contains("15 minutes") && shown.contains("2030"));
            assertTrue("the physics quiz has no schedule", !shown.contains("Motion quiz"));
            // The take button is looked up in the parent of the title text, so it has to sit in
            // the same row container.
            View root = host.getWindow().getDecorView();
            ((View) AppDriver.findText(root, "Linear equations test").getParent()).findViewById(R.id.take_test_button).performClick();
            String[] message = {""};
            // Polls past any ProgressDialog until a showing dialog's message starts with the
            // not-yet-open text, and keeps the message for the failure output.
            boolean said = Steps.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                    && (message[0] = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString())
                            .startsWith("You can take this assessment from"));
            assertTrue("the loader says when the test opens: " + message[0], said && message[0].contains("2030"));
            // No activity was started, so the loader stopped before any player opened.
            assertEquals("no player opens", null, shadowOf(host).getNextStartedActivity());
        } finally {
            courses.remove("course-maths-03");
        }
    }

    @Test
    public void recentTabListsTheLastAttemptWithItsScore() throws Exception {
        // One attempt answering only the first question, with option o1; the Recent row is then
        // expected to show 1.00 out of 2.
        AssessTestSupport.submit("assess-phy-1", "{\"q-phy-1\":[\"q-phy-1-o1\"]}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AssessmentListFragment recent = new AssessmentListFragment();
        Bundle args = new Bundle();
        args.putString("TAB_TITLE", "Recent");
        recent.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        assertTrue("the attempt is listed: " + AppDriver.visibleText(host), Steps.waitUntil(() -> AppDriver.visibleText(host).contains("Motion quiz")));
        assertTrue(AppDriver.visibleText(host), AppDriver.visibleText(host).contains("Your Score : 1.00/2"));
    }
}
