/*
 * Starts a user-initiated Google Play sign-in on DKGooglePlay.activity.
 */
package com.evdero.darthkitty;

final class GooglePlaySignInRunnable implements Runnable {
    @Override
    public void run() {
        DKGooglePlay.activity.beginUserInitiatedSignIn();
    }
}
