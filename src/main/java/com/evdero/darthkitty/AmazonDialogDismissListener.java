package com.evdero.darthkitty;

import android.content.DialogInterface;

/**
 * Retries authentication when the dialog is dismissed.
 */
final class AmazonDialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Attempt a retry.
        DKAmazon.networkUnavailable = false;
        // networkUnavailable is cleared before scheduling, so the retry runs with the flag reset.
        DKAmazon.getInstance().scheduleAuthenticationCallback();
    }
}
