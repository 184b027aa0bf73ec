/*
 * Delivers a friends result to DKFacebook. A failed request calls the error callback with code 0,
 * and any other calls the success callback with the JSON text, both keyed by the owning callback's
 * id.
 */
package com.evdero.darthkitty;

class FacebookFriendsResultRunnable implements Runnable {

    final FacebookFriendsCallback owner;
    final boolean hasError;
    final String json;

    FacebookFriendsResultRunnable(FacebookFriendsCallback facebookFriendsCallback, boolean error, String jsonTxt) {
        owner = facebookFriendsCallback;
        hasError = error;
        json = jsonTxt;
    }

    @Override
    public void run() {
        DKFacebook.log("DKFacebook::run()");
        if (hasError) {
            DKFacebook.log("DKFacebookOnGetFriendsDidCompleteError");
            DKFacebook.DKFacebookOnGetFriendsDidCompleteError(owner.callbackId, 0);
        } else {
            DKFacebook.log("DKFacebookOnGetFriendsDidCompleteSuccess!");
            // The text can be empty when no array came back yet no error was reported.
            DKFacebook.DKFacebookOnGetFriendsDidCompleteSuccess(owner.callbackId, json);
        }
    }
}
