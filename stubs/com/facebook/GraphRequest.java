// Stand-in for the Facebook SDK core (com.facebook): the /me request, answered on the main thread with the signed-in user made from the access token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the Facebook SDK, which sends a Graph API request, this stub makes no network call:
     * it builds the user from the token's user id and only logs the requested fields.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = accessToken.getUserId();
                JSONObject me = new JSONObject();
                try {
                    me.put("id", userId);
                    me.put("name", "Facebook User " + userId);
                    me.put("email", userId + "@facebook.example");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                Log.i("FacebookGraph", "GET me fields=" + parameters.getString("fields") + " token=" + accessToken.getToken() + " -> " + me);
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
