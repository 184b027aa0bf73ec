/*
 * Turns a finished Graph friends request into a queued FacebookFriendsResultRunnable that carries
 * the callback id, an error flag and the friends array as JSON text. DKFacebook is then told from
 * DKRunnableQueue rather than from this callback.
 */
package com.evdero.darthkitty;

import com.facebook.GraphRequest.GraphJSONArrayCallback;
import com.facebook.GraphResponse;

import org.json.JSONArray;

final class FacebookFriendsCallback implements GraphJSONArrayCallback {

    final int callbackId;

    /**
     * Constructor.
     * @param callbackId The callback id.
     */
    FacebookFriendsCallback(final int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void onCompleted(JSONArray friends, GraphResponse response) {
        // The array is missing when the request failed
        String jsonTxt = friends == null ? "" : friends.toString();
        // A reported error decides the outcome even when an array did come back.
        boolean hasError = (response.getError() != null);

        DKRunnableQueue.queueRunnable(new FacebookFriendsResultRunnable(this,
                    hasError, jsonTxt));
    }
}
