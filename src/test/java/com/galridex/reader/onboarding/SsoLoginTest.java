/*
 * Covers sign-in for an organisation with SSO enabled. Launching the app lands on SSOActivity,
 * whose WebView loads the partner's login URL with the org's login page as returnurl. The test
 * acts as the partner: it sets a session cookie and passes the WebView client a redirect carrying
 * ?ssoToken=, which the app intercepts to log in against BackendServer. A vouched token signs in
 * an existing or a brand-new account. An unknown token sends the learner back to LoginActivity
 * with an error message.
 */
package com.galridex.reader.onboarding;

import static start.Steps.assertScreen;
import static start.Steps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.SSOActivity;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import app.util.AppPreferences;
import backend.AccountRoutes;
import backend.BackendServer;
import start.AppDriver;
import util.PreferenceHelper;

/** SSO log-in: for an organisation with SSO, the app opens the partner's page and signs in with its ?ssoToken=. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
        // Both settings are written once before any launch; the login URL set here is the one
        // expected in the WebView.
        AccountRoutes.orgSetting("ssoEnabled", true);
        AccountRoutes.orgSetting("ssoLoginUrl", "https://sso-partner.example/login");
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void orgChosen() {
        // Unlike the other onboarding tests, each test starts a new process and sets only the org
        // domain, so every run goes through the real launch path from the splash.
        AppDriver.newProcess();
        PreferenceHelper.getInstance(ApplicationLevel.getInstance()).setGalridexDomain("academy.example");
    }

    /** From the launcher: the splash, the login screen, which hands over to the SSO page. */
    private static SSOActivity openSsoPage() throws Exception {
        Activity screen = AppDriver.launch();
        // The screen the launch ends on must be exactly SSOActivity, so the splash and the login
        // screen hand over without the test clicking anything.
        assertEquals(SSOActivity.class, screen.getClass());
        WebView web = screen.findViewById(R.id.webview);
        // The return URL is URL-encoded into the query, so the expected value is encoded the same
        // way with UTF-8.
        assertEquals("https://sso-partner.example/login?returnurl=" + URLEncoder.encode("https://academy.example/login/", "UTF-8"),
                shadowOf(web).getLastLoadedUrl());
        return (SSOActivity) screen;
    }

    /** The partner signs the person in (its session cookie) and sends the browser back with the token. */
    private static boolean partnerRedirects(WebView web, String token) {
        // The cookie is set for the org's login URL, the same place the redirect below points to.
        CookieManager.getInstance().setCookie("https://academy.example/login/", "partner_session=" + token);
        // The redirect is delivered by calling the WebView client's shouldOverrideUrlLoading
        // directly; it returns true when the app handles the URL itself instead of loading it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://academy.example/login/?ssoToken=" + token);
    }

    @Test
    public void theSsoTokenSignsIn() throws Exception {
        SSOActivity sso = openSsoPage();
        WebView web = sso.findViewById(R.id.webview);
        String token = AccountRoutes.vouch("asha@learners.example", "Asha");
        assertTrue(partnerRedirects(web, token));
        assertScreen(HomeActivity.class, nextStarted(sso));
        assertTrue(AppPreferences.getInstance(sso).isLoggedIn());
    }

    @Test
    public void aNewcomerThePartnerVouchesForLandsSignedIn() throws Exception {
        SSOActivity sso = openSsoPage();
        assertTrue(partnerRedirects(sso.findViewById(R.id.webview), AccountRoutes.vouch("tara@learners.example", "Tara Rao")));
        assertScreen(HomeActivity.class, nextStarted(sso));
        // The newcomer's account is created on the server with fname taken from the name given to
        // vouch.
        assertEquals("Tara Rao", BackendServer.user("tara@learners.example").get("fname"));
        assertTrue(AppPreferences.getInstance(sso).isLoggedIn());
    }

    @Test
    public void aTokenThePartnerNeverIssuedIsRefused() throws Exception {
        SSOActivity sso = openSsoPage();
        WebView web = sso.findViewById(R.id.webview);
        // The return value is ignored here; only where the app goes next is checked.
        partnerRedirects(web, "forged");
        Intent next = nextStarted(sso);
        assertScreen(LoginActivity.class, next);
        // The refusal text travels to the login screen as the ERROR_MESSAGE extra.
        assertEquals("The sign-in provider did not confirm this account", next.getStringExtra("ERROR_MESSAGE"));
        assertFalse(AppPreferences.getInstance(sso).isLoggedIn());
    }
}
