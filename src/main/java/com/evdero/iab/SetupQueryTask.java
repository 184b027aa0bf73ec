/*
 * Runnable queued after a successful setup. It loads the SKU list first, so the list is in place
 * before the non-refresh inventory request that follows.
 */
package com.evdero.iab;

class SetupQueryTask implements Runnable {
    final SetupListener setupListener;
    
    SetupQueryTask(final SetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void run() {
        this.setupListener.activity.loadSkus();
        this.setupListener.activity.requestInventory(false);
    }
}
