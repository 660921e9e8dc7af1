/*
 * Reports a user on a background thread and shows the result on the UI thread. doInBackground
 * posts the reason and, when present, a course id to users/{id}/reportuser/. It returns
 * "no_internet" when offline, "true" only for status 200, and "false" otherwise. onPostExecute
 * shows a success dialog for "true" and a long toast for everything else.
 */
package app.util;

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

public class ReportUserTask extends AsyncTask<String, Void, String> {

    private final Context context;

    public ReportUserTask(Context context) {
        super();
        this.context = context;

    }

    /**
     * params[0] is the user id in the path, params[1] an optional course id sent only when
     * non-empty, and params[2] the reason.
     */
    @Override
    protected String doInBackground(String... params) {
        String url;
        if (!AppUtils.isNetworkConnected(context)) {
            return "no_internet";
        }

        // A placeholder response is built before the request. When httpPost throws IOException,
        // the status check below reads the placeholder's status code instead.
        ApiResponse response = new ApiResponse("", AppUtils.retryCount);

        url = "users/" + params[0] + "/reportuser/";

        Map<String, Object> postData = new HashMap<>();

        try {
            if (!TextUtils.isEmpty(params[1])) postData.put("courseId", params[1]);
            postData.put("reason", params[2]);

            response = ApiClient.httpPost(url, postData);

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response.getStatusCode() == 200) {
            return "true";
        } else {
            return "false";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();

        // Results are compared ignoring case. Anything other than "true" or "no_internet" shows
        // the generic error toast.
        if (result.equalsIgnoreCase("true")) {

            ReportBlockDialog reportBlockDialog = new ReportBlockDialog();
            reportBlockDialog.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_USER_REPORTED_SUCCESS", true);
            reportBlockDialog.setArguments(bundle);
            // Success requires an AppCompatActivity context for the fragment manager. The dialog
            // carries IS_USER_REPORTED_SUCCESS and cannot be cancelled.
            reportBlockDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
        } else {
            if (result.equalsIgnoreCase("no_internet")) {
                Toast.makeText(context,
                        applicationLevel.getLocalizedString(R.string.no_internet_connection2,
                                "no_internet_connection2"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context,
                        applicationLevel.getLocalizedString(R.string.somethingwentwrong,
                                "somethingwentwrong"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
