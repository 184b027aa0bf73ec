package com.evdero.darthkitty;

import com.evdero.iab.IabResult;
import com.evdero.iab.SetupFinishedListener;

/**
 * Forwards the setup result to the auth listener.
 */
class AmazonPurchaseCallback implements SetupFinishedListener {
    /** Reference to the owning helper. */
    final DKAmazonHelper helper;
    /** Listener for when the auth is completed. */
    final DKAmazonHelper.OnAmazonAuthListener listener;

    /**
     * Constructor.
     * @param amazonHelper Reference to the helper class.
     * @param listener Listener for callbacks when auth is done.
     */
    AmazonPurchaseCallback(DKAmazonHelper amazonHelper, DKAmazonHelper.OnAmazonAuthListener listener) {
        // The listener may be null, and then setup results are dropped.
        helper = amazonHelper;
        this.listener = listener;
    }

    @Override
    public void onSetupFinished(final IabResult result) {
        if (listener != null) {
            // result must not be null. The user id is forwarded even when setup failed.
            listener.onAmazonAuthCompleted(result.isSuccess(), result.getUserId());
        }
    }
}
