/*
 * Listener for consumptions that end the bad-purchase flow: it logs the outcome, then removes the
 * SKU from the activity's purchase inventory.
 */
package com.evdero.iab;

class BadConsumeListener implements ConsumeFinishedListener {
    final BaseIabActivity activity;
    
    BadConsumeListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onConsumeFinished(final Purchase purchase, final IabResult result) {
        BaseIabActivity.logMessage("Bad Consumption finished. Purchase: " + purchase + ", result: " + result);
        // Runs whatever the result is, unlike ConsumeFlowListener, which erases only on success.
        this.activity.purchaseInventory.erasePurchase(purchase.getSku());
    }
}
