/*
 * Runnable posted by ConsumeTask for the single listener. It reports only the first purchase and
 * the first result, reading the purchase list through the task.
 */
package com.evdero.iab;

import java.util.List;

class SingleConsumeResultTask implements Runnable {
    final ConsumeTask consumeTask;
    final List results;
    
    SingleConsumeResultTask(final ConsumeTask consumeTask, final List results) {
        this.consumeTask = consumeTask;
        this.results = results;
    }
    
    @Override
    public void run() {
        this.consumeTask.singleListener.onConsumeFinished((Purchase)this.consumeTask.purchases.get(0), (IabResult)this.results.get(0));
    }
}
