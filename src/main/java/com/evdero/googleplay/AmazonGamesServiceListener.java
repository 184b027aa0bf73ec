/*
 * Keeps the activity's Amazon Games client in step with the service's readiness. A ready callback
 * stores the client on the activity and hands it to DKAmazon. A not-ready callback clears the
 * client from both places.
 */
package com.evdero.googleplay;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;
import com.evdero.darthkitty.DKAmazon;

class AmazonGamesServiceListener implements AmazonGamesCallback
{
    private final GooglePlayBaseActivity activity;

    AmazonGamesServiceListener(final GooglePlayBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceNotReady(final AmazonGamesStatus status)
    {
        GooglePlayBaseActivity.log("AmazonGamesClient service not ready: " + status.toString());
        activity.amazonGamesClient = null;
        DKAmazon.clearGamesClient();
    }

    @Override
    public void onServiceReady(final AmazonGamesClient amazonGamesClient)
    {
        GooglePlayBaseActivity.log("AmazonGamesClient service ready");
        activity.amazonGamesClient = amazonGamesClient;
        DKAmazon.setGamesClient(activity.amazonGamesClient);
        // This runs on every ready callback, so the popup location is set again each time the
        // service becomes ready.
        DKAmazon.setPopupLocationTopCenter();
    }
}
