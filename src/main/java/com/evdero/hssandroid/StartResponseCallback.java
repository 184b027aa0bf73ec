/*
 * Marks the Leanplum start response as received, whether the start succeeded or failed, so
 * setUpHelper returns true afterwards.
 */
package com.evdero.hssandroid;

import com.leanplum.callbacks.StartCallback;

class StartResponseCallback extends StartCallback {

    final PBNativeActivity activity;

    StartResponseCallback(PBNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success) {
        PBNativeActivity.log("onResponse: " + success);
        PBNativeActivity.startResponseReceived = true;
    }
}
