/*
 * Sends a POST to "users/<first arg>/<second arg>" in the background and tells the user only when
 * it fails. doInBackground reduces the outcome to "true" for HTTP 200, "no_internet" when no
 * network is connected, or "false" otherwise. onPostExecute stays silent for "true" and shows a
 * matching toast for the other two.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import api.ApiClient;
import api.ApiResponse;

import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;

import java.io.IOException;
import java.util.HashMap;

public class ConnectionCheckTask extends AsyncTask<String, Void, String> {

    private final Context context;

    public ConnectionCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        String response = "false";

        if (!AppUtils.isNetworkConnected(context)) {
            return "no_internet";
        }
        ApiResponse apiResponse = new ApiResponse("", AppUtils.retryCount);
        HashMap<String, String> params = new HashMap<>();

        try {
            apiResponse = ApiClient.httpPost("users/" + strings[0] + "/" + strings[1], params);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (apiResponse.getStatusCode() == 200) {
            response = "true";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        // The comparisons ignore case, though doInBackground only returns these exact lowercase
        // strings.
        if (!s.equalsIgnoreCase("true")) {
            if (s.equalsIgnoreCase("no_internet")) {
                Toast.makeText(context, applicationLevel.getLocalizedString(R.string.no_internet_connection2, "no_internet_connection2"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();

            }
        }
    }
}
