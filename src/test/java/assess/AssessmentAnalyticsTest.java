/*
 * Follows the analytics path against BackendServer. Two attempts of the physics quiz are posted
 * through the API, and then the Physics chapters list opens the chapter's detail screen. There the
 * progress remark and the report button are checked, and the report screen is started from the
 * intent that button records. The backend lives for the whole class, and the learner signs in
 * before each test.
 */
package assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AssessmentAnalyticsActivity;
import com.galridex.reader.activity.AssessmentChaptersActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** Analytics: after two attempts, the chapter shows the goal's progress and the quiz's report button; the report
 *  shows the latest attempt's marks, the rank among learners and the attempts compared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AssessmentAnalyticsTest {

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
    public void reportShowsTheLatestAttemptAndRank() throws Exception {
        // Both attempts are of the same quiz: the first answers one question with option o0, the
        // second answers both with o1. The report below is expected to show the second attempt's
        // marks.
        AssessTestSupport.submit("assess-phy-1", "{\"q-phy-1\":[\"q-phy-1-o0\"]}");
        AssessTestSupport.submit("assess-phy-1", "{\"q-phy-1\":[\"q-phy-1-o1\"],\"q-phy-2\":[\"q-phy-2-o1\"]}");
        Activity chapters = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AssessmentChaptersActivity.class)
                .putExtra("SUBJECT_NAME", "Physics"));
        ListView list = chapters.findViewById(R.id.assessment_chapters_listview);
        // Waits for the single chapter, so that getChildAt(0) below has a row to click.
        assertTrue(Steps.waitUntil(() -> list.getCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The click only records the detail intent, so it is started by hand.
        Activity detail = AppDriver.start(Steps.nextStarted(chapters));
        View root = detail.getWindow().getDecorView();
        // the goal's marks over both attempts: 2 of 4, a middle band
        String middle = detail.getString(R.string.remark_good_performance);
        assertTrue("the goal's progress is shown: " + AppDriver.visibleText(detail),
                Steps.waitUntil(() -> AppDriver.visibleText(detail).contains(middle)));
        // The report button is expected to be visible once attempts exist.
        View report = root.findViewById(R.id.asmt_show_report_button);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Intent open = Steps.nextStarted(detail);
        assertNotNull(open);
        assertEquals(AssessmentAnalyticsActivity.class.getName(), open.getComponent().getClassName());

        Activity analytics = AppDriver.start(open);
        // The marks arrive asynchronously, so the text is polled; contentEquals compares the
        // CharSequence without converting it first.
        assertTrue("the report shows the latest marks: " + AppDriver.visibleText(analytics), Steps.waitUntil(() -> {
            TextView marks = analytics.findViewById(R.id.marks_obtained);
            return marks != null && "2.0/2.00".contentEquals(marks.getText());
        }));
        assertEquals("1", ((TextView) analytics.findViewById(R.id.rank_textview)).getText().toString());
        assertTrue("both attempts are compared", AppDriver.visibleText(analytics).contains("D2: "));
    }
}
