/*
 * Every request goes through one chain: urlFor turns a path into a full URL, query adds the
 * caller's parameters and the session, withQuery appends them, open sets timeouts and the
 * Authorization header, and read collects status and body into an ApiResponse. POST variants put
 * only the session in the query and send the caller's data in the body. Session values are read
 * from ApplicationLevel on every call, so a login() that stores new tokens affects the next
 * request. No state is kept between calls.
 */
package api;

import com.galridex.applicationlevel.ApplicationLevel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import util.PreferenceHelper;

/**
 * The app's blocking client for the platform's REST backend ("readerapi"). Callers run it off the main thread
 * (AsyncTask, threads, coroutines on IO) and pass paths relative to the API root, with or without a leading "/":
 * "login", "/user/getById", "bs/organizations/{id}/categories/level/v2"; paths under "t/api/" live at the host root.
 * Every call carries the session as query parameters (orgId, userId, authToken, mobile, os, platform, version)
 * and the microservice token as the Authorization header, as errors.ApiClient's interceptor does.
 *
 * The host comes from the system property {@value #BACKEND_PROPERTY} (scheme://host[:port]); a run points it at
 * the backend stand-in. When it is set, URLs on the "*.example" hosts written in the code are sent to it too,
 * path and query kept ({@link #resolveUrl(String)}, also for the Retrofit/OkHttp clients).
 */
public class ApiClient {

    public static final String BACKEND_PROPERTY = "courses.backend";
    private static final String DEFAULT_BACKEND = "https://backend.example";
    private static final int TIMEOUT_MS = 30000;

    /** The backend's origin, without a trailing "/". */
    public static String backendOrigin() {
        // Trailing slashes are cut so joins never double them: a property ending in "host/" gives
        // the same origin as "host"; when it is unset, the default host is used.
        String origin = System.getProperty(BACKEND_PROPERTY, DEFAULT_BACKEND);
        while (origin.endsWith("/")) origin = origin.substring(0, origin.length() - 1);
        return origin;
    }

    /** The API root the relative paths resolve against. */
    public static String baseUrl() {
        return backendOrigin() + "/readerapi/";
    }

    /** Sends a URL on one of the code's "*.example" hosts to the backend setting of the run, when one is set. */
    public static String resolveUrl(String url) {
        // With no property set the URL comes back untouched, even for .example hosts; null passes
        // through as null.
        if (url == null || System.getProperty(BACKEND_PROPERTY) == null) return url;
        try {
            URL u = new URL(url);
            // Only hosts ending in .example are redirected; any other host, or a string that
            // cannot be parsed as a URL, is returned as given.
            if (!u.getHost().endsWith(".example")) return url;
            // getFile is the path plus the query, and the fragment is added back, so only scheme,
            // host and port are replaced by the origin.
            return backendOrigin() + u.getFile() + (u.getRef() != null ? "#" + u.getRef() : "");
        } catch (MalformedURLException e) {
            return url;
        }
    }

    static String urlFor(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return resolveUrl(path);
        while (path.startsWith("/")) path = path.substring(1);
        // Leading slashes are already gone, so "/t/api/x" and "t/api/x" both become
        // origin/t/api/x, while "/login" becomes origin/readerapi/login.
        if (path.startsWith("t/api/")) return backendOrigin() + "/" + path;
        return baseUrl() + path;
    }

    // ---- GET

    public static ApiResponse httpGet(String path, Map<String, ?> params) throws IOException {
        return httpGetAuthenticated(path, params, true);
    }

    /** withAuth false sends no user session (public data for logged-out users); the org is always sent. */
    public static ApiResponse httpGetAuthenticated(String path, Map<String, ?> params, boolean withAuth) throws IOException {
        // The session parameters are merged into the query before it is appended, so a path that
        // already has "?a=1" gets "&" and the rest.
        HttpURLConnection conn = open(withQuery(urlFor(path), query(params, withAuth)), "GET", withAuth);
        return read(conn);
    }

    public static ApiResponse get(String path, Map<String, ?> params) throws IOException {
        return httpGet(path, params);
    }

    public static ApiResponse get(String path, Map<String, ?> params, boolean withAuth) throws IOException {
        return httpGetAuthenticated(path, params, withAuth);
    }

    /** A full URL as given (e.g. a payment verify link), without the session. */
    public static ApiResponse httpGetUrl(String url) throws IOException {
        // withAuth false means no Authorization header, and no query is added, so nothing of the
        // session goes out with this request.
        return read(open(resolveUrl(url), "GET", false));
    }

    public static byte[] getBytes(String path, Map<String, ?> params) throws IOException {
        HttpURLConnection conn = open(withQuery(urlFor(path), query(params, true)), "GET", true);
        int code = conn.getResponseCode();
        // Unlike read, an error status becomes an IOException carrying the code and the error
        // body, since a byte array cannot carry a status.
        if (code >= 400) throw new IOException("HTTP " + code + " " + readAll(conn.getErrorStream()));
        return readBytes(conn.getInputStream());
    }

    public static InputStream openUrlStream(URL url) throws IOException {
        // No session parameters or headers are added; the returned stream belongs to the caller,
        // who must close it.
        URLConnection conn = new URL(resolveUrl(url.toString())).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn.getInputStream();
    }

    // ---- POST

