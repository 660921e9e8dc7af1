/*
 * Tests the link item's round trip. Tapping it opens WebviewActivity, which marks the item done on
 * the backend and opens the address in a browser custom tab. Sending the tab's bottom-bar
 * PendingIntent with the "next" view's id starts EmptyActivity, which finishes and sends the
 * course screen an intent to open the following item. The course screen's controller is kept so
 * that intent can be delivered to the same instance with newIntent.
 */
package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.CourseTocActivity2;
import com.galridex.reader.activity.EmptyActivity;
import com.galridex.reader.activity.ScormActivity;
import com.galridex.reader.activity.WebviewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;
import start.Steps;

/** A link item opens in the browser's tab, whose "next" bar goes through EmptyActivity to the course's next item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class LinkItemNextTest {
    /**
     * Id of the link item, used to check that the backend recorded it as done.
     */
    private static final String LINK = "64b7f0c2a1d3e5f708192a47";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void linkOpensInTheBrowserTabAndNextOpensTheFollowingItem() throws Exception {
        ContentTestSupport.signInOnDevice();
        ContentTestSupport.enrolAsha(ContentTestSupport.OPTICS);
        // a browser is installed
        Intent browsable = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.chrome";
        browser.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browsable, browser);

        // The controller is kept for the newIntent call at the end.
        ActivityController<CourseTocActivity2> course = ContentTestSupport.courseScreen(ContentTestSupport.OPTICS, "Optics Lab", false);
        CourseTocActivity2 toc = course.get();
        ContentTestSupport.tapItem(toc, "Unit 1: Light", "Optics bench simulator");
        Intent open = Steps.nextStarted(toc);
        assertNotNull(open);
        assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        // the item is marked done, then its address opens in the browser's tab
        Intent[] opened = new Intent[1];
        // Polls WebviewActivity's started activities until the tab intent appears; the non-null
        // assertion below checks that it did.
        Steps.waitUntil(() -> (opened[0] = shadowOf(web).getNextStartedActivity()) != null);
        Intent tab = opened[0];
        assertNotNull("the link opens in a tab (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", tab);
        assertEquals("https://optics-bench.example/simulator", tab.getDataString());
        // The tab is aimed at the package registered above as the browser.
        assertEquals("com.android.chrome", tab.getPackage());
        Map<String, Object> progress = (Map<String, Object>) BackendServer.user("asha@learners.example").get("progress");
        // The link must already be in the course's progress items on the backend when the tab
        // opens.
        assertTrue(((Map<String, Object>) ((Map<String, Object>) progress.get(ContentTestSupport.OPTICS)).get("items")).containsKey(LINK));

        // the learner taps "next" in the tab's bottom bar: the browser sends the bar's intent with the tapped view's id
        PendingIntent bar = tab.getParcelableExtra(CustomTabsIntent.EXTRA_REMOTEVIEWS_PENDINGINTENT);
        // Plays the browser's part: it fills in the clicked view's id and sends the bar's
        // PendingIntent.
        bar.send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(CustomTabsIntent.EXTRA_REMOTEVIEWS_CLICKED_ID, R.id.next_item_label));
        Intent[] started = new Intent[1];
        // The bar's intent is sent from the application context, so the started activity is looked
        // up on the application's shadow.
        assertTrue(Steps.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(EmptyActivity.class.getName(), started[0].getComponent().getClassName());
        EmptyActivity empty = Robolectric.buildActivity(EmptyActivity.class, started[0]).setup().get();
        Intent back = Steps.nextStarted(empty);
        assertNotNull(back);
        assertEquals(CourseTocActivity2.class.getName(), back.getComponent().getClassName());
        // EmptyActivity forwards to the course screen and finishes in the same step.
        assertTrue(empty.isFinishing());
        // the course screen (brought back to the top) opens the item after the link
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Delivered as a new intent to the existing screen, which is what opens the next item.
        course.newIntent(back);
        Intent next = Steps.nextStarted(toc);
        assertNotNull("the next item opens (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")", next);
        assertEquals(ScormActivity.class.getName(), next.getComponent().getClassName());
        // The item after the link opens in the SCORM player.
        assertEquals("64b7f0c2a1d3e5f708192a43", next.getStringExtra("ITEM_ID"));
    }
}
