/*
 * Carries a loaded inventory of owned purchases and, when run, traces the call and passes that
 * same inventory object on to native code.
 */
package com.evdero.hssandroid;

import com.evdero.iab.Inventory;

// Task to run AppNativeCalls.notifyBoughtInventoryLoaded
final class NotifyBoughtInventoryRunnable implements Runnable {
    final Inventory inventory;

    NotifyBoughtInventoryRunnable(Inventory inventory ) {
        this.inventory = inventory;
    }

    @Override
    public void run() {
        AppNativeCalls.traceCall("notifyBoughtInventoryLoaded");
        AppNativeCalls.AppNativeCallsNotifyBoughtInventoryLoaded(inventory);
    }
}
