/*
 * Performs one queued tracking request on a scheduler thread and decides what happens next. A
 * success releases the request's place in the SDK's failure count and resets the shared retry
 * delay. A failure is rescheduled, unless it happens while more than five requests are
 * outstanding, in which case it is dropped.
 */
package com.talrevan;

class RequestRunnable implements Runnable {
    final TalreVanSDK sdk;
    String params;
    String path;

    public RequestRunnable(TalreVanSDK sdk, String action, String params) {
        this.sdk = sdk;
        this.params = params;
        this.path = action;
    }

    @Override
    public void run() {
        try {
            if (TalreVanSDK.instance.invokeUrl(this.path, this.params)) {
                // Report the success
                sdk.addFailures(-1);
                sdk.updateRetryDelay(true);
            } else {
                // Queue up the next call unless too many requests are failing
                if (sdk.failureCount > 5) {
                    sdk.addFailures(-1);
                } else {
                    // The delay is read before it is doubled, so successive retries wait 4, 8, 16
                    // seconds and so on, up to 512.
                    int delay = sdk.retryDelay;
                    sdk.updateRetryDelay(false);
                    TalreVanSDK.instance.scheduleRequest(this.path, this.params, delay);
                }
            }
        } catch (Exception e) {
            Logger.logError("RequestThread failed with exception: " + e.toString());
        }
    }
}
