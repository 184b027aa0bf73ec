/*
 * Runnable that reports a completed purchase with result code 0 to the helper's purchaseListener.
 * Unlike AmazonPurchaseSuccessTask, extraData is always null.
 */
package com.evdero.iab;

class AmazonSuccessTask implements Runnable {
    final AmazonHelper helper;
    final Purchase purchase;
    
    AmazonSuccessTask(final AmazonHelper helper, final Purchase purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }
    
    @Override
    public void run() {
        this.helper.purchaseListener.onPurchaseFinished(new IabResult(0, "Purchase complete."), this.purchase, null);
    }
}
