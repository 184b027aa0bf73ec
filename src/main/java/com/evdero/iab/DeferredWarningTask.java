/*
 * Runnable that, when run, consumes the stored SKU through the shared static activity instance.
 */
package com.evdero.iab;

final class DeferredWarningTask implements Runnable {
    final String sku;
    
    DeferredWarningTask(final String sku) {
        this.sku = sku;
    }
    
    @Override
    public void run() {
        BaseIabActivity.instance.consumePurchase(this.sku);
    }
}
