/*
 * Walks a quiz from the course contents to its scored report against a backend started once for
 * the class, with the learner signed in before each test. The first test follows the screens in
 * order, checking which activity each intent targets and that the quiz's own instructions ride
 * along. It then uses the player's palette to jump between questions and reads each question's
 * status. The second test opens the player directly, answers one question, submits, and compares
 * the attempt the backend stored with what the report shows. Backend state is shared by both
 * tests, so the first must cope with a quiz that was already attempted.
 */
package assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AssessmentInstructionActivity;
import com.galridex.reader.activity.AssessmentPlayerActivity2;
import com.galridex.reader.activity.CourseAssessmentAnalyticsActivity;
import com.galridex.reader.fragments.AssessmentLeftFragment2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** Opening a quiz, answering it and submitting it: the course's quiz item -> instructions -> Start -> the player (its
 *  instructions the quiz's own), whose question palette moves between questions and marks them; Submit -> the report with the backend's score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AssessmentTakeTest {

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
    public void quizFromTheCourseOpensAndTakesAnswers() throws Exception {
        Activity toc = AssessTestSupport.openCourseToc();
        AssessTestSupport.tapItem(toc, "Motion quiz");
        // a quiz taken before (the other test of this class) first asks: start again or view the report
        Intent[] started = new Intent[1];
        // A one-slot array holds the started intent because the lambda can only capture
        // effectively final locals. The wait ends either when the tap started a screen directly or
        // when the attempted-quiz dialog is showing.
        Steps.waitUntil(() -> (started[0] = org.robolectric.Shadows.shadowOf(toc).getNextStartedActivity()) != null
                || ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Only the dialog case reaches this click. Its negative button starts the quiz again
        // instead of opening the report.
        if (started[0] == null) ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The intent is taken once whichever way the quiz opened: from the slot when the tap
        // started it, otherwise after the dialog's click.
        Intent open = started[0] != null ? started[0] : Steps.nextStarted(toc);
        assertNotNull("the quiz opens its instructions", open);
        assertEquals(AssessmentInstructionActivity.class.getName(), open.getComponent().getClassName());
        // String.valueOf turns a missing extra into the text null, so the check fails with its
        // message rather than with a NullPointerException.
        assertTrue("the instructions screen gets the quiz's own instructions",
                String.valueOf(open.getStringExtra("ASSESSMENT_INSTRUCTION")).contains("there is no negative marking"));
        Activity instructions = AppDriver.start(open);
        // The button is found by its label under the decor view, so changing that label's text
        // breaks this step.
        AppDriver.findText(instructions.getWindow().getDecorView(), "Start test").performClick();
        Intent playerIntent = Steps.nextStarted(instructions);
        assertNotNull("Start loads the quiz into the player", playerIntent);
        assertEquals(AssessmentPlayerActivity2.class.getName(), playerIntent.getComponent().getClassName());

        Activity player = AppDriver.start(playerIntent);
        // The latest toast goes into the failure message, so a player that closed at once shows
        // what it reported.
        assertTrue("the player stays open: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), !player.isFinishing());
        // The returned text is what the start dialog showed. It must hold the same instruction
        // phrase that the instructions intent carried.
        String shown = AssessTestSupport.startFromInstructionsDialog();
        assertTrue("the quiz's own instructions are shown: " + shown, shown.contains("there is no negative marking"));
        assertTrue(AppDriver.visibleText(player).contains("Motion quiz"));
        // the palette: question 2 is opened from it, question 1 is then left unanswered
        player.findViewById(R.id.player_questions).performClick();
        View palette = player.findViewById(R.id.left_fragment_recycler_view);
        // Tapping the palette entry labelled 2 opens the second question, which sits at pager
        // index 1 because the pager counts from 0.
        AppDriver.findText(palette, "2").performClick();
        assertEquals(1, ((ViewPager) player.findViewById(R.id.question_pager)).getCurrentItem());
        AssessTestSupport.choose(player, 1, "q-phy-2", "q-phy-2-o1");
        // questionList is a static list on the fragment and is read directly. Question 1 was
        // passed over, so it is skipped, and question 2 got an option, so it is answered.
        assertEquals("skipped", AssessmentLeftFragment2.questionList.get(0).getQuestionStatus());
        assertEquals("answered", AssessmentLeftFragment2.questionList.get(1).getQuestionStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void submittedAnswersAreScoredByTheServer() throws Exception {
        Activity player = AssessTestSupport.openPlayer("assess-phy-1", "Motion quiz");
        AssessTestSupport.startFromInstructionsDialog();
        // Only q-phy-1-o1 is chosen. One question answered out of two, giving 1.0 marks and one
        // skipped, shows this option is the right one.
        AssessTestSupport.choose(player, 0, "q-phy-1", "q-phy-1-o1");
        player.findViewById(R.id.player_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent report = Steps.nextStarted(player);
        assertNotNull("submitting opens the report", report);
        assertEquals(CourseAssessmentAnalyticsActivity.class.getName(), report.getComponent().getClassName());
        // The attempt is read from the backend's own record of the learner, newest entry last, so
        // the score checked is the server's and not the app's.
        List<Object> attempts = (List<Object>) BackendServer.user("asha@learners.example").get("attempts");
        Map<String, Object> last = (Map<String, Object>) attempts.get(attempts.size() - 1);
        assertEquals(1.0, ((Number) last.get("marksObtained")).doubleValue(), 0.001);
        // The stored attempt carries the course id, so the submit tied these answers to this
        // course.
        assertEquals("course-physics-01", last.get("courseId"));
        Activity result = AppDriver.start(report);
        TextView marks = result.findViewById(R.id.marks_obtained);
        // 1.00/2.00 is the 1.0 stored on the server out of the two questions, shown with two
        // decimals.
        assertTrue("the result shows the backend's score", Steps.waitUntil(() -> "1.00/2.00".contentEquals(marks.getText())));
        // Question 2 was never answered, so exactly one question is shown as skipped.
        assertEquals("1", ((TextView) result.findViewById(R.id.skipped_questions_label)).getText().toString());
    }
}
