/*
 * Passes the JSON text of the "me" request to DKFacebook's success callback, under the id of the
 * request that started it.
 */
package com.evdero.darthkitty;

class FacebookMeSuccessRunnable implements Runnable {

    final FacebookMeCallback owner;
    final String json;
    
    FacebookMeSuccessRunnable(FacebookMeCallback facebookMeCallback, String json) {
        owner = facebookMeCallback;
        this.json = json;
    }

    @Override
    public void run() {
        DKFacebook.DKFacebookOnGetMeDidCompleteSuccess(owner.owner.callbackId, json);        
    }
}
