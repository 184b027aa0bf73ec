package com.evdero.iab;

/**
 * Calls launchPurchase on the static activity instance, which must be set when this runs.
 */
final class DeferredMessageTask implements Runnable {
    final String message;
    
    DeferredMessageTask(final String message) {
        this.message = message;
    }
    
    @Override
    public void run() {
        BaseIabActivity.instance.launchPurchase(this.message);
    }
}
