package com.evdero.iab;

import java.util.List;

/**
 * Delivers only the first purchase and its result. Both lists must be non-empty.
 */
class SingleConsumeResultTask implements Runnable {
    final ConsumeTask outer;
    final List results;
    
    SingleConsumeResultTask(final ConsumeTask h, final List consumedFinalResults) {
        this.outer = h;
        this.results = consumedFinalResults;
    }
    
    @Override
    public void run() {
        this.outer.singleListener.onConsumeFinished((Purchase)this.outer.purchases.get(0), (IabResult)this.results.get(0));
    }
}
