/*
 * Runnable posted by ConsumeTask that hands the multi listener the task's full purchase list
 * together with the matching results.
 */
package com.evdero.iab;

import java.util.List;

class MultiConsumeResultTask implements Runnable {
    final ConsumeTask consumeTask;
    final List results;
    
    MultiConsumeResultTask(final ConsumeTask consumeTask, final List results) {
        this.consumeTask = consumeTask;
        this.results = results;
    }
    
    @Override
    public void run() {
        this.consumeTask.multiListener.onConsumeMultiFinished(this.consumeTask.purchases, this.results);
    }
}
