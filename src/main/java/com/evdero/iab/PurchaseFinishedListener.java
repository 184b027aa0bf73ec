package com.evdero.iab;

/**
 * The Amazon tasks pass null info for an unavailable item, and a null string on plain success.
 */
public interface PurchaseFinishedListener {
    /**
     * Called to notify that an in-app purchase finished.
     *
     * @param result The result of the purchase.
     * @param info The purchase information (may be null)
     *
     * @param extraData Additional data about the request (may be null).
     */
    public void onPurchaseFinished(IabResult result, Purchase info, String extraData);

}
