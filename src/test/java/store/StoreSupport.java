package store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.home.activities.HomeActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;
import backend.BackendServer;
import start.AppDriver;
import util.PreferenceHelper;

/** Sign-in, the store list and waits shared by the store part's tests. */
public final class StoreSupport {
    private StoreSupport() {}

    /** The organisation chosen and the learner signed in as the app's email login stores the session. */
    public static AppPreferences signIn(String email, String password) throws Exception {
        AppDriver.newProcess();
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveOrgDetails(ApiClient.httpGet("/organizations/domainName", params).getBody(), 1);
        Map<String, String> login = new HashMap<>();
        login.put("email", email);
        login.put("password", password);
        JSONObject session = new JSONObject(ApiClient.httpPost("login", login).getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setOrganisationId(session.getString("_id"));
        app.setUserId(session.getString("userId"));
        app.setSessionToken(session.getString("authToken"));
        prefs.saveLoginDetails(email, password, session.optString("phone", ""), "", session.getString("userId"),
                session.getString("authToken"));
        prefs.setUserDetails(ApiClient.httpGet("user/getById", new HashMap<String, String>()).getBody());
        return prefs;
    }

    /** The app started by a learner with a saved login; it ends on home, whose first tab is the store. */
    public static HomeActivity home(String email, String password) {
        AppDriver.newProcess();
        PreferenceHelper prefs = PreferenceHelper.getInstance(ApplicationLevel.getInstance());
        prefs.setGalridexDomain("academy.example");
        prefs.saveLoginDetails("demoacademy-" + email, password, "", "", "", "");
        Activity landed = AppDriver.launch();
        assertTrue("the start ends on home, not " + landed, landed instanceof HomeActivity);
        return (HomeActivity) landed;
    }

    /** The home tab's store list, its row showing this title (waits for the list to load). */
    public static View storeRow(HomeActivity home, String title) throws InterruptedException {
        home.findViewById(R.id.home).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Fragment store = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) store = f;
            }
            RecyclerView list = store == null || store.getView() == null ? null : store.getView().findViewById(R.id.course_items_list);
            int count = list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int p = 0; p < count; p++) {
                list.scrollToPosition(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 2000);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                TextView rowTitle = holder == null ? null : holder.itemView.findViewById(R.id.course_item_title);
                if (rowTitle != null && title.contentEquals(rowTitle.getText())) return holder.itemView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the store lists no \"" + title + "\": " + AppDriver.visibleText(home) + BackendServer.log());
    }

    /** Runs the main looper (and lets the app's requests finish) until done holds, at most ~10 s. */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 150 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
            held = done.getAsBoolean();
        }
        assertTrue(what + " " + BackendServer.log(), held);
    }

    /** The next activity this one starts, waiting for it. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("a next screen opens from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
