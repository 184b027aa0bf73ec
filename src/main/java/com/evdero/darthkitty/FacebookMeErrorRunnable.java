/*
 * Reports a failed "me" request to DKFacebook with error code 0. It reaches the callback id
 * through the callback's owning request runnable.
 */
package com.evdero.darthkitty;

class FacebookMeErrorRunnable implements Runnable {

    final FacebookMeCallback owner;
    
    /**
     * Constructor.
     * @param facebookMeCallback Pointer to calling instance.
     */
    FacebookMeErrorRunnable(FacebookMeCallback facebookMeCallback) {
        owner = facebookMeCallback;
    }

    @Override
    public void run() {
        DKFacebook.DKFacebookOnGetMeDidCompleteError(owner.owner.callbackId, 0);
    }
}
