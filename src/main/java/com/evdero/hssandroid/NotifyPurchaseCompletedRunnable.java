/*
 * Holds a purchase outcome until run, then traces the call and forwards the purchase, success flag
 * and developer payload to native code. The activity reports a failure as a null purchase with
 * false and the payload, so this task can carry a null purchase.
 */
package com.evdero.hssandroid;

import com.evdero.iab.Purchase;

// Task to run AppNativeCalls.notifyPurchaseCompleted
final class NotifyPurchaseCompletedRunnable implements Runnable {
    final Purchase purchase;
    final boolean isSuccessful;
    final String payload;

    NotifyPurchaseCompletedRunnable(Purchase purchase, boolean isSuccessful, String payload) {
        this.purchase = purchase;
        this.isSuccessful = isSuccessful;
        this.payload = payload;
    }

    @Override
    public void run() {
        AppNativeCalls.traceCall("notifyPurchaseCompleted");
        AppNativeCalls.AppNativeCallsNotifyPurchaseCompleted(purchase, isSuccessful, payload);
    }
}
