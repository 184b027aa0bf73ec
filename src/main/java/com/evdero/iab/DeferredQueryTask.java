/*
 * Runnable that re-runs the activity's inventory query later, passing along the refresh flag it
 * was built with.
 */
package com.evdero.iab;

class DeferredQueryTask implements Runnable {
    final BaseIabActivity activity;
    final boolean refresh;
    
    DeferredQueryTask(final BaseIabActivity mainActivity, final boolean refresh) {
        this.activity = mainActivity;
        this.refresh = refresh;
    }
    
    @Override
    public void run() {
        this.activity.queryInventory(this.refresh);
    }
}
