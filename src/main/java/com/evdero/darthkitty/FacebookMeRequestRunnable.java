/*
 * Starts an asynchronous Graph "me" request with the current access token. The result goes to
 * FacebookMeCallback, which queues the outcome tagged with callbackId.
 */
package com.evdero.darthkitty;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

final class FacebookMeRequestRunnable implements Runnable {

    /** The identifier for the callback. */
    final int callbackId;

    /**
     * Constructor.
     * @param callbackId The callback id.
     */
    FacebookMeRequestRunnable(final int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookMeCallback(this));
        Bundle parameters = new Bundle();
        // Limits the response to these four profile fields, given as one comma-separated string.
        parameters.putString("fields", "name, first_name, last_name, installed");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
