/*
 * Connects a rewarded-video placement named "fyber_rewarded_video" to the mediation base class
 * a_2. videosAvailable and startVideo both branch on com.chartboost.sdk.a_2.a for that placement:
 * the first sends a success or no-video validation event, and the second either plays or reports
 * an error. The fyber* methods forward callbacks to the base class notifications.
 */
package com.sponsorpay.mediation.chartboost.mbe;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.mediation.chartboost.ChartboostMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.a_2;
import com.sponsorpay.publisher.mbe.mediation.e;

public class ChartboostVideoMediationAdapter extends
    a_2<ChartboostMediationAdapter> implements IFyberChartboostMBE {
    public ChartboostVideoMediationAdapter(ChartboostMediationAdapter adapter) {
        super(adapter);

        if (mAdapter.shouldCacheRewardedVideo()) {
            com.chartboost.sdk.a_2.b("fyber_rewarded_video");
        }
    }

    @SuppressWarnings("unused")
    private static final String TAG = ChartboostVideoMediationAdapter.class
            .getSimpleName();

    @Override
    public void videosAvailable(Context context) {
        // Both calls run on every availability check, even if the constructor already made the
        // placement call.
        com.chartboost.sdk.a_2.b(true);
        com.chartboost.sdk.a_2.b("fyber_rewarded_video");

        e validationEvent;

        if (com.chartboost.sdk.a_2.a("fyber_rewarded_video")) {
            validationEvent = e.SPTPNValidationSuccess;
        } else {
            validationEvent = e.SPTPNValidationNoVideoAvailable;
        }

        sendValidationEvent(validationEvent);
    }

    @Override
    public void startVideo(Activity activity) {
        if (com.chartboost.sdk.a_2.a("fyber_rewarded_video")) {
            com.chartboost.sdk.a_2.c("fyber_rewarded_video");
        }

        else {
            // When nothing is available, no play call is made, and the failure goes through
            // notifyVideoError, the same path that fyberNotifyVideoError uses.
            notifyVideoError();
        }
    }

    @Override
    public void fyberNotifyVideoStarted() {
        notifyVideoStarted();
    }

    @Override
    public void fyberNotifyCloseEngagement() {
        notifyCloseEngagement();
    }

    @Override
    public void fyberNotifyVideoError() {
        notifyVideoError();
    }

    @Override
    public void fyberSendValidationEvent(e validationEvent) {
        sendValidationEvent(validationEvent);
    }

    @Override
    public void fyberSetVideoPlayed() {
        setVideoPlayed();
    }
}
