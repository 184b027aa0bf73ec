/*
 * Serves the billing layer's request callback for Amazon builds by keeping handled request ids in
 * native code: a finished request's id is inserted there, and a lookup asks native code whether
 * that id is already stored.
 */
package com.evdero.hssandroid;

import com.amazon.device.iap.model.RequestId;
import com.evdero.iab.AmazonRequestCallback;

class IabRequestListener implements AmazonRequestCallback {

    final PBNativeActivity activity;

    IabRequestListener(PBNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestFinished(RequestId requestId) {
        PBNativeActivity.log("Insert: " + requestId);
        AppNativeCalls.insertRequestId( requestId.toString() );
    }

    @Override
    public boolean isRequestHandled(RequestId requestId) {
        PBNativeActivity.log("Contains? " + requestId);
        return AppNativeCalls.containsRequestId( requestId.toString() );
    }
}
