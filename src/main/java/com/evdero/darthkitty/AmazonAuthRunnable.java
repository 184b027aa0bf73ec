/*
 * Reports the result of an account check through DKAmazon's static members. A non-empty
 * accountEmail counts as success. Otherwise a set networkUnavailable flag is cleared and shown as
 * a dialog, and if neither applies the failure callback runs.
 */
package com.evdero.darthkitty;

class AmazonAuthRunnable implements Runnable {
    final DKAmazon amazon;

    AmazonAuthRunnable(DKAmazon dkAmazon)
    {
        amazon = dkAmazon;
    }

    @Override
    public void run() {
        boolean authenticated = DKAmazon.accountEmail != null && DKAmazon.accountEmail.length() > 0;
        if (authenticated)
        {
            DKAmazon.authenticateSuccess(DKAmazon.accountEmail);
        }
        else
        {
            if (DKAmazon.networkUnavailable) {
                DKAmazon.networkUnavailable = false;
                DKAmazon.showNetworkUnavailableDialog();
            } else {
                DKAmazon.authenticateFailure();
            }
        }
    }
}
