/*
 * Tells the server in the background that a course item is completed and passes the outcome to a
 * CompletionCallback on the main thread. onPreExecute signals the start, and doInBackground posts
 * the item's start time and records whether the server accepted it. onPostExecute then calls
 * exactly one of onItemCompleted, onError or onNoInternet.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import api.ApiClient;
import api.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.CompletionCallback;

public class MarkCompletedTask extends AsyncTask<Void, Void, String> {

    private final CompletionCallback listener;
    private final Context context;
    private final String courseId;
    private final String itemId;
    private boolean completed = false;
    private String msg;
    long startTime;

    public MarkCompletedTask(CompletionCallback listener, Context context, String courseId, String itemId,long startTime) {
        this.listener = listener;
        this.context = context;
        this.courseId = courseId;
        this.itemId = itemId;
        this.startTime = startTime;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Returns one of three codes: "no_internet" without making a request, "true" for a 200
        // response that parses, and "false" otherwise.
        if (!AppUtils.isNetworkConnected(context)) return "no_internet";
        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
        Map<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(startTime));
        try {
            apiResponse = ApiClient.httpPost("courses/" + courseId + "/items/" + itemId + "/completed", params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (apiResponse.getStatusCode() == 200) {
            try {
                JSONObject responseJson = new JSONObject(apiResponse.getBody());
                // A false response must carry a "message" field. If it is missing, the
                // JSONException turns the result into "false" and the listener gets the generic
                // error instead.
                completed = responseJson.getBoolean("response");
                if (!completed) msg = responseJson.getString("message");
                return "true";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "false";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.equalsIgnoreCase("true")) {
            // A "true" result still reaches onError when the server declined, passing on the
            // server's message.
            if (completed)
                listener.onItemCompleted(courseId, itemId);
            else
                listener.onError(msg);
        } else if (result.equalsIgnoreCase("no_internet")) {
            listener.onNoInternet();
        } else {
            listener.onError(ApplicationLevel.getInstance().getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onTaskStarted();
    }
}
