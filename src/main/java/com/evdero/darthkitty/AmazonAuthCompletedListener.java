/*
 * Records the Amazon account once authentication ends. Failure clears DKAmazon.accountEmail to an
 * empty string, success stores the email behind an "A:" prefix, and in either case the
 * authentication callback is scheduled afterwards.
 */
package com.evdero.darthkitty;

import android.util.Log;

/**
 * Stores the Amazon account after authentication and schedules the auth callback.
 */
final class AmazonAuthCompletedListener implements DKAmazonHelper.OnAmazonAuthListener {
    @Override
    public void onAmazonAuthCompleted(boolean success, String email) {
        Log.d("DKAmazon", "onAmazonAuthCompleted: " + email + " " + success);
        if (!success) {
            DKAmazon.accountEmail = "";
        } else {
            DKAmazon.accountEmail = "A:" + email;
        }
        DKAmazon.getInstance().scheduleAuthenticationCallback();
    }
}
