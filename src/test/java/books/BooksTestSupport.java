package books;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.civilstaphimachal.courses.R;
import com.galridex.reader.activity.SearchActivity;
import com.galridex.reader.activity.StoreBookDetailActivity;
import com.galridex.reader.home.activities.HomeActivity;

import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;
import start.AppDriver;

/** What the books tests share: the organisation and asha's session as the login screens store them, waiting, finding. */
final class BooksTestSupport {
    private BooksTestSupport() {
    }

    /** The org's settings as the app saves them (changed by the test where it needs another setting), then asha's session. */
    static void signInAsha(OrgSettings orgSettings) throws Exception {
        AppDriver.newProcess();
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        JSONObject org = new JSONObject(ApiClient.httpGet("/organizations/domainName", params).getBody());
        if (orgSettings != null) orgSettings.change(org.getJSONObject("response"));
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setGalridexDomain("academy.example");
        prefs.saveOrgDetails(org.toString(), 1);
        Map<String, String> login = new HashMap<>();
        login.put("email", "asha@learners.example");
        login.put("password", "asha-pass-1");
        JSONObject user = new JSONObject(ApiClient.httpPost("login", login).getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setOrganisationId(user.optString("_id"));
        app.setUserId(user.getString("userId"));
        app.setSessionToken(user.getString("authToken"));
        app.setMicroToken(user.optString("microserviceAuthToken"));
        app.setCommunityToken(user.optString("communityToken"));
        prefs.saveLoginDetails(user.optString("userEmail"), "asha-pass-1", user.optString("phone"), "",
                user.getString("userId"), user.getString("authToken"));
        assertTrue(prefs.isLoggedIn());
    }

    interface OrgSettings {
        void change(JSONObject org) throws org.json.JSONException;
    }

    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity this one started (waiting for it), or null. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The store's search as a learner uses it from home: the query typed and its suggestion tapped, the eBooks tab
     *  listing the one book. */
    static SearchActivity storeSearch(String query, String title) throws InterruptedException {
        Activity home = AppDriver.follow(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)));
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (f instanceof app.fragments.StoreFragment) ((app.fragments.StoreFragment) f).binding.buttonMenu.performClick();
        SearchActivity search = (SearchActivity) AppDriver.start(nextStarted(home));
        ((EditText) search.findViewById(R.id.edt_search)).setText(query);
        RecyclerView suggestions = search.findViewById(R.id.rv_suggestions);
        assertTrue("the book is suggested", waitUntil(() -> AppDriver.visibleText(search).contains(title)));
        tapRow(suggestions, 0);
        RecyclerView books = search.findViewById(R.id.store_items_list);
        assertTrue("the eBooks tab lists the book", waitUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1));
        return search;
    }

    /** The store page of the book the search's eBooks tab lists. */
    static StoreBookDetailActivity bookPage(SearchActivity search) throws InterruptedException {
        tapRow(search.findViewById(R.id.store_items_list), 0);
        return (StoreBookDetailActivity) AppDriver.start(nextStarted(search));
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The first shown view under root whose text contains this text. */
    static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of that type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
