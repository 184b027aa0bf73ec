/*
 * Listener for the normal consume flow: it logs the outcome and, on success, drops the consumed
 * SKU from the activity's purchase inventory.
 */
package com.evdero.iab;

class ConsumeFlowListener implements ConsumeFinishedListener {
    final BaseIabActivity activity;
    
    ConsumeFlowListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onConsumeFinished(final Purchase purchase, final IabResult result) {
        BaseIabActivity.logMessage("Consumption finished. Purchase: " + purchase + ", result: " + result);
        if (result.isSuccess()) {
            // The inventory can still be null when no inventory query has succeeded, so the erase
            // is skipped then; a failed result is only logged.
            if (this.activity.purchaseInventory != null) {
                this.activity.purchaseInventory.erasePurchase(purchase.getSku());
            }
            BaseIabActivity.logMessage("Consumption SUCCESS!");
        }
        BaseIabActivity.logMessage("End consumption flow.");
    }
}
