/*
 * Mediation adapter that reads its settings from SPMediationConfigurator under the adapter name.
 * When an app ID and signature are both configured, it posts a setup task to the main thread. That
 * task passes the activity, credentials, log level, caching flag and user ID to Chartboost's
 * static methods, registers FyberChartboostDelegate, and finally creates the interstitial and
 * video sub-adapters. startAdapter returns true once the task is posted, so the two getters return
 * null, after logging an error, until the task has run. Every delegate callback logs a message and
 * calls its superclass method; several also forward the event to a sub-adapter.
 */
package com.sponsorpay.mediation.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.aa;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.b.b_2;
import com.chartboost.sdk.c.c_2;
import com.chartboost.sdk.c.d;
import com.sponsorpay.utils.Logger;
import com.sponsorpay.utils.StringUtils;
import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.chartboost.interstitial.ChartboostInterstitialMediationAdapter;
import com.sponsorpay.mediation.chartboost.mbe.ChartboostVideoMediationAdapter;

import java.util.Set;

public class ChartboostMediationAdapter extends SPMediationAdapter
{

    private static final String ADAPTER_NAME = "Chartboost";

    private static final String ADAPTER_VERSION = "5.5.3-r3";

    /**
     * Attempts to get the boolean parameter from SponsorPay configuration. If
     * not found, returns defaultValue.
     */
    @SuppressWarnings("SameParameterValue")
    private boolean getBooleanParameter(final String key,
            final boolean defaultValue)
    {
        return SPMediationConfigurator.getConfiguration(ADAPTER_NAME, key,
                (Boolean) defaultValue, Boolean.class);
    }

    /**
     * Returns null when the key is absent; startAdapter checks for that with isNullOrEmpty, and
     * the log level parse catches the resulting NullPointerException.
     */
    final String getStringParameter(final String key)
    {
        return SPMediationConfigurator.getConfiguration(ADAPTER_NAME,
                key, String.class);
    }

    private static final String TAG = "ChartboostAdapter";

    public static final String APP_ID_KEY = "AppId";

    public static final String APP_SIGNATURE_KEY = "AppSignature";

    public static final String LOG_LEVEL_KEY = "LogLevel";

    public static final String AUTOCACHE_ENABLED_KEY = "AutocacheEnabled";

    public static final String INT_CACHE_KEY = "CacheInterstitials";

    public static final String RV_CACHE_KEY = "CacheRewardedVideo";

    public static final String LOCATION_INTERSTITIAL_DEFAULT = "fyber_interstitial";

    public static final String LOCATION_REWARDED_VIDEO_DEFAULT = "fyber_rewarded_video";

    /**
     * Bound to the main looper, so the setup task runs on the UI thread whatever thread calls
     * startAdapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in startAdapter from configuration, false when unset, and read back through the
     * shouldCache methods.
     */
    boolean mCacheRewardedVideo, mCacheInterstitials;

    /**
     * Null until the posted setup task has run; the delegate's callbacks use these fields
     * directly.
     */
    ChartboostInterstitialMediationAdapter mInterstitialMediationAdapter;

    ChartboostVideoMediationAdapter mVideoMediationAdapter;

    @Override
    protected Set<?> getListeners()
    {
        return null;
    }

    @Override
    public ChartboostInterstitialMediationAdapter getInterstitialMediationAdapter()
    {
        // The error is only logged; null is still returned.
        if (null == mInterstitialMediationAdapter)
        {
            Logger.error(TAG, "Interstitial adapter is null");
        }
        return mInterstitialMediationAdapter;
    }

