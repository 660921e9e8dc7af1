package content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.AppPreferences;

/** What the content tests share: the organisation chosen, a learner signed in through the login screens, waiting. */
final class ContentTestSupport {
    private ContentTestSupport() {
    }

    /** What the login screen stores on success (the login job itself is the account tests'): org, then asha's session. */
    static void signInAsha() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("domainName", "academy.example");
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveOrgDetails(ApiClient.httpGet("/organizations/domainName", params).getBody(), 1);
        Map<String, String> login = new HashMap<>();
        login.put("email", "asha@learners.example");
        login.put("password", "asha-pass-1");
        JSONObject user = new JSONObject(ApiClient.httpPost("login", login).getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        app.setOrganisationId(user.optString("recordId"));
        app.setUserId(user.getString("userId"));
        app.setSessionToken(user.getString("authToken"));
        app.setMicroToken(user.optString("microserviceAuthToken"));
        app.setCommunityToken(user.optString("communityToken"));
        prefs.saveLoginDetails(user.optString("userEmail"), "asha-pass-1", user.optString("phone"), "",
                user.getString("userId"), user.getString("authToken"));
        assertEquals(true, prefs.isLoggedIn());
    }

    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first view under root showing exactly this text. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
