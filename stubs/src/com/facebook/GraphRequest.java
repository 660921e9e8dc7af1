// Stand-in for the Facebook SDK's com.facebook.GraphRequest (no Graph API here: a "me" request answers with
// the id of the signed-in account's token, or an empty response).
package com.facebook;

import android.os.Bundle;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private final AccessToken accessToken;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() { return parameters; }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    /**
     * Calls back at once, on the calling thread, with an object holding only an id; the Facebook
     * SDK runs the request in the background.
     */
    public void executeAsync() {
        JSONObject me = null;
        try {
            if (accessToken != null) me = new JSONObject().put("id", accessToken.getUserId());
        } catch (JSONException e) {
            me = null;
        }
        if (callback != null) callback.onCompleted(me, new GraphResponse(me));
    }
}
