// Stand-in for the Facebook SDK's GraphRequest (not the real SDK): answers /me and /me/friends
// from StandInUser.current, with only the fields asked, posted to the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback me, GraphJSONArrayCallback friends) {
        this.accessToken = accessToken;
        this.meCallback = me;
        this.friendsCallback = friends;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This returns nothing, where the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer();
            }
        });
    }

    private void answer() {
        AccessToken live = AccessToken.getCurrentAccessToken();
        StandInUser user = StandInUser.current;
        String error = null;
        if (accessToken == null || live == null || !live.getToken().equals(accessToken.getToken())
                || user == null || !user.id.equals(accessToken.getUserId())) {
            error = "An active access token of the current user is needed";
        }
        JSONObject me = null;
        JSONArray friends = null;
        if (error == null) {
            try {
                List<String> fields = fields();
                if (meCallback != null) {
                    me = user.toJson(fields);
                } else {
                    // This stub lists every friend of the user and checks no permissions; the
                    // Graph API returns only friends who use the app, and only with the
                    // user_friends permission.
                    friends = new JSONArray();
                    for (StandInUser f : user.friends) {
                        friends.put(f.toJson(fields));
                    }
                }
            } catch (JSONException e) {
                error = e.getMessage();
            }
        }
        GraphResponse response = new GraphResponse(error == null ? null : new FacebookException(error));
        if (meCallback != null) {
            meCallback.onCompleted(me, response);
        } else {
            friendsCallback.onCompleted(friends, response);
        }
    }

    /** The "fields" parameter split on commas and trimmed; "id,name" when not given. */
    private List<String> fields() {
        String asked = parameters == null ? null : parameters.getString("fields");
        List<String> fields = new ArrayList<String>();
        for (String f : (asked == null ? "id,name" : asked).split(",")) {
            if (f.trim().length() > 0) {
                fields.add(f.trim());
            }
        }
        return fields;
    }
}
