package com.evdero.iab;

import com.amazon.device.iap.model.RequestId;

/**
 * Tracks store requests by RequestId: asks whether one was already handled, or marks it finished.
 */
public interface AmazonRequestCallback {
    void onRequestFinished(RequestId requestId);
    
    boolean isRequestHandled(RequestId requestId);
}
