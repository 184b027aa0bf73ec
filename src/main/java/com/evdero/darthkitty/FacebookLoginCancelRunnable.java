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
        // Reports state 5, the same as a login error.
        DKFacebook.DKFacebookBroadcastOnSessionStateChanged(5);        
    }
}
