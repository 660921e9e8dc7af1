/*
 * Drives a course quiz from its instruction screen through the player to the image zoomer, all
 * inside Robolectric, against the backend the class starts once. The single test signs in and
 * starts each activity from the intent the previous one recorded. It reaches the question page's
 * WebView, calls the bridge method the page's script would call on a tap, and then checks both the
 * zoomer's intent and the HTML the zoomer's WebView loads. findFirst is the depth-first search
 * used to reach that WebView inside the question pager.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.AssessmentInstructionActivity;
import com.galridex.reader.activity.ImageZoomerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/** A figure tapped in a course quiz's question opens zoomed in its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class QuestionImageZoomTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, so every test here shares one backend and whatever it holds.
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void figureTappedInACourseQuizOpensZoomed() throws Exception {
        ContentTestSupport.signInOnDevice();
        // the course's quiz, as its item opens it: instructions, Start test, the player and its Start dialog
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AssessmentInstructionActivity.class)
                .putExtra("TITLE", "Motion quiz").putExtra("ITEM_ID", "assess-phy-1").putExtra("COURSE_ID", "course-physics-01")
                .putExtra("COURSE_TYPE", "course").putExtra("INDEX", "last");
        Activity instructions = Robolectric.buildActivity(AssessmentInstructionActivity.class, open).setup().get();
        // Polled rather than looked up straight after setup, because the button can appear only
        // after the screen's work on other threads and the main looper has run.
        assertTrue(Steps.waitUntil(() -> AppDriver.findText(instructions.getWindow().getDecorView(), "Start test") != null));
        AppDriver.findText(instructions.getWindow().getDecorView(), "Start test").performClick();
        Intent playerIntent = Steps.nextStarted(instructions);
        assertNotNull(playerIntent);
        Activity player = Robolectric.buildActivity(com.galridex.reader.activity.AssessmentPlayerActivity2.class, playerIntent).setup().get();
        // A one-element array lets the polling lambda hand the found view back out, since a lambda
        // can only capture effectively final locals.
        View[] start = new View[1];
        assertTrue(Steps.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The assignment inside the condition stores the button only when the latest dialog is
            // showing, so the wait ends as soon as that button exists.
            return d != null && d.isShowing() && (start[0] = d.getWindow().getDecorView().findViewById(R.id.assessment_instruction_diaog_button)) != null;
        }));
        start[0].performClick();
        WebView[] page = new WebView[1];
        // The same array trick: the first WebView found anywhere under the pager is kept once it
        // exists.
        assertTrue(Steps.waitUntil(() -> (page[0] = (WebView) findFirst(player.findViewById(R.id.question_pager), WebView.class)) != null));
        // the question page's script, when the learner taps a figure: TestJsInterface.openImageZoomer(src)
        Object bridge = shadowOf(page[0]).getJavascriptInterface("TestJsInterface");
        // Invoked reflectively because only the object registered under that name is at hand, not
        // a compile-time type; the relative path is what the page's script would pass.
        bridge.getClass().getMethod("openImageZoomer", String.class).invoke(bridge, "images/velocity-graph.png");
        // Idling the main looper runs whatever the bridge call posted to the UI thread, so the
        // zoomer's start is recorded before nextStarted looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        Intent zoom = Steps.nextStarted(player);
        assertNotNull(zoom);
        assertEquals(ImageZoomerActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("course-physics-01", zoom.getStringExtra("course_id"));
        ImageZoomerActivity zoomer = Robolectric.buildActivity(ImageZoomerActivity.class, zoom).setup().get();
        WebView web = zoomer.findViewById(R.id.image_zoomer_webview);
        assertTrue(web.getSettings().getBuiltInZoomControls());
        // The loaded HTML must carry the relative path resolved under the assessment's own image
        // location, which is built from the item id given to the instruction screen.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(
                "src='https://api.example/readerapi/assessments/assess-phy-1/images/velocity-graph.png'"));
    }

    /**
     * Depth-first in child-index order, with root itself checked first; returns the first view of
     * the given type, or null when there is none under root.
     */
    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findFirst(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
