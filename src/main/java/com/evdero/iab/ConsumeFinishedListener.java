package com.evdero.iab;

/**
 * Callback for a single consume, also used when setup is not complete.
 */
public interface ConsumeFinishedListener {

    /**
     * Called when consumption completes.
     *
     * @param purchase The purchase that was (attempted to be) consumed.
     * @param result The result of the consumption
     */
    public void onConsumeFinished(Purchase purchase, IabResult result);

}
