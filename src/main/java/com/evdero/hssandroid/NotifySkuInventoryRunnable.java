/*
 * Holds the loaded SKU inventory and, when run, traces the call and hands it to native code; the
 * activity reports it only after a successful load with a non-null inventory.
 */
package com.evdero.hssandroid;

import com.evdero.iab.Inventory;

// Task to run AppNativeCalls.notifySkuInventoryLoaded
final class NotifySkuInventoryRunnable implements Runnable {
    final Inventory inventory;

    NotifySkuInventoryRunnable(Inventory inventory ) {
        this.inventory = inventory;
    }

    @Override
    public void run() {
        AppNativeCalls.traceCall("notifySkuInventoryLoaded");
        AppNativeCalls.AppNativeCallsNotifySkuInventoryLoaded(inventory);
    }
}