    /** Form-encoded parameters; the session goes in the query as for GET. */
    public static ApiResponse httpPost(String path, Map<String, ?> params) throws IOException {
        // query(null, true) yields only the session parameters; the caller's params go in the form
        // body, so none of their keys appears twice.
        HttpURLConnection conn = open(withQuery(urlFor(path), query(null, true)), "POST", true);
        // encode skips null values, so such a key is left out of the body rather than sent empty.
        byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        return read(conn);
    }

    public static ApiResponse post(String path, Map<String, ?> params) throws IOException {
        return httpPost(path, params);
    }

    public static ApiResponse request(String path, Map<String, ?> params) throws IOException {
        return httpPost(path, params);
    }

    /** multipart/form-data: the parameters as fields and the bytes as the part "file". */
    public static ApiResponse uploadFile(String path, Map<String, String> params, byte[] data, String fileName, String mimeType)
            throws IOException {
        // A random UUID makes it practically certain that the boundary never occurs in the file
        // bytes, where it would cut the body short.
        String boundary = "----" + UUID.randomUUID();
        HttpURLConnection conn = open(withQuery(urlFor(path), query(null, true)), "POST", true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return read(conn);
    }

    /**
     * Signs the stored user in again (email and password, or the SSO token) and keeps the new session when it
     * belongs to the stored organisation.
     */
    public static ApiResponse login() throws JSONException {
        ApplicationLevel app = ApplicationLevel.getInstance();
        PreferenceHelper settings = PreferenceHelper.getInstance(app);
        HashMap<String, String> credentials = settings.getLoginCredentials();
        Map<String, String> params = new HashMap<>();
        // This status-0 placeholder is returned as is when SSO has no token or the request throws,
        // so callers get a non-200 status instead of an exception.
        ApiResponse response = new ApiResponse("", 0);
        if (settings.getOrgBoolean("ssoEnabled", false)) {
            if (settings.getSsoToken().isEmpty()) return response;
            params.put("email", settings.getSsoToken());
            params.put("password", "");
            params.put("group", "SSOTOKEN");
        } else {
            params.put("email", credentials.get("email"));
            params.put("password", credentials.get("password"));
        }
        params.put("app", "android");
        params.put("deviceId", app.getDeviceId());
        try {
            // The login request itself goes through httpPost, so it carries whatever session is
            // still stored, in its query and its header.
            response = httpPost("login", params);
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            return response;
        }
        // Only a 200 body is parsed; a missing _id, userId or authToken makes getString throw
        // JSONException to the caller, while the two optional tokens fall back to empty strings.
        if (response.getStatusCode() == 200) {
            JSONObject user = new JSONObject(response.getBody());
            // The new session is stored only when the returned _id equals the stored
            // organisation_id; otherwise the response comes back and no stored state changes.
            if (user.getString("_id").equals(credentials.get("organisation_id"))) {
                app.setOrganisationId(user.getString("_id"));
                app.setUserId(user.getString("userId"));
                app.setSessionToken(user.getString("authToken"));
                app.setMicroToken(user.optString("microserviceAuthToken"));
                app.setCommunityToken(user.optString("communityToken"));
            }
        }
        return response;
    }

    // ---- plumbing

    private static HttpURLConnection open(String url, String method, boolean withAuth) throws IOException {
        // Nothing is sent yet; the connection opens on the first getResponseCode or
        // getOutputStream call, so all headers must be set before then.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty("Accept", "application/json");
        if (withAuth) {
            String microToken = ApplicationLevel.getInstance().getMicroToken();
            // The header is set only for a non-empty token, so a session without one sends no
            // Authorization at all.
            if (!microToken.isEmpty()) conn.setRequestProperty("Authorization", microToken);
        }
        return conn;
    }

    /** The caller's parameters, then the session ones the caller did not set itself. */
    private static String query(Map<String, ?> params, boolean withAuth) {
        // LinkedHashMap keeps the caller's keys first, in their own order, and then the session
        // keys in the order they are added below.
        Map<String, Object> all = new LinkedHashMap<>();
        if (params != null) all.putAll(params);
        ApplicationLevel app = ApplicationLevel.getInstance();
        // orgId is sent even when withAuth is false; a caller's own orgId wins, e.g. params
        // {orgId: A} with B stored sends orgId=A.
        putIfAbsent(all, "orgId", app.getOrganisationId());
        if (withAuth) {
            putIfAbsent(all, "userId", app.getUserId());
            putIfAbsent(all, "authToken", app.getSessionId());
        }
        putIfAbsent(all, "mobile", "mobile");
        putIfAbsent(all, "os", "android");
        putIfAbsent(all, "platform", "android");
        putIfAbsent(all, "version", app.getClientVersion());
        return encode(all);
    }

    /** Appends the query to a URL that may already carry one. */
    private static String withQuery(String url, String query) {
        if (query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static void putIfAbsent(Map<String, Object> map, String key, String value) {
        // null and empty values are dropped, so a missing userId or version is left out rather
        // than sent as an empty parameter.
        if (value != null && !value.isEmpty() && !map.containsKey(key)) map.put(key, value);
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Values are written through String.valueOf, so numbers and booleans go as their
                // text; URLEncoder turns a space into "+".
                if (e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static ApiResponse read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            // An error status has no readable input stream, so the error stream is read instead;
            // it can be null, which readAll turns into an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new ApiResponse(readAll(in), code);
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        return in == null ? "" : new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        // try-with-resources closes the stream once it is drained; the 8192-byte chunk only sets
        // the size of each read.
        try (InputStream s = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = s.read(chunk)) != -1) buf.write(chunk, 0, n);
            return buf.toByteArray();
        }
    }
}
