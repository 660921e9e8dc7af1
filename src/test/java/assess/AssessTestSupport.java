/*
 * Shared drivers for the assessment tests, all run on Robolectric's main looper against
 * BackendServer. They open the course contents or a quiz's instructions screen with the intent
 * extras those screens read. They also step through the player's instructions dialog, reach a
 * question page's WebView inside the ViewPager, and call that page's JavaScript bridge by
 * reflection. Attempts can also be posted straight through ApiClient. Most steps poll with
 * Steps.waitUntil and then idle the main looper, so work posted by the app runs before the
 * caller's next assertion.
 */
package assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import start.AppDriver;
import start.Steps;

/** What the assessment tests share: the course's quiz opened, the player's pages and dialogs, submitted attempts. */
final class AssessTestSupport {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private AssessTestSupport() {
    }

    /** The course with the quiz, as My courses opens it. */
    static Activity openCourseToc() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseTocActivity2.class)
                .putExtra("COURSE_ID", "course-physics-01").putExtra("COURSE_TYPE", "course")
                .putExtra("TITLE", "Physics Foundations").putExtra("IS_SAMPLE", false).putExtra("IS_DOWNLOADED", false);
        // The activity is started through AppDriver with the extras naming the course, its type
        // and title, and marking it neither a sample nor downloaded.
        return start.AppDriver.start(open);
    }

    /** Opens the unit holding the item (its arrow), then taps the item's row. */
    static void tapItem(Activity toc, String title) throws InterruptedException {
        View root = toc.getWindow().getDecorView();
        // This is a one-element array so the lambda can hand the found view back; locals captured
        // by a lambda must be effectively final.
        View[] item = new View[1];
        // Each poll first looks for the item. If the item is missing, the poll finds the unit's
        // row and taps its arrow only while the holder is collapsed, because a tap on an expanded
        // unit would toggle it shut again. Once the item is found, the clock is advanced and the
        // item's parent row is tapped, not the text view itself.
        assertTrue("the course lists " + title, Steps.waitUntil(() -> {
            item[0] = AppDriver.findText(root, title);
            if (item[0] != null) return true;
            View unit = AppDriver.findText(root, "Unit 1: Motion");
            if (unit == null) return false;
            RecyclerView list = root.findViewById(R.id.course_item_list);
            View row = list.findContainingItemView(unit);
            if (row != null && !((ParentViewHolder) list.getChildViewHolder(row)).isExpanded()) row.findViewById(R.id.image_view).performClick();
            return false;
        }));
        // the item rows ignore taps within a second of the previous one (and of the clock's start)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        ((View) item[0].getParent()).performClick();
    }

    /** The player's instructions dialog: its Start button; returns the instructions it showed. */
    static String startFromInstructionsDialog() throws InterruptedException {
        View[] button = new View[1];
        // Polls until the newest dialog is showing and its window holds the Start button, storing
        // that button for the click below.
        boolean shown = Steps.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.getWindow() != null
                    && (button[0] = d.getWindow().getDecorView().findViewById(R.id.assessment_instruction_diaog_button)) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        // On failure, the message dumps the dialog's view tree, so the output shows what was on
        // screen when the button was never found.
        assertTrue("the player shows its instructions: " + d + " " + (d == null ? "" : d.isShowing() + " " + dump(d.getWindow().getDecorView())), shown);
        // Reads the HTML last passed to loadDataWithBaseURL on the instructions WebView, before
        // Start dismisses the dialog.
        String instructions = shadowOf((WebView) d.getWindow().getDecorView().findViewById(R.id.assessment_instruction_web_view)).getLastLoadDataWithBaseURL().data;
        button[0].performClick();
        // Runs the work the click posted, so the player's pages are set up before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
        return instructions;
    }

    /** What the question page's script calls when the learner picks options: TestJsInterface.updateUserSelectedOptions. */
    static void choose(Activity player, int number, String questionId, String... optionIds) throws Exception {
        // Sends the page number, the question id, the type "objective" and the option ids as a
        // JSON array string; for example, ids o1 and o2 become ["o1","o2"].
        callPage(player, number, "updateUserSelectedOptions", String.valueOf(number), questionId, "objective",
                new org.json.JSONArray(java.util.Arrays.asList(optionIds)).toString());
    }

    /** A call of question page n's script to the player (window.TestJsInterface.method(args...)). */
    static void callPage(Activity player, int number, String method, String... args) throws Exception {
        WebView[] page = new WebView[1];
        // Retries until pageOf finds the WebView of page n.
        assertTrue("the question page is shown", Steps.waitUntil(() -> (page[0] = pageOf(player.findViewById(R.id.question_pager), number)) != null));
        // The bridge is the object the page registered as TestJsInterface.
        Object bridge = shadowOf(page[0]).getJavascriptInterface("TestJsInterface");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // The method is looked up with one String parameter per argument, so it must take exactly
        // args.length Strings; any other signature throws NoSuchMethodException.
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        // Runs what the bridge posted to the main thread before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The WebView of question page n of the pager (the page whose fragment holds that position). */
    private static WebView pageOf(ViewPager pager, int number) {
        // Moving the pager and then idling lets it settle its scroll and build the page before its
        // children are searched.
        if (pager.getCurrentItem() != number) pager.setCurrentItem(number);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager also keeps neighbouring pages as children, so the shown page is the one whose
        // left edge equals the pager's scroll offset. Decor children are skipped. It returns null
        // when no child matches, and waitUntil retries.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) continue;
            View web = find(child, WebView.class);
            if (web != null && child.getLeft() == pager.getScrollX()) return (WebView) web;
        }
        return null;
    }

    /**
     * Builds a one-line dump of a view tree for failure messages, such as
     * FrameLayout#-1[TextView#12,], with a comma after every child.
     */
    static String dump(View v) {
        StringBuilder sb = new StringBuilder(v.getClass().getSimpleName() + "#" + v.getId());
        if (v instanceof ViewGroup) {
            sb.append("[");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i))).append(",");
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the given
     * type, or null when there is none.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An attempt already submitted (what the player posts): answers as {questionId: [optionId]}. */
    static void submit(String assessmentId, String answers) throws Exception {
        // answers is a JSON object string mapping each question id to an array of option ids; the
        // time taken is fixed at 95 and the course is always the physics course.
        Map<String, String> params = new HashMap<>();
        params.put("answers", answers);
        params.put("timeTaken", "95");
        params.put("courseId", "course-physics-01");
        // Fails the calling test unless the backend answers 200, so later steps can count on the
        // attempt being stored.
        assertEquals(200, ApiClient.httpPost("v1/assessments/" + assessmentId + "/submit", params).getStatusCode());
    }

    /** The quiz's instructions screen as the course opens it, its Start button, then the player it opens. */
    static Activity openPlayer(String assessmentId, String title) throws Exception {
        Activity instructions = pressStart(assessmentId, title);
        // Start only records the player intent under Robolectric, so that intent is started here
        // by hand.
        Intent player = Steps.nextStarted(instructions);
        assertTrue("Start opens the player", player != null);
        return start.AppDriver.start(player);
    }

    /** The quiz's instructions screen as the course opens it, after its Start button is pressed. */
    static Activity pressStart(String assessmentId, String title) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.galridex.reader.activity.AssessmentInstructionActivity.class)
                .putExtra("TITLE", title).putExtra("ITEM_ID", assessmentId).putExtra("COURSE_ID", "course-physics-01")
                .putExtra("COURSE_TYPE", "course").putExtra("INDEX", "last").putExtra("BOOKMARK_SUPPORT", true);
        Activity instructions = start.AppDriver.start(open);
        // The button is found by its label; if the label changes, findText finds nothing and this
        // line throws.
        AppDriver.findText(instructions.getWindow().getDecorView(), "Start test").performClick();
        return instructions;
    }

    /** The HTML question page n shows. */
    static String pageHtml(Activity player, int number) throws InterruptedException {
        WebView[] page = new WebView[1];
        // Waits the same way as callPage before reading the HTML last loaded into page n.
        assertTrue("the question page is shown", Steps.waitUntil(() -> (page[0] = pageOf(player.findViewById(R.id.question_pager), number)) != null));
        return shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
    }
}
