package com.evdero.iab;

/**
 * Calls consumePurchase on the static activity instance, which must be set when this runs.
 */
final class DeferredWarningTask implements Runnable {
    final String message;
    
    DeferredWarningTask(final String message) {
        this.message = message;
    }
    
    @Override
    public void run() {
        BaseIabActivity.instance.consumePurchase(this.message);
    }
}
