package com.evdero.iab;

/**
 * Receives the setup outcome; SetupListener queues an inventory query only on success.
 */
public interface SetupFinishedListener {

    /**
     * Called to notify that setup is complete.
     *
     * @param result The result of the setup process.
     */
    void onSetupFinished(IabResult result);

}
