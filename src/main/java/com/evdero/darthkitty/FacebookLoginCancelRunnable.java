package com.evdero.darthkitty;

class FacebookLoginCancelRunnable implements Runnable {

    final FacebookLoginCallback owner;
    
    /**
     * Constructor.
     */
    FacebookLoginCancelRunnable(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reports the same state as a login error.
        DKFacebook.DKFacebookBroadcastOnSessionStateChanged(DKFacebook.DK_FB_SESSION_STATE_CLOSED_LOGIN_FAILED);        
    }
}
