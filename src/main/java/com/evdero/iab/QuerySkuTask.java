/*
 * Runnable that starts an asynchronous SKU inventory query for the activity's SKU list. It uses
 * the listener that selectListener picks for the helper's market type and refresh flag.
 */
package com.evdero.iab;

import android.util.Log;

class QuerySkuTask implements Runnable {
    final BaseIabActivity activity;
    final boolean forceRefresh;
    
    QuerySkuTask(final BaseIabActivity mainActivity, final boolean forceRefresh) {
        this.activity = mainActivity;
        this.forceRefresh = forceRefresh;
    }
    
    @Override
    public void run() {
        // A null SKU list is logged as an error and nothing is queried. A null iabHelper skips the
        // query silently.
        if (this.activity.skus == null) {
            Log.e("BaseIabActivity", "No inventory SKUs to retrieve in querySkuInventoryAsync -> run() call");
            return;
        }
        if (this.activity.iabHelper != null) {
            final InventoryListener listener = this.activity.selectListener(this.activity.iabHelper.getMarketType(), this.forceRefresh);
            this.activity.iabHelper.queryInventoryAsync(this.forceRefresh, this.activity.skus, listener);
        }
    }
}
