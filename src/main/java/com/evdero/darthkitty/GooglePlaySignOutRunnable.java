/*
 * Signs the player out through DKGooglePlay.activity.
 */
package com.evdero.darthkitty;

final class GooglePlaySignOutRunnable implements Runnable {
    @Override
    public void run() {
        DKGooglePlay.activity.signOut();
    }
}
