/*
 * Runnable that reports a failed store purchase to the helper's purchaseListener. It passes result
 * code 6 with "Failed purchase.", the purchase, and the request id string as extraData.
 */
package com.evdero.iab;

class AmazonFailedPurchaseTask implements Runnable {
    final AmazonHelper helper;
    final Purchase purchase;
    final String requestId;
    
    AmazonFailedPurchaseTask(final AmazonHelper helper, final Purchase purchase, final String requestId) {
        this.helper = helper;
        this.purchase = purchase;
        this.requestId = requestId;
    }
    
    @Override
    public void run() {
        this.helper.purchaseListener.onPurchaseFinished(new IabResult(6, "Failed purchase."), this.purchase, this.requestId);
    }
}
