package com.evdero.iab;

/**
 * Runs queryInventory later with the captured flag, on whatever thread runs this task.
 */
class DeferredQueryTask implements Runnable {
    final BaseIabActivity activity;
    final boolean flag;
    
    DeferredQueryTask(final BaseIabActivity mainActivity, final boolean booleanValue) {
        this.activity = mainActivity;
        this.flag = booleanValue;
    }
    
    @Override
    public void run() {
        this.activity.queryInventory(this.flag);
    }
}
