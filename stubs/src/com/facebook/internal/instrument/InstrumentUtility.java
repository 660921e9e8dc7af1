// Stand-in for the Facebook SDK's com.facebook.internal.instrument.InstrumentUtility: ANR reports are JSON files in
// <filesDir>/instrument named anr_log_<time>.json. There is no Graph API here, so sending answers with an error
// response (nothing is cleared).
package com.facebook.internal.instrument;

import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import java.io.File;
import org.json.JSONArray;

public final class InstrumentUtility {
    public static final String ANR_REPORT_PREFIX = "anr_log_";

    private InstrumentUtility() { }

    public static File getInstrumentReportDir() {
        File dir = new File(FacebookSdk.getApplicationContext().getCacheDir(), "instrument");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File[] listAnrReportFiles() {
        File[] files = getInstrumentReportDir().listFiles((d, name) -> name.startsWith(ANR_REPORT_PREFIX) && name.endsWith(".json"));
        return files != null ? files : new File[0];
    }

    /** The main thread's stack as one string (one frame per line). */
    public static String getStackTrace(Thread thread) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : thread.getStackTrace()) sb.append(e.toString()).append('\n');
        return sb.toString();
    }

    /** Whether the thread is running code of the Facebook SDK (only such ANRs are reported). */
    public static boolean isSDKRelatedThread(Thread thread) {
        for (StackTraceElement e : thread.getStackTrace()) {
            if (e.getClassName().startsWith("com.facebook.")) return true;
        }
        return false;
    }

    /**
     * Sends nothing and always answers with an error response, unlike the SDK, which posts the
     * reports to the Graph API.
     */
    public static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
        if (callback != null) {
            callback.onCompleted(new GraphResponse(null, new FacebookRequestError("Graph API not available")));
        }
    }
}
