/*
 * When the queued login success runs, broadcasts the open session state to DKFacebook.
 */
package com.evdero.darthkitty;

class FacebookLoginSuccessRunnable implements Runnable {

    final FacebookLoginCallback owner;
    
    /**
     * Constructor.
     */
    FacebookLoginSuccessRunnable(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DKFacebook.DKFacebookBroadcastOnSessionStateChanged(DKFacebook.DK_FB_SESSION_STATE_OPEN);        
    }
}
