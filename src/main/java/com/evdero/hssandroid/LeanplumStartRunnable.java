/*
 * Wraps a Leanplum.start call so it can be queued and run later with the current activity instance
 * and the given parameters.
 */
package com.evdero.hssandroid;

import com.leanplum.Leanplum;

import java.util.Map;

// Task to run Leanplum.start()
final class LeanplumStartRunnable implements Runnable {
    final Map params;

    LeanplumStartRunnable(Map params ) {
        this.params = params;
    }

    @Override
    public void run() {
        Leanplum.start(PBNativeActivity.getInstance(), params);
    }
}
