/*
 * Calls the app's HTTP clients against a local backend that is started once before all tests and
 * stopped after them. A login with the right password returns a session whose id, user id and
 * token are stored in ApplicationLevel, and a later GET with no parameters of its own then reads
 * the signed-in user. A wrong password returns the server's JSON error to the caller. A third test
 * checks that the Retrofit-based client in the errors package adds the client version as a query
 * parameter.
 */
package api;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** ApiClient against the running backend stand-in (stubs/backend), started on a free port for this class. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /**
     * Builds the login form for the one test account; only the password differs between the
     * passing and failing logins.
     */
    private static Map<String, String> credentials(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("email", "demoacademy-asha@learners.example");
        params.put("password", password);
        params.put("app", "android");
        return params;
    }

    @Test
    public void loginWithTheRightPasswordOpensASessionThatLaterCallsCarry() throws Exception {
        ApiResponse response = ApiClient.httpPost("login", credentials("asha-pass-1"));
        assertEquals(200, response.getStatusCode());

        JSONObject session = new JSONObject(response.getBody());
        ApplicationLevel app = ApplicationLevel.getInstance();
        // The GET below passes an empty parameter map, so reaching the signed-in user depends on
        // these three session values being set first.
        app.setOrganisationId(session.getString("_id"));
        app.setUserId(session.getString("userId"));
        app.setSessionToken(session.getString("authToken"));

        ApiResponse me = ApiClient.httpGet("/user/getById", new HashMap<String, String>());
        assertEquals(200, me.getStatusCode());
        assertEquals("Asha Verma", new JSONObject(me.getBody()).getString("fname"));
    }

    @Test
    public void readerApiCallsCarryTheAppVersionLikeThisClient() throws Exception {
        // A bare request to a relative path goes through the built Retrofit's call factory, so
        // whatever that client adds to each call is applied.
        retrofit2.Retrofit reader = errors.ApiClient.retrofit();
        try (okhttp3.Response response = reader.callFactory().newCall(
                new okhttp3.Request.Builder().url(reader.baseUrl().resolve("user/getById")).build()).execute()) {
            // response.request() is the request that produced the response, not the one built
            // above, so it shows a query parameter added on the way out.
            assertEquals(ApplicationLevel.getInstance().getClientVersion(), response.request().url().queryParameter("version"));
        }
    }

    @Test
    public void loginWithAWrongPasswordGivesTheServersErrorToTheCaller() throws Exception {
        ApiResponse response = ApiClient.httpPost("login", credentials("not-her-password"));

        // The login screens' error path: 403 with the server's message and errorCode.
        assertEquals(403, response.getStatusCode());
        // The error body is JSON, and message and errorCode are read from it exactly as the server
        // wrote them.
        JSONObject error = new JSONObject(response.getBody());
        assertEquals("Incorrect password", error.getString("message"));
        assertEquals(102, error.getInt("errorCode"));
    }
}
