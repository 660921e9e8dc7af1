/*
 * Exercises the login screen's Google, Facebook and Kakao sign-in against the test backend. In
 * each test LoginActivity is built and the provider yields an account whose token comes from
 * AccountRoutes.vouch. Google and Kakao return through a redirect intent passed to newIntent, and
 * Facebook through LoginManager.signInNext. The test then checks which screen starts next, the
 * server's user record and the stored login state. The provider settings are enabled once for the
 * class and Steps.orgChosen runs before every test. One test restarts the app to check the stored
 * login token, and another recreates home to check the marketing consent sheet.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static start.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galridex.reader.home.HomeTestSupport;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.home.livesessions.LiveSessionsLandingPageActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import app.fragments.MarketingConsentDialog;
import app.util.AppPreferences;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import start.Steps;

/**
 * Sign-in with Google, Facebook or Kakao: the provider (the org site's browser flow, or the Facebook stand-in)
 * is handed an account by the test; the app's own code then runs its server login.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        // These are set before any test runs, so every login screen that hub builds can show the
        // Google, Facebook and Kakao buttons the tests tap.
        AccountRoutes.orgSetting("loginWithGoogle", true);
        AccountRoutes.orgSetting("loginWithFb", "true");
        AccountRoutes.orgSetting("defaultKakaoLoginEnabled", true);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void orgChosen() throws Exception {
        // This runs before each test; theMarketingConsentSheetOutlivesARotation calls it again
        // with marketingConsentRequired set.
        Steps.orgChosen();
    }

    /** The login screen as the splash opens it. */
    private static ActivityController<LoginActivity> hub() {
        // setup() takes the activity through create, start and resume, so the buttons' visibility
        // is settled by the time a test reads it.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("IS_CART_READY", "false")).setup();
    }

    /** The button opens the org site's sign-in page in the browser (a custom tab). */
    private static void clickOpensBrowser(LoginActivity hub, int button, String url) {
        // The button must be visible first, since performClick also works on a hidden view and
        // would not prove the screen offers it.
        assertEquals(View.VISIBLE, hub.findViewById(button).getVisibility());
        hub.findViewById(button).performClick();
        // The intent the click started is taken from the activity's shadow; null means nothing was
        // started and fails the next assertion.
        Intent browser = shadowOf(hub).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void aNewGoogleAccountIsCreatedAndSignedIn() throws Exception {
        ActivityController<LoginActivity> controller = hub();
        // The Google page opens with the same app scheme and host as its redirect target that the
        // newIntent below uses to come back.
        clickOpensBrowser(controller.get(), R.id.btn_login_google_small,
                "https://academy.example/t/public/google/authenticate?redirectUri=sampleapp://auth.example");
        // vouch returns the id token the redirect carries for a new address and name; the fname
        // check below shows the server created the account from it.
        String idToken = AccountRoutes.vouch("nila@learners.example", "Nila Das");
        // the site sends the browser back to the app
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth.example?id_token=" + idToken + "&code=c-1")));
        // The server login runs from the redirect and ends by starting HomeActivity.
        assertScreen(HomeActivity.class, nextStarted(controller.get()));
        assertEquals("Nila Das", BackendServer.user("nila@learners.example").get("fname"));
        assertTrue(AppPreferences.getInstance(controller.get()).isLoggedIn());
    }

    /** A Google sign-up that finishes a purchase is asked on home for marketing consent; the sheet outlives a rotation
     *  and still tells which sign-in it follows. */
    @Test
    public void theMarketingConsentSheetOutlivesARotation() throws Exception {
        // The org is chosen again with marketingConsentRequired set, so home offers the consent
        // sheet.
        Steps.orgChosen(org -> org.put("marketingConsentRequired", true));
        ActivityController<LoginActivity> controller = hub();
        controller.get().findViewById(R.id.btn_login_google_small).performClick();
        String idToken = AccountRoutes.vouch("mira@learners.example", "Mira Sen");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth.example?id_token=" + idToken + "&code=c-4")));
        // Home is built from the exact intent the login started, with the post-payment flag added,
        // rather than followed, so that the extra can be set.
        Intent started = nextStarted(controller.get()).putExtra("IS_POST_PAYMENT", true);   // as after a purchase
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started).setup();
        assertNotNull("the sheet is shown", HomeTestSupport.shown(home.get(), MarketingConsentDialog.class));
        // recreate replaces the activity and its fragments, so the sheet is looked up again on the
        // new instance before it is tapped.
        home.recreate();
        MarketingConsentDialog sheet = HomeTestSupport.shown(home.get(), MarketingConsentDialog.class);
        sheet.binding.actionButton.performClick();
        // The logged event must carry source=google, which shows that the recreated sheet kept
        // which sign-in it follows.
        assertTrue(ShadowLog.getLogsForTag("Analytics2").stream().anyMatch(l -> l.msg.matches("event marketing_consent .*source=google.*")));
    }

    /** Opened for the live-sessions tab, the screen goes straight to Google's browser sign-in; the redirect signs in
     *  and opens the live sessions. */
    @Test
    public void theLiveSessionsTabSignsInWithGoogle() throws Exception {
        // No button is tapped: the GO_TO_TAB extra set to LIVE_SESSIONS alone makes setup open the
        // browser sign-in.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("GO_TO_TAB", "LIVE_SESSIONS")).setup();
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        if (!Intent.ACTION_VIEW.equals(browser.getAction())) browser = shadowOf(controller.get()).getNextStartedActivity();   // after the permission prompt
        assertEquals("https://academy.example/t/public/google/authenticate?redirectUri=sampleapp://auth.example", browser.getDataString());
        String idToken = AccountRoutes.vouch("asha@learners.example", "Asha");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth.example?id_token=" + idToken + "&code=c-3")));
        // Because that tab was requested, the signed-in result opens the live sessions landing
        // page instead of home.
        assertScreen(LiveSessionsLandingPageActivity.class, nextStarted(controller.get()));
        assertTrue(AppPreferences.getInstance(controller.get()).isLoggedIn());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a label's wrap shows
    public void aFacebookAccountSignsIn() throws Exception {
        LoginActivity hub = hub().get();
        // The token is given to LoginManager before the tap, so the Facebook login the tap starts
        // completes with this account at once.
        LoginManager.signInNext(new AccessToken(AccountRoutes.vouch("asha@learners.example", "Asha"), "fb-1001"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btn_login_facebook_small).getVisibility());
        // the "or continue with" row: each button says which sign-in it is
        assertEquals("Email", ((TextView) hub.findViewById(R.id.btn_login_email_small)).getText().toString());
        assertEquals("Google", ((TextView) hub.findViewById(R.id.btn_login_google_small)).getText().toString());
        assertEquals("Facebook", ((TextView) hub.findViewById(R.id.btn_login_facebook_small)).getText().toString());
        for (int id : new int[] {R.id.btn_login_email_small, R.id.btn_login_google_small, R.id.btn_login_facebook_small}) {
            // With native graphics the line count reflects real text width, so a label wrapped
            // onto two lines fails here.
            assertEquals(1, ((TextView) hub.findViewById(id)).getLineCount()); // each label on one line
        }
        hub.findViewById(R.id.btn_login_facebook_small).performClick();
        assertScreen(HomeActivity.class, nextStarted(hub));
        // A Facebook sign-in stores the vouched address as the user's email.
        assertEquals("asha@learners.example", AppPreferences.getInstance(hub).getUserEmail());
    }

    @Test
    public void aNewFacebookAccountIsCreatedAndSignedIn() throws Exception {
        LoginActivity hub = hub().get();
        LoginManager.signInNext(new AccessToken(AccountRoutes.vouch("omar@learners.example", "Omar Khan"), "fb-1002"));
        hub.findViewById(R.id.btn_login_facebook_small).performClick();
        assertScreen(HomeActivity.class, nextStarted(hub));
        // The name given to vouch becomes the new account's first name on the server.
        assertEquals("Omar Khan", BackendServer.user("omar@learners.example").get("fname"));
    }

    @Test
    public void aFacebookAccountStartedAgainSignsInWithItsLoginToken() throws Exception {
        LoginActivity hub = hub().get();
        LoginManager.signInNext(new AccessToken(AccountRoutes.vouch("lena@learners.example", "Lena Roy"), "fb-1003"));
        hub.findViewById(R.id.btn_login_facebook_small).performClick();
        assertScreen(HomeActivity.class, nextStarted(hub));
        // the app started again: the splash signs the account, which has no password, in with its login token
        AppDriver.newProcess();
        Activity landed = AppDriver.launch();
        assertTrue("the start ends on home, not " + landed, landed instanceof HomeActivity);
        // a login token the platform never issued is refused: the splash opens the login screen
        AppDriver.newProcess();
        // The token is replaced between the restart and the launch, so the splash reads the
        // replaced value; landed serves here only as a Context for the preferences.
        AppPreferences.getInstance(landed).setLoginToken("forged");
        landed = AppDriver.launch();
        assertTrue("the start ends on the login screen, not " + landed, landed instanceof LoginActivity);
    }

    @Test
    public void aKakaoCodeTheSiteNeverIssuedAsksToVerifyTheEmail() throws Exception {
        ActivityController<LoginActivity> controller = hub();
        // The Kakao button opens a different path from Google's, and its parameter is named
        // redirectUrl rather than redirectUri.
        clickOpensBrowser(controller.get(), R.id.btn_login_kakao_big,
                "https://academy.example/public/kakao/authenticate?redirectUrl=sampleapp://auth.example");
        // The redirect carries a code the site never issued and no id_token.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth.example?code=forged")));
        View notVerified = controller.get().findViewById(R.id.ll_email_not_verified);
        // The not-verified block appears only after the login attempt completes, so it is awaited;
        // once it shows, the Kakao button is gone.
        assertTrue(waitUntil(() -> notVerified.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, controller.get().findViewById(R.id.btn_login_kakao_big).getVisibility());
    }
}
