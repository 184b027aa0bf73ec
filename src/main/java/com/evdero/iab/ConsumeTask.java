/*
 * Consumes a list of purchases through GooglePlayHelper, then posts the outcomes to the listeners
 * on the given Handler's thread. Results are collected in purchase order, so results.get(i)
 * belongs to purchases.get(i).
 */
package com.evdero.iab;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {
    final GooglePlayHelper helper;
    final List purchases;
    final ConsumeFinishedListener singleListener;
    final ConsumeMultiFinishedListener multiListener;
    final Handler handler;

    ConsumeTask(final GooglePlayHelper helper, final List purchases, final ConsumeFinishedListener singleListener, final Handler handler, final ConsumeMultiFinishedListener multiListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.singleListener = singleListener;
        this.handler = handler;
        this.multiListener = multiListener;
    }
    
    @Override
    public void run() {
        final List<IabResult> list = new ArrayList<IabResult>();
        for (final Purchase purchase : (List<Purchase>) this.purchases) {
            // An IabException is caught per purchase and its carried result recorded, so one
            // failed consume does not stop the rest of the batch.
            try {
                this.helper.consume(purchase);
                list.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            }
            catch (IabException iabException) {
                list.add(iabException.getResult());
            }
        }
        // Runs after the whole loop, once every purchase has been tried and before any listener is
        // notified.
        this.helper.finishBatch();
        // Both listeners may be set, and each then gets its own posted task sharing the same
        // result list.
        if (this.singleListener != null) {
            this.handler.post(new SingleConsumeResultTask(this, list));
        }
        if (this.multiListener != null) {
            this.handler.post(new MultiConsumeResultTask(this, list));
        }
    }
}
