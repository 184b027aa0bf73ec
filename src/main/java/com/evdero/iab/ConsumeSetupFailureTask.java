/*
 * Runnable used when consuming is requested before setup is done. It reports only the first
 * purchase in the list to the single listener, with result code 3 and "Setup not complete".
 */
package com.evdero.iab;

import java.util.List;

class ConsumeSetupFailureTask implements Runnable {
    final GooglePlayHelper helper;
    final ConsumeFinishedListener listener;
    final List purchases;
    
    ConsumeSetupFailureTask(final GooglePlayHelper iabHelper, final ConsumeFinishedListener singleListener, final List objects) {
        this.helper = iabHelper;
        this.listener = singleListener;
        this.purchases = objects;
    }
    
    @Override
    public void run() {
        this.listener.onConsumeFinished((Purchase)this.purchases.get(0), new IabResult(3, "Setup not complete"));
    }
}
