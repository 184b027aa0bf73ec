/*
 * Runnable that reports a completed purchase to the helper's purchaseListener with result code 0
 * and "Purchase complete.".
 */
package com.evdero.iab;

import com.amazon.device.iap.model.RequestId;

class AmazonPurchaseSuccessTask implements Runnable {
    final AmazonHelper helper;
    final Purchase purchase;
    final RequestId requestId;
    
    AmazonPurchaseSuccessTask(final AmazonHelper helper, final Purchase purchase, final RequestId requestId) {
        this.helper = helper;
        this.purchase = purchase;
        this.requestId = requestId;
    }
    
    @Override
    public void run() {
        // The store's RequestId object is turned into extraData through its toString, so the
        // listener sees that text rather than the object.
        this.helper.purchaseListener.onPurchaseFinished(new IabResult(0, "Purchase complete."), this.purchase, this.requestId.toString());
    }
}
