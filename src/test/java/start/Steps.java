/*
 * Gathers the set-up and navigation steps the tests share. Sign-in is built in layers. orgPicked
 * stores the domain. orgChosen also resets the preference store and saves the organisation fetched
 * from the backend, optionally edited through OrgSettings. signIn then logs in over the API and
 * copies the session onto the Application object and into the preferences, so each layer needs the
 * one before it. waitUntil is the polling loop most other steps rely on, nextStarted and openLink
 * find the screen the app opens, and courseItem, billing and gateway feed the checkout.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.activity.BillingDetailsActivity;
import com.galridex.reader.entities.ShoppingCartOrderEntity;
import com.galridex.reader.home.activities.HomeActivity;
import com.galridex.reader.onboarding.activities.EmailPhoneLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.reader.ui.PaymentDetailsFragment;
import app.util.AppPreferences;
import backend.BackendServer;

/** The steps the tests share: the organisation chosen and a learner signed in as the app stores them, waiting while
 *  the app works (its main looper, delayed tasks and its requests to the backend stand-in on other threads), the next
 *  screen it starts, and the checkout's steps. */
public final class Steps {
    private Steps() {}

    /** The website domain of the seed organisation. */
    public static final String ORG = "academy.example";

    /** A test's change to the organisation's settings (the "response" object) before the app stores them. */
    public interface OrgSettings {
        /**
         * Declared to throw JSONException so a change can use the checked JSON getters directly.
         */
        void change(JSONObject org) throws JSONException;
    }

