/*
 * Runnable used when a batch consume is requested before setup is done. It builds one result with
 * code 3 and "Setup not complete" per purchase, so the results line up index by index. An empty
 * list gives an empty result list.
 */
package com.evdero.iab;

import java.util.ArrayList;
import java.util.List;

class SetupFailedBatchTask implements Runnable {
    final GooglePlayHelper helper;
    final List purchases;
    final ConsumeMultiFinishedListener listener;
    
    SetupFailedBatchTask(final GooglePlayHelper helper, final List objects, final ConsumeMultiFinishedListener multiListener) {
        this.helper = helper;
        this.purchases = objects;
        this.listener = multiListener;
    }
    
    @Override
    public void run() {
        final List<IabResult> list = new ArrayList<IabResult>();
        for (int i = 0; i < this.purchases.size(); ++i) {
            list.add(new IabResult(3, "Setup not complete"));
        }
        this.listener.onConsumeMultiFinished(this.purchases, list);
    }
}
