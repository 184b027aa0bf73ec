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
        // Reports state 3 for a successful login.
        DKFacebook.DKFacebookBroadcastOnSessionStateChanged(3);        
    }
}