    /** The organisation picked by its website domain (this is a platform build), before the splash looks it up. */
    public static AppPreferences orgPicked() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Only the domain is stored; no organisation settings are saved here.
        prefs.setGalridexDomain(ORG);
        return prefs;
    }

    /** What the splash stores once it has looked the organisation up (in a new process): its domain and settings. */
    public static AppPreferences orgChosen() throws Exception {
        return orgChosen(null);
    }

    public static AppPreferences orgChosen(OrgSettings change) throws Exception {
        // Called first so the preferences start from a fresh store, not one left by an earlier
        // test in the same JVM.
        AppDriver.newProcess();
        AppPreferences prefs = orgPicked();
        Map<String, String> params = new HashMap<>();
        params.put("domainName", ORG);
        // The body is the backend's whole answer, kept as text so it can be saved as is when no
        // change is given.
        String org = ApiClient.httpGet("/organizations/domainName", params).getBody();
        if (change != null) {
            JSONObject changed = new JSONObject(org);
            // Only the response object is handed to the change; the edited whole is serialised
            // back, so saveOrgDetails receives the same shape as the unchanged body.
            change.change(changed.getJSONObject("response"));
            org = changed.toString();
        }
        prefs.saveOrgDetails(org, 1);
        return prefs;
    }

    /** The organisation chosen and the learner signed in as the app's email login stores the session
     *  (LoginScreenActivity): POST login, the session on the Application, the login saved, then user/getById. */
    public static AppPreferences signIn(String email, String password) throws Exception {
        return signIn(email, password, null);
    }

    public static AppPreferences signIn(String email, String password, OrgSettings orgSettings) throws Exception {
        AppPreferences prefs = orgChosen(orgSettings);
        Map<String, String> login = new HashMap<>();
        login.put("email", email);
        login.put("password", password);
        // getString throws JSONException when _id, userId or authToken is missing, while the two
        // optString tokens become empty strings.
        JSONObject session = new JSONObject(ApiClient.httpPost("login", login).getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setOrganisationId(session.getString("_id"));
        app.setUserId(session.getString("userId"));
        app.setSessionToken(session.getString("authToken"));
        app.setMicroToken(session.optString("microserviceAuthToken"));
        app.setCommunityToken(session.optString("communityToken"));
        // userEmail falls back to the email given and phone to empty text when the login response
        // lacks them.
        prefs.saveLoginDetails(session.optString("userEmail", email), password, session.optString("phone", ""), "",
                session.getString("userId"), session.getString("authToken"));
        // Fetched last, with an empty parameter map, after the session fields above have been set.
        prefs.setUserDetails(ApiClient.httpGet("user/getById", new HashMap<String, String>()).getBody());
        // Fails here if what was saved is not enough for the preferences to report a login.
        assertTrue(prefs.isLoggedIn());
        return prefs;
    }

    /** Signs in on the login screen as the hub's email button opens it (email and password); home opens. For the
     *  account tests, which start where a user starts: on the login screen (the organisation chosen first). */
    public static void signInOnScreen(String email, String password) throws Exception {
        // Built directly rather than through follow, so the test makes the click itself and then
        // checks the intent that is started.
        EmailPhoneLoginActivity login = Robolectric.buildActivity(EmailPhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailPhoneLoginActivity.class).putExtra("IS_EMAIL_LOGIN", true))
                .setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        // Only the started intent is checked; home itself is not built.
        assertScreen(HomeActivity.class, nextStarted(login));
    }

    /** What an earlier sign-in leaves on the device: the organisation picked and the login saved, with which the
     *  splash signs the learner in again. */
    public static AppPreferences savedLogin(String email, String password) {
        AppPreferences prefs = orgPicked();
        // Only the email and password are saved, and the ids and tokens stay empty, so the splash
        // has to sign in again.
        prefs.saveLoginDetails("demoacademy-" + email, password, "", "", "", "");
        return prefs;
    }

    /** The app started (in a new process) by a learner whose login is saved; it ends on home. */
    public static HomeActivity startAs(String email, String password) {
        // A new process first, so the splash reads only the saved login rather than a store an
        // earlier test filled.
        AppDriver.newProcess();
        savedLogin(email, password);
        Activity landed = AppDriver.launch();
        assertTrue("the start ends on home, not " + landed, landed instanceof HomeActivity);
        return (HomeActivity) landed;
    }

    /** Lets the app run (the main looper 50 ms at a time, delayed tasks included, and its other threads) until done
     *  holds; false if it does not within 20 s. */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass advances looper time by 50 ms, then sleeps 50 ms of real time so other threads
        // progress; after the deadline the condition is checked once more before false is
        // returned.
        for (long end = System.currentTimeMillis() + 20_000; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** waitUntil, failing the test with what was awaited (and the backend's log) if it does not hold. */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Java evaluates arguments left to right, so the message and its backend log are built
        // before waitUntil runs.
        assertTrue("timed out waiting for " + what + " " + BackendServer.log(), waitUntil(done));
    }

    /** The app's next screen started from this activity, waiting for it (Robolectric keeps one list of the activity's
     *  and the application's started intents); intents without a component (the system's permission prompt, another
     *  app's sign-in screen) are passed over. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Drains the recorded intents in order until one has a component; any passed over are
            // consumed and will not be seen again.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        // On a timeout next[0] is still null, and the latest toast's text is added to the failure
        // message.
        assertNotNull("a screen opens from " + from.getClass().getSimpleName() + " (last toast: "
                + ShadowToast.getTextOfLatestToast() + ")", next[0]);
        return next[0];
    }

    /** A link to the org's site opened on the device, as the system hands it to the app (to the activity whose intent
     *  filter takes it, the splash), followed to the screen it ends on. */
    public static Activity openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        android.content.pm.ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("the app takes links to its site", handler);
        assertEquals(com.galridex.reader.activity.SplashScreenActivity.class.getName(), handler.activityInfo.name);
        // The resolved class is set explicitly because start needs a component on the intent.
        return AppDriver.follow(AppDriver.start(link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)));
    }

    public static void assertScreen(Class<?> expected, Intent started) {
        assertNotNull("no screen was started", started);
        // Compares exact class names, so a subclass of expected does not match.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** A course as the store's buy button hands it to the cart or the single-click checkout. */
    public static ShoppingCartOrderEntity courseItem(String id, String title, String price, String mrp) throws JSONException {
        ShoppingCartOrderEntity item = new ShoppingCartOrderEntity();
        item.setItemId(id);
        item.setItemName(title);
        item.setTitle(title);
        item.setItemType("courses");
        item.setCourseType("course");
        item.setCategory("course");
        item.setMrp(mrp);
        item.setSubTotal(price);
        // The JSON copy repeats id, title, price and mrp as numbers; parseDouble turns a price of
        // "499" into 499.0 and throws NumberFormatException on text that is not numeric.
        item.setItemJsonObject(new JSONObject().put("_id", id).put("title", title).put("type", "course")
                .put("price", Double.parseDouble(price)).put("mrp", Double.parseDouble(mrp)).toString());
        return item;
    }

    /** The checkout's billing step: the learner picks her state (the GST state list starts on its "select" entry)
     *  and goes on; the payment step, once shown. */
    public static PaymentDetailsFragment billing(BillingDetailsActivity screen) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.actv_states)).setText("Himachal Pradesh");
        // Pressed after the state field has been given a state, so it no longer holds the list's
        // first entry.
        screen.findViewById(R.id.btn_next).performClick();
        // Waits for both the fragment and its view, since the caller works with the payment step's
        // views.
        waitUntil("the payment step opens", () -> screen.getPaymentFragment() != null && screen.getPaymentFragment().getView() != null);
        return screen.getPaymentFragment();
    }

    /** The gateway's screen the payment step opens, until it closes (the gateway stand-ins answer unpaid). */
    public static Activity gateway(Intent gateway) throws InterruptedException {
        Activity pay = AppDriver.start(gateway);
        // isFinishing turns true once the gateway activity calls finish; the activity is returned
        // so the caller can inspect what it left.
        waitUntil("the gateway screen closes", pay::isFinishing);
        return pay;
    }
}
