package com.evdero.darthkitty;

class FacebookLoginErrorRunnable implements Runnable {

    final FacebookLoginCallback owner;
    
    /**
     * Constructor.
     */
    FacebookLoginErrorRunnable(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reports the same state as a login cancel.
        DKFacebook.DKFacebookBroadcastOnSessionStateChanged(DKFacebook.DK_FB_SESSION_STATE_CLOSED_LOGIN_FAILED);        
    }
}
