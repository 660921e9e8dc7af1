/*
 * Reports a feed post as abuse on a background thread and shows the outcome on the UI thread.
 * doInBackground posts the reason, the current user id and, when given, a course id to
 * /feeds/{id}/reportabuse. It then reduces the reply to "no_internet", "Auth token do not match",
 * "true" or "false". onPostExecute turns these into a toast, the second-login message with the
 * activity finished, or a success dialog.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ReportPostTask extends AsyncTask<String, Void, String> {

    private final Context context;

    public ReportPostTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * params[0] is the post id used in the path, params[1] an optional course id sent only when
     * non-empty, and params[2] the reason.
     */
    @Override
    protected String doInBackground(String... params) {

        // Connectivity is checked with the stored context.
        if (!AppUtils.isNetworkConnected(context)) {
            return "no_internet";
        }

        ApiResponse response;

        Map<String, Object> postData = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(params[1])) postData.put("courseId", params[1]);
            postData.put("reason", params[2]);
            postData.put("userId", ApplicationLevel.getInstance().getUserId());

            response = ApiClient.httpPost("/feeds/" + params[0] + "/reportabuse", postData);

        } catch (IllegalStateException | IOException e) {
            // An IllegalStateException or IOException from building or sending the request gives
            // "false", which shows the generic error toast.
            e.printStackTrace();
            return "false";
        }

        // A body equal to the token-mismatch text is returned before the status code is looked at.
        if (response.getBody().equals("Auth token do not match")) {
            return "Auth token do not match";
        }

        // Any status other than 200 counts as failure.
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
                // Needs an Activity context, because the hosting activity is finished after the
                // second-login message.
                cancel(true);
                AppUtils.showSecondLoginMessage(context);
                ((Activity) context).finish();
                break;
            case "true":

                // Success opens a non-cancelable ReportBlockDialog with IS_POST_REPORTED_SUCCESS
                // set to true. The context must be an AppCompatActivity so its fragment manager
                // can host the dialog.
                ReportBlockDialog reportBlockDialog = new ReportBlockDialog();
                reportBlockDialog.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_POST_REPORTED_SUCCESS", true);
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
