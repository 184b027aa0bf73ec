/*
 * Calls refreshSignIn on DKGooglePlay's static activity when run.
 */
package com.evdero.darthkitty;

final class GooglePlayRefreshRunnable implements Runnable {
    @Override
    public void run() {
        // Hands the login refresh over to the activity.
        DKGooglePlay.activity.refreshSignIn();
    }
}
