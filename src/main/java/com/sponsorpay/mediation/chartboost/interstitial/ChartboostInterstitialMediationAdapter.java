/*
 * Connects an interstitial placement named "fyber_interstitial" to the mediation base class a_2.
 * Ad requests are made in the constructor (only if the parent adapter asks for caching) and again
 * from checkForAds. The fyber* methods forward callbacks to the base class's fire methods, and
 * clicks and impressions share mAdHasBeenClicked.
 */
package com.sponsorpay.mediation.chartboost.interstitial;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.c.k;
import com.sponsorpay.mediation.chartboost.ChartboostMediationAdapter;
import com.sponsorpay.publisher.interstitial.b.a_2;

public class ChartboostInterstitialMediationAdapter extends
    a_2<ChartboostMediationAdapter> implements IFyberChartboostInterstitial {

    private static final String TAG = ChartboostInterstitialMediationAdapter.class
            .getSimpleName();

    /**
     * Starts false and is reset on each impression, so the first click after any impression is
     * forwarded.
     */
    private boolean mAdHasBeenClicked = false;

    public ChartboostInterstitialMediationAdapter(ChartboostMediationAdapter adapter) {
        super(adapter);

        if (mAdapter.shouldCacheInterstitials()) {
            checkForInterstitial();
        }
    }

    /**
     * Method that triggers Chartboost to request an ad.
     */
    private void checkForInterstitial() {
        com.chartboost.sdk.a_2.e("fyber_interstitial");
    }

    @Override
    protected void checkForAds(Context context) {
        checkForInterstitial();
    }

    @Override
    protected boolean show(Activity activity) {

        boolean res = false;
        if (com.chartboost.sdk.a_2.d("fyber_interstitial")) {
            com.chartboost.sdk.a_2.f("fyber_interstitial");
            res = true;
        } else {
            k.d(TAG,
                    "Chartboost.hasInterstitial(fyber_interstitial) returned `false`;");
            // show returns false without a show attempt, and the failure is reported as a
            // validation error, not a show error.
            fireValidationErrorEvent("Ad has not been cached yet.");
        }

        return res;
    }

    @Override
    public void fyberFireClickEvent() {
        /*
         * Only one click event is sent per impression
         */
        if (!mAdHasBeenClicked) {
            fireClickEvent();
        }
        // Set after the check: click, click, impression, click forwards only the first and third
        // clicks.
        mAdHasBeenClicked = true;
    }

    @Override
    public void fyberFireCloseEvent() {
        fireCloseEvent();
    }

    @Override
    public void fyberFireImpressionEvent() {
        fireImpressionEvent();
        mAdHasBeenClicked = false;
    }

    @Override
    public void fyberFireShowErrorEvent(String message) {
        fireShowErrorEvent(message);
    }

    @Override
    public void fyberFireValidationErrorEvent(String message) {
        fireValidationErrorEvent(message);
    }

    @Override
    public void fyberSetAdAvailable() {
        setAdAvailable();
    }

}