    @Override
    public String getName()
    {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion()
    {
        return ADAPTER_VERSION;
    }

    @Override
    public ChartboostVideoMediationAdapter getVideoMediationAdapter()
    {
        if (null == mVideoMediationAdapter)
        {
            Logger.error(TAG, "RV adapter is null");
        }
        return mVideoMediationAdapter;
    }

    public boolean shouldCacheInterstitials()
    {
        return mCacheInterstitials;
    }

    public boolean shouldCacheRewardedVideo()
    {
        return mCacheRewardedVideo;
    }

    @Override
    public boolean startAdapter(final Activity activity)
    {

        boolean started = false;

        Logger.info(TAG, "Starting Chartboost adapter.");

        // Both values are read before checking, and the ID is checked first, so when both are
        // missing only the ID message is logged.
        final String chartboostAppId = getStringParameter(APP_ID_KEY);
        final String chartboostAppSignature = getStringParameter(APP_SIGNATURE_KEY);

        if (StringUtils.isNullOrEmpty(chartboostAppId))
        {
            Logger.debug(TAG, "Chartboost App ID is missing. Adapter won't start.");
        }
        else if (StringUtils.isNullOrEmpty(chartboostAppSignature))
        {
            Logger.debug(TAG,
                    "Chartboost App Signature is missing. Adapter won't start.");
        }
        else
        {

            // Read on the calling thread, so these flags are already set when startAdapter
            // returns, unlike the sub-adapters.
            mCacheRewardedVideo = getBooleanParameter(RV_CACHE_KEY, false);
            mCacheInterstitials = getBooleanParameter(INT_CACHE_KEY, false);

            // The task keeps the activity and credentials and runs later on the main thread.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Chartboost.a(activity, chartboostAppId,
                            chartboostAppSignature);

                    Chartboost.c(true);

                    Chartboost.a(activity);
                    Chartboost.b(activity);
                    Chartboost.d(activity);

                    // The same framework constant and SponsorPay version are passed twice, once as
                    // the constant and once as its string form.
                    Chartboost.a(
                            aa.CBFrameworkFyber,
                            com.sponsorpay.SponsorPay.VERSION);
                    Chartboost.a(
                            aa.CBFrameworkFyber
                                    .toString(),
                            com.sponsorpay.SponsorPay.VERSION);

                    // The delegate is registered inside the same task that creates the
                    // sub-adapters at its end.
                    Chartboost.a(new FyberChartboostDelegate());

                    String logLevelName = getStringParameter(LOG_LEVEL_KEY);

                    b_2 level;
                    try
                    {
                        // valueOf needs an exact, case-sensitive constant name: a value of ALL is
                        // used as given, while all or a missing key falls back to ALL.
                        level = b_2.valueOf(logLevelName);
                    }
                    catch (IllegalArgumentException | NullPointerException e)
                    {
                        Logger.info(TAG,
                                "No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
                        level = b_2.ALL;
                    }

                    Chartboost.a(level);

                    // True when either caching flag is set; false only when both are off.
                    Chartboost
                            .a(mCacheInterstitials
                                    || mCacheRewardedVideo);

                    try
                    {
                        // Catching RuntimeException here keeps a failure in getting or passing the
                        // user ID from stopping the sub-adapters below from being created.
                        Chartboost
                                .g(com.sponsorpay.SponsorPay
                                        .getInstance().getUserId());
                    }
                    catch (RuntimeException e)
                    {
                        Logger.debug(TAG, e.getMessage());
                        Logger.debug(TAG,
                                "Default Chartboost UserID will be used");
                        e.printStackTrace();
                    }

                    mInterstitialMediationAdapter = new ChartboostInterstitialMediationAdapter(
                            ChartboostMediationAdapter.this);

                    mVideoMediationAdapter = new ChartboostVideoMediationAdapter(
                            ChartboostMediationAdapter.this);
                }
            });

