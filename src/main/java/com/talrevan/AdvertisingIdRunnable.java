/*
 * Task that lets the SDK's scheduler run the advertising id lookup on a background thread.
 */
package com.talrevan;

class AdvertisingIdRunnable implements Runnable {
    final TalreVanSDK sdk;

    AdvertisingIdRunnable(TalreVanSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.fetchAdvertisingId();
    }
}
