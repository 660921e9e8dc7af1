/*
 * Loads the user's blocked list in the background and hands it to a callback on the main thread.
 * doInBackground posts to "users/blocked" with no parameters and returns the raw body on HTTP 200,
 * or one of the markers "no_internet" or "false". onPostExecute parses that body with Gson into a
 * BlockedUserList and passes it to the listener, or shows a generic error toast for either marker.
 * The task's Context serves both the connectivity check and the toast.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import api.ApiClient;
import api.ApiResponse;

import com.civilstaphimachal.courses.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galridex.applicationlevel.ApplicationLevel;
import app.community.BlockedUserList;

import java.io.IOException;
import java.util.HashMap;

public class BlockedUsersTask extends AsyncTask<String, Void, String> {

    private final Context context;
    /**
     * Called only from onPostExecute, so on the main thread, and only after Gson has parsed the
     * body.
     */
    BlockedUsersListener listener;

    public BlockedUsersTask(Context context, BlockedUsersListener listener) {
        this.context = context;
        this.listener = listener;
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
            apiResponse = ApiClient.httpPost("users/blocked", params);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Any status other than 200 yields "false"; if the post threw IOException, the placeholder
        // response built above is the one tested here.
        if (apiResponse.getStatusCode() == 200) {
            return apiResponse.getResponse();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        ApplicationLevel applicationLevel = ApplicationLevel.getInstance();
        // "no_internet" and "false" both go to the toast rather than to the JSON parser. A
        // parse error is only logged and the listener is not called.
        if (!s.equalsIgnoreCase("false") && !s.equals("no_internet")) {
            try {
                BlockedUserList blockedUser = new Gson().fromJson(s,BlockedUserList.class);
                listener.onBlockedUsersLoaded(blockedUser);
            } catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong"), Toast.LENGTH_LONG).show();
        }
    }

    public interface BlockedUsersListener {
        void onBlockedUsersLoaded(BlockedUserList blockedUser);
    }

}
