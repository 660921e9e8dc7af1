/*
 * Reports a comment as abuse on a background thread and shows the outcome on the UI thread.
 * doInBackground posts the activity id, the reason and the current user id to
 * comments/{id}/reportabuse and reduces the outcome to a result string. onPostExecute maps
 * "no_internet", "Auth token do not match", "true" and anything else to a toast, the second-login
 * message followed by finishing the activity, or a confirmation dialog. The stored context is cast
 * to Activity and to AppCompatActivity there.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import api.ApiClient;
import api.ApiResponse;
import app.reader.ui.ReportBlockDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReportCommentTask extends AsyncTask<String, Void, String> {

    private final Context context;


    public ReportCommentTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * params[0] is the comment id placed in the path, params[1] the activity id and params[2] the
     * reason. Fewer than three arguments throw ArrayIndexOutOfBoundsException.
     */
    @Override
    protected String doInBackground(String... params) {

        // Connectivity is checked against the application object, not the stored context.
        if (!AppUtils.isNetworkConnected(ApplicationLevel.getInstance())) {
            return "no_internet";
        }

        ApiResponse response;

        Map<String, Object> postData = new HashMap<>();

        postData.put("activityId", params[1]);
        postData.put("reason", params[2]);
        postData.put("userId", ApplicationLevel.getInstance().getUserId());

        try {
            response =
                    ApiClient.httpPost("comments/" + params[0] + "/reportabuse", postData);
        } catch (IllegalStateException | IOException e) {
            // Request failures become "false" and end in the generic error toast.
            e.printStackTrace();
            return "false";
        }

        // The token-mismatch body is checked before the status code, so it takes effect even on a
        // 200 response.
        if (response.getBody().equals("Auth token do not match")) {
            return "Auth token do not match";
        }

        if (response.getStatusCode() != 200) {
            return "false";
        } else {
            return "true";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        switch (result) {
            case "no_internet":
                Toast.makeText(context,
                        ApplicationLevel.getInstance().getLocalizedString(R.string.no_internet_connection2,
                                "no_internet_connection2"),
                        Toast.LENGTH_SHORT).show();
                break;
            case "Auth token do not match":
                // This case calls cancel(true), shows the second-login message and finishes the
                // hosting activity, so the context must be an Activity.
                cancel(true);
                AppUtils.showSecondLoginMessage(context);
                ((Activity) context).finish();
                break;
            case "true":

                // Success shows a non-cancelable ReportBlockDialog with
                // IS_COMMENT_REPORTED_SUCCESS set to true. The cast requires an AppCompatActivity
                // context.
                ReportBlockDialog reportBlockDialog = new ReportBlockDialog();
                reportBlockDialog.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_COMMENT_REPORTED_SUCCESS", true);
                reportBlockDialog.setArguments(bundle);
                reportBlockDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");

                break;
            default:
                Toast.makeText(context, ApplicationLevel.getInstance().getLocalizedString(R.string.somethingwentwrong
                        , "somethingwentwrong"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
