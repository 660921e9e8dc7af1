/*
 * Drives the home tab's store in two layouts, each chosen by org settings that are written to the
 * backend before the learner's app starts. The tests find views by walking the visible view tree
 * for an exact text, then click the nearest ancestor with a click listener; that is how a course
 * card's title leads to its page. shown and clickable are package-visible so that other tests in
 * the package can reuse them.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridex.reader.activity.CourseLandingPageActivity;
import com.galridex.reader.home.activities.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.fragments.StoreFragment2;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The store feed: an org with the v2 home screen shows the newer store feed (StoreFragment2) on home; its
 * course strips list the org's courses and a course card opens the course's page. The store list with the org's
 * "filterview" store theme: the home tab shows the filter store, its category tags from the courses' own filters and a
 * section for each of the org's store filters, listing its courses.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFeedTest {

    /**
     * The backend starts once per class; each test writes its own org settings before starting the
     * app.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** The first shown view with this text. */
    static View shown(android.app.Activity screen, String text) {
        // Searching from the decor view covers the whole activity window, including every
        // fragment's views.
        return find(screen.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first in child order and returns the first match. A view that is not VISIBLE
     * is skipped along with all its children, so text inside a hidden or gone container never
     * matches. The text must equal the whole label, not just appear in it.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The view's nearest clickable ancestor (itself included). */
    static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Precondition: some ancestor has a click listener. The walk climbs parents until it finds
        // one, so a course title resolves to its card.
        return v;
    }

    @Test
    public void v2HomeFeedOpensACoursePage() throws Exception {
        // Setting mobileHomeScreenV2 to true selects the v2 home screen whose store is
        // StoreFragment2. It is written before startAs so the app starts with it.
        AccountRoutes.orgSetting("UIConfig", Map.of("websiteV2", false, "mobileHomeScreenV2", true));
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        home.findViewById(com.civilstaphimachal.courses.R.id.home).performClick();
        // Both conditions are needed: the fragment type shows which store is on screen, and the
        // course title shows that its strips have loaded.
        Steps.waitUntil("home shows the v2 store feed with its courses", () -> home.getSupportFragmentManager().getFragments()
                .stream().anyMatch(f -> f instanceof StoreFragment2) && shown(home, "Chemistry Essentials") != null);
        // The title is clicked through its card, the nearest ancestor with a click listener.
        clickable(shown(home, "Chemistry Essentials")).performClick();
        assertEquals(CourseLandingPageActivity.class.getName(), Steps.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void filterThemeListsTheCategoriesAndASectionsCourses() throws Exception {
        AccountRoutes.orgSetting("UIConfig", Map.of("websiteV2", false));
        // The filterview storeTheme picks the filter store; storeFilters defines one section,
        // titled Science courses, whose query matches courses that have Science as their first
        // filter.
        AccountRoutes.orgSetting("androidOptions", Map.of("allowRootedDevices", true, "storeTheme", "filterview",
                "storeFilters", List.of(Map.of("title", "Science courses", "query", "{\"galridex:resource.galridex:filter1\":\"Science\"}", "level", 1))));
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        home.findViewById(com.civilstaphimachal.courses.R.id.home).performClick();
        Steps.waitUntil("the filter store lists the Science section's courses", () -> AppDriver.visibleText(home).contains("Chemistry Essentials"));
        String shown = AppDriver.visibleText(home);
        assertTrue(shown, shown.contains("Science courses") && shown.contains("Physics Foundations"));
        // The trailing newlines keep this check on the tags: "Science courses" contains no
        // "Science\n", so the section title alone cannot pass it.
        assertTrue("the category tags: " + shown, shown.contains("Science\n") && shown.contains("Mathematics\n"));
    }
}
