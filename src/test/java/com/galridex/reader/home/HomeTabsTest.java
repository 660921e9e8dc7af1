/*
 * Checks the home screen of a signed-in learner, reached through Steps.startAs. tap clicks a
 * bottom-navigation item and advances the main looper 500 ms. shownIn then reports the visible
 * fragment in the frame container, while tabs that open activities are seen through
 * getNextStartedActivity. Other tests cover the refer-and-earn share text with a decimal reward
 * set through AccountRoutes.orgSetting, a GO_TO_TAB extra naming no known tab, and the drawer's
 * About us page.
 */
package com.galridex.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.civilstaphimachal.courses.R;
import com.community.activities.MessageActivity;
import com.galridex.reader.fragments.ReferNEarnActivity;
import com.galridex.reader.home.activities.AboutUsActivity;
import com.galridex.reader.home.activities.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.fragments.LibraryFragment;
import app.reader.ui.AccountFragment;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * The home hub: a learner with a saved session starts the app and lands on HomeActivity; the bottom
 * tabs show the library and account fragments, and the community tab opens the organisation's community (the seed org
 * has orgCommunityEnabled, so the app starts its club screen).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Keeps the last fragment that is added, not hidden and in frame_container. If several
     * matched, only the last would be returned, which is why the first test asserts that exactly
     * one shows.
     */
    private static Fragment shownIn(HomeActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) shown = f;
        }
        return shown;
    }

    private static void tap(HomeActivity home, int tabId) {
        home.findViewById(tabId).performClick();
        // Advancing the looper 500 ms lets the tab's fragment switch and any delayed posts run
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void loggedInLearnerSwitchesTabs() {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        assertEquals("one tab shows at a time", 1, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()).count());
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        // Drawables loaded from the same resource share a ConstantState, so a set of four means
        // the four tabs use four distinct icon resources.
        Set<Drawable.ConstantState> icons = new HashSet<>();
        for (int tab : new int[] {R.id.home, R.id.library, R.id.community, R.id.account}) {
            icons.add(bar.getMenu().findItem(tab).getIcon().getConstantState());
        }
        assertEquals("each tab has its own icon", 4, icons.size());
        // The tint for the checked state must differ from the tint list's default colour, or a
        // selected tab would look the same as the others.
        assertNotEquals("the selected tab's icon stands out", bar.getItemIconTintList().getDefaultColor(),
                bar.getItemIconTintList().getColorForState(new int[] {android.R.attr.state_checked}, 0));

        tap(home, R.id.account);
        assertTrue(String.valueOf(shownIn(home)), shownIn(home) instanceof AccountFragment);

        tap(home, R.id.community);
        // The community tab starts an activity instead of switching fragments, so it is checked
        // through the started intent.
        Intent club = shadowOf(home).getNextStartedActivity();
        assertNotNull("the community tab opens the org's community", club);
        assertEquals(MessageActivity.class.getName(), club.getComponent().getClassName());

        tap(home, R.id.library);
        assertTrue(String.valueOf(shownIn(home)), shownIn(home) instanceof LibraryFragment);
    }

    /** Refer & earn with the referee's reward set as a decimal: the invite is shared with the reward. */
    @Test
    public void referralInviteWithADecimalRewardIsShared() {
        // The referee reward is 2.5. The assertion needs "get 2 " with a space straight after the
        // 2, so text reading "2.5" would not match.
        AccountRoutes.orgSetting("referEarnSettings", Map.of("maxReferralCount", 10, "newSignup", Map.of("referrer", 5, "referee", 2.5)));
        Steps.startAs("asha@learners.example", "asha-pass-1");
        Activity refer = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ReferNEarnActivity.class));
        refer.findViewById(R.id.more_options_button).performClick();
        // The share button starts an activity whose EXTRA_TEXT holds the invite message.
        String message = shadowOf(refer).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.contains("Sign up with it and get 2 "));
    }

    /** A GO_TO_TAB name that is no tab of this app (a newer server's, say) leaves the home tab shown, no crash. */
    @Test
    public void unknownTabNameLeavesHomeShown() {
        Steps.startAs("asha@learners.example", "asha-pass-1");
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // Any throwable passed to this thread's uncaught handler is recorded instead of being
        // raised. The earlier handler is restored in finally so later tests keep it.
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            HomeActivity home = (HomeActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                    .putExtra("GO_TO_TAB", "DOWNLOADS"));
            // A longer idle of 1500 ms gives delayed tab-selection work time to run and fail
            // before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertNull("the app crashed: " + crash[0], crash[0]);
            // An unknown GO_TO_TAB value must leave home as the selected bottom item.
            assertEquals(R.id.home, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
    }

    /** The drawer's About us opens the organisation's about page. */
    @Test
    public void drawerAboutUsOpensTheOrgPage() {
        HomeActivity home = Steps.startAs("asha@learners.example", "asha-pass-1");
        home.findViewById(R.id.txt_about_us).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        Activity page = AppDriver.start(about);
        // Only the scheme and the path suffix are checked, so the host can be whatever the
        // organisation's settings give.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.endsWith("/aboutus?mobile"));
    }
}
