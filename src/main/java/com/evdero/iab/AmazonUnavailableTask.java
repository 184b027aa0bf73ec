/*
 * Runnable that tells the helper's purchaseListener an item is unavailable. It sends result code
 * 4, a null purchase, and the request id as extraData.
 */
package com.evdero.iab;

class AmazonUnavailableTask implements Runnable {
    final AmazonHelper helper;
    final String requestId;
    
    AmazonUnavailableTask(final AmazonHelper helper, final String requestId) {
        this.helper = helper;
        this.requestId = requestId;
    }
    
    @Override
    public void run() {
        this.helper.purchaseListener.onPurchaseFinished(new IabResult(4, "Purchase item unavailable."), null, this.requestId);
    }
}
