/*
 * Runnable that, when run, starts the purchase flow for its SKU on the shared static activity
 * instance.
 */
package com.evdero.iab;

final class DeferredMessageTask implements Runnable {
    final String sku;
    
    DeferredMessageTask(final String sku) {
        this.sku = sku;
    }
    
    @Override
    public void run() {
        BaseIabActivity.instance.launchPurchase(this.sku);
    }
}