            // True means the configuration was complete and setup was queued, not that it has
            // finished.
            started = true;
        }
        return started;
    }

    /**
     * An inner class, so it reaches the outer adapter's sub-adapter fields.
     */
    public class FyberChartboostDelegate extends ChartboostDelegate
    {

        /**
         * Hides the outer TAG, so delegate messages are logged under their own tag.
         */
        private final String TAG;

        public FyberChartboostDelegate()
        {
            super();

            TAG = "FyberChartboostDelegate";
        }

        private void logMessage(String message)
        {
            Logger.debug(TAG, message);
        }

        @Override
        public void didCacheInterstitial(String location)
        {

            // For interstitial events the superclass runs before the sub-adapter is told.
            super.didCacheInterstitial(location);

            logMessage("Interstitial has been cached.");
            // Forwarded for any location; the location itself is not passed on.
            mInterstitialMediationAdapter.fyberSetAdAvailable();
        }

        @Override
        public void didCacheRewardedVideo(String location)
        {
            // Video caching is only logged; the video sub-adapter is not told.
            logMessage("RV has been cached");
            super.didCacheRewardedVideo(location);
        }

        @Override
        public void didClickInterstitial(String location)
        {

            logMessage("Interstitial has been clicked.");

            super.didClickInterstitial(location);

            mInterstitialMediationAdapter.fyberFireClickEvent();
        }

        @Override
        public void didClickRewardedVideo(String location)
        {
            logMessage("RV has been clicked");
            super.didClickRewardedVideo(location);
        }

        @Override
        public void didCloseInterstitial(String location)
        {

            logMessage("Interstitial has been closed.");

            super.didCloseInterstitial(location);

            mInterstitialMediationAdapter.fyberFireCloseEvent();
        }

        @Override
        public void didCloseRewardedVideo(String location)
        {
            logMessage("RV has been closed");

            // Unlike the other forwarding callbacks, the sub-adapter hears of the close before the
            // superclass does.
            mVideoMediationAdapter.fyberNotifyCloseEngagement();

            super.didCloseRewardedVideo(location);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward)
        {
            logMessage("RV has been completed");
            super.didCompleteRewardedVideo(location, reward);

            // The reward value stays with the superclass call and is not passed on.
            mVideoMediationAdapter.fyberSetVideoPlayed();
        }

        @Override
        public void didDismissInterstitial(String location)
        {

            // Only logged; the sub-adapter's close event comes from didCloseInterstitial.
            logMessage("Interstitial has been dismissed.");

            super.didDismissInterstitial(location);
        }

        @Override
        public void didDismissRewardedVideo(String location)
        {
            // Dismissal of a video is not reported as a close; only didCloseRewardedVideo notifies
            // the sub-adapter.
            logMessage("RV has been dismissed - let's DO NOT notify as closed");
            super.didDismissRewardedVideo(location);
        }

        @Override
        public void didDisplayInterstitial(String location)
        {

            logMessage("Interstitial has been displayed.");

            super.didDisplayInterstitial(location);

            mInterstitialMediationAdapter.fyberFireImpressionEvent();
        }

        @Override
        public void didDisplayRewardedVideo(String location)
        {
            logMessage("RV has just been shown");
            super.didDisplayRewardedVideo(location);

            mVideoMediationAdapter.fyberNotifyVideoStarted();
        }

        @Override
        public void didFailToLoadInterstitial(String location,
                d error)
        {

            logMessage("Interstitial load failed.");

            super.didFailToLoadInterstitial(location, error);

            // NO_AD_FOUND and INTERNET_UNAVAILABLE count as expected outcomes: they are logged at
            // debug level and nothing is forwarded. Any other error is logged at error level and
            // passed to the interstitial sub-adapter in its string form.
            if (error
                    .equals(d.NO_AD_FOUND)
                    || error
                            .equals(d.INTERNET_UNAVAILABLE))
            {

                Logger.debug(TAG, "Location: "
                        + location);
                Logger.debug(TAG, "Error: "
                        + error);
            }
            else
            {

                Logger.error(TAG, "Location: "
                        + location);
                Logger.error(TAG, "Error: "
                        + error);
                mInterstitialMediationAdapter
                        .fyberFireValidationErrorEvent(error.toString());
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                d error)
        {
            // Every video load failure is logged at error level and none is forwarded.
            logMessage("RV failed to be loaded.");
            Logger.error(TAG, "Location: "
                    + location);
            Logger.error(TAG, "Error: "
                    + error);
            super.didFailToLoadRewardedVideo(location, error);
        }

        @Override
        public void didFailToRecordClick(String uri,
                c_2 error)
        {

            // Only logged, at error level, with the URI and error.
            logMessage("Click failed to be recorded.");

            Logger.error(TAG, "URI: "
                    + uri);
            Logger.error(TAG, "Error: "
                    + error);

            super.didFailToRecordClick(uri, error);
        }

        @Override
        public void didPauseClickForConfirmation()
        {
            logMessage("didPauseClickForConfirmation() has been invoked");
            super.didPauseClickForConfirmation();
        }

        @Override
        public boolean shouldDisplayInterstitial(String location)
        {
            // The superclass decision is returned unchanged; this only logs it.
            boolean result = super.shouldDisplayInterstitial(location);

            logMessage("Should we display an interstitial? " + result);

            return result;
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location)
        {
            boolean result = super.shouldDisplayRewardedVideo(location);
            logMessage("Should we display RV? " + result);
            return result;
        }

        @Override
        public boolean shouldRequestInterstitial(String location)
        {
            boolean result = super.shouldRequestInterstitial(location);

            logMessage("Should we request for an interstitial? " + result);

            return result;
        }

        @Override
        public void willDisplayVideo(String location)
        {
            logMessage("RV is about to be displayed");
            super.willDisplayVideo(location);
        }
    }
}
