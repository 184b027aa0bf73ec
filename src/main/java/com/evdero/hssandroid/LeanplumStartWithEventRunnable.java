/*
 * Defers a Leanplum.start call that passes an event name along with the parameter map; the
 * activity is looked up through getInstance when the task runs, not when it is built.
 */
package com.evdero.hssandroid;

import com.leanplum.Leanplum;

import java.util.Map;

// Task to run Leanplum.start() with a name and parameters
final class LeanplumStartWithEventRunnable implements Runnable {
    final String eventName;
    final Map params;

    LeanplumStartWithEventRunnable(String eventName, Map params ) {
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public void run() {
        Leanplum.start(PBNativeActivity.getInstance(), eventName, params);
    }
}
