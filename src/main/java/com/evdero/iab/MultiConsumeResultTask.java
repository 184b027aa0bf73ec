package com.evdero.iab;

import java.util.List;

/**
 * Hands the full purchase list and its index-aligned results to the multi listener.
 */
class MultiConsumeResultTask implements Runnable {
    final ConsumeTask outer;
    final List results;
    
    MultiConsumeResultTask(final ConsumeTask h, final List multiConsumeFinalResults) {
        this.outer = h;
        this.results = multiConsumeFinalResults;
    }
    
    @Override
    public void run() {
        this.outer.multiListener.onConsumeMultiFinished(this.outer.purchases, this.results);
    }
}
