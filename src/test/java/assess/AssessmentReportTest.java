/*
 * Checks the report side of a quiz against a backend started once for the class, with the learner
 * signed in before each test. Each test first submits the same answers through AssessTestSupport,
 * so the backend already holds an attempt. One test reaches the report from the course contents
 * through the attempted-quiz dialog. The other starts the report directly and opens the solutions
 * from it.
 */
package assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import android.app.AlertDialog;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseAssessmentAnalyticsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** The result and the solutions: a quiz already submitted, tapped again in the course, offers its report; the report shows
 *  the marks, counts and goal rows the backend computed for the attempt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AssessmentReportTest {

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
    public void attemptedQuizOpensItsReport() throws Exception {
        // The answers pick q-phy-1-o1 and q-phy-2-o0, and the report later shows 1.00/2.00 with
        // one correct and one incorrect. So exactly one of these two choices earns its mark, and
        // no question is skipped.
        AssessTestSupport.submit("assess-phy-1", "{\"q-phy-1\":[\"q-phy-1-o1\"],\"q-phy-2\":[\"q-phy-2-o0\"]}");
        Activity toc = AssessTestSupport.openCourseToc();
        AssessTestSupport.tapItem(toc, "Motion quiz");
        // The dialog appears only because the submit above made this quiz attempted. Its positive
        // button is the one that leads to the report, as the check on the started class below
        // confirms.
        assertTrue("an attempted quiz asks: start again or view the report",
                Steps.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = Steps.nextStarted(toc);
        assertNotNull(open);
        assertEquals(CourseAssessmentAnalyticsActivity.class.getName(), open.getComponent().getClassName());

        // The report starts from the exact intent the dialog produced, so it gets the extras the
        // course screen builds.
        Activity report = AppDriver.start(open);
        TextView marks = report.findViewById(R.id.marks_obtained);
        // The marks are filled in after the report loads, so the text is polled rather than read
        // once. The visible text goes into the failure message to show what was on screen instead.
        assertTrue("the report shows the marks: " + AppDriver.visibleText(report),
                Steps.waitUntil(() -> "1.00/2.00".contentEquals(marks.getText())));
        // The counts follow from the two answers: one right and one wrong, with both questions
        // answered, gives correct 1, incorrect 1 and skipped 0.
        assertEquals("1", ((TextView) report.findViewById(R.id.correct_questions_label)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.incorrect_questions_label)).getText().toString());
        assertEquals("0", ((TextView) report.findViewById(R.id.skipped_questions_label)).getText().toString());
        String shown = AppDriver.visibleText(report);
        assertTrue(shown.contains("Kinematics"));
        // no rank for this quiz, so not its remark either; nothing was reported, so no thanks for it
        assertFalse(shown, shown.contains(report.getString(R.string.rank_remark)));
        assertFalse(shown, shown.contains(report.getString(R.string.report_remark_note)));
    }

    @Test
    public void solutionsShowTheAnswersWithoutASubmit() throws Exception {
        AssessTestSupport.submit("assess-phy-1", "{\"q-phy-1\":[\"q-phy-1-o1\"],\"q-phy-2\":[\"q-phy-2-o0\"]}");
        // The intent carries the extras the report reads itself, so the report opens for this quiz
        // and course without going through the course contents.
        Activity report = AppDriver.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseAssessmentAnalyticsActivity.class)
                .putExtra("ASSESSMENT_id", "assess-phy-1").putExtra("ASSESSMENT_TITLE", "Motion quiz").putExtra("COURSE_ID", "course-physics-01")
                .putExtra("COURSE_TYPE", "course").putExtra("INDEX", "last").putExtra("ASSESSMENT_TYPE", "assessment").putExtra("BOOKMARK_SUPPORT", true));
        TextView solutions = report.findViewById(R.id.view_solution_label);
        // Waiting for the marks makes sure the report has loaded the attempt before the solutions
        // label is tapped.
        assertTrue(Steps.waitUntil(() -> "1.00/2.00".contentEquals(((TextView) report.findViewById(R.id.marks_obtained)).getText())));
        solutions.performClick();
        Intent open = Steps.nextStarted(report);
        assertNotNull("the solutions open in the player", open);
        Activity player = AppDriver.start(open);
        // The player opened for solutions must stay open and must not show its submit button.
        assertTrue("solutions have nothing to submit", !player.isFinishing() && player.findViewById(R.id.player_submit).getVisibility() != android.view.View.VISIBLE);
        // question 1, answered right: the chosen option checked, the solution marked right
        String page = AssessTestSupport.pageHtml(player, 0);
        assertTrue(page, page.contains("<div class='option checked' data-id='q-phy-1-o1'>")
                && page.contains("solution_text") && page.contains(player.getString(R.string.right_question_remark)));
    }
}
