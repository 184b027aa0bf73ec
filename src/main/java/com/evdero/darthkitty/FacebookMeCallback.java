/*
 * Splits a finished "me" Graph request into a queued error runnable or success runnable. The id
 * they report is read from the FacebookMeRequestRunnable held in owner.
 */
package com.evdero.darthkitty;

import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Callback for Me Request
 *
 */
class FacebookMeCallback implements GraphJSONObjectCallback {

    final FacebookMeRequestRunnable owner;
    /**
     * Constructor.
     * @param facebookMeRequestRunnable Pointer to calling instance.
     */
    FacebookMeCallback(FacebookMeRequestRunnable facebookMeRequestRunnable) {
        owner = facebookMeRequestRunnable;
    }

    @Override
    public void onCompleted(JSONObject jsonResult, GraphResponse response) {
        
        // On error it returns before jsonResult is read, so only a successful response is turned
        // into JSON text for the success runnable.
        if(response.getError() != null) {
            DKRunnableQueue.queueRunnable(new FacebookMeErrorRunnable(this));
            return;
        }
        
        final String data = jsonResult.toString(); 
        DKRunnableQueue.queueRunnable(new FacebookMeSuccessRunnable(this, data));
    }

}
