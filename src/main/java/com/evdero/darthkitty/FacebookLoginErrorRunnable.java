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
        // Reports state 5, the same as a login cancel.
        DKFacebook.DKFacebookBroadcastOnSessionStateChanged(5);        
    }
}
