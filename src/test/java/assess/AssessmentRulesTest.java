/*
 * Tests three rules of quiz taking against a backend started once for the class, with the learner
 * signed in before each test. Two tests open the player, start the quiz and then read the score
 * the backend stored through lastAttempt. The third presses Start on a quiz from a course the
 * learner lacks and checks that only an error toast follows.
 */
package assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseAssessmentAnalyticsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import start.Steps;

/** The rules taking a quiz rests on: unanswered questions are counted and scored as skipped; when the time is up the
 *  answers given so far are submitted by themselves; a quiz outside the learner's courses doesn't open. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentRulesTest {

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

    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastAttempt() {
        List<Object> attempts = (List<Object>) BackendServer.user("asha@learners.example").get("attempts");
        return (Map<String, Object>) attempts.get(attempts.size() - 1);
    }

    @Test
    public void unansweredQuestionsAreCountedAndSkipped() throws Exception {
        Activity player = AssessTestSupport.openPlayer("assess-phy-1", "Motion quiz");
        AssessTestSupport.startFromInstructionsDialog();
        // Submit is pressed with no option chosen, so both questions of the quiz are still
        // unanswered.
        player.findViewById(R.id.player_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message must read 2 / 2, meaning two questions unanswered out of two.
        assertTrue("the confirmation counts the unanswered questions",
                ((TextView) confirm.getWindow().getDecorView().findViewById(android.R.id.message)).getText().toString().contains("2 / 2"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent report = Steps.nextStarted(player);
        assertNotNull(report);
        // The skipped count reaches the report as an intent extra. The default of -1 makes a
        // missing extra fail the check rather than pass it.
        assertEquals(2, report.getIntExtra("SKIPPED_COUNT", -1));
        assertEquals(0.0, ((Number) lastAttempt().get("marksObtained")).doubleValue(), 0.001);
        assertEquals(2, ((Number) lastAttempt().get("skippedCount")).intValue());
    }

    @Test
    public void whenTheTimeIsUpTheAnswersAreSubmitted() throws Exception {
        Activity player = AssessTestSupport.openPlayer("assess-phy-1", "Motion quiz");
        AssessTestSupport.startFromInstructionsDialog();
        // Only question 2 is answered, with q-phy-2-o1. The stored score of 1.0 and one skipped
        // question show that this option earns the mark and that question 1 counts as skipped.
        AssessTestSupport.choose(player, 1, "q-phy-2", "q-phy-2-o1");
        // Moving the main looper's clock on by 11 minutes runs the quiz timer's pending work with
        // no submit button pressed. The submit follows only if the quiz's time limit is shorter
        // than this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        Intent report = Steps.nextStarted(player);
        assertNotNull("the time's end submits the quiz", report);
        assertEquals(CourseAssessmentAnalyticsActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1.0, ((Number) lastAttempt().get("marksObtained")).doubleValue(), 0.001);
        assertEquals(1, ((Number) lastAttempt().get("skippedCount")).intValue());
    }

    @Test
    public void quizOutsideTheLearnersCoursesDoesNotOpen() throws Exception {
        // The refusal comes after Start is pressed, so the instructions screen is kept to check
        // that nothing was started from it.
        Activity instructions = AssessTestSupport.pressStart("assess-maths-1", "Linear equations test");
        Steps.waitUntil("the refusal is told", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        // getNextStartedActivity returns null when the screen started nothing, so no player opened
        // after the refusal.
        assertNull("no player opens", shadowOf(instructions).getNextStartedActivity());
    }
}
