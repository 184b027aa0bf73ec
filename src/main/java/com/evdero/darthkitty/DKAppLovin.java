/*
 * Singleton that shows an interstitial in the stored activity and relays each ad event to a
 * matching native function. It implements three interfaces of the ad library and, before the final
 * call, passes itself cast to two of them to the interstitial. setActivity must run before
 * showInterstitial.
 */
package com.evdero.darthkitty;

import android.app.Activity;

@SuppressWarnings("UnusedDeclaration")
public class DKAppLovin implements com.applovin.c.b_2, com.applovin.c.c_2, com.applovin.c.d {
    private static DKAppLovin instance = null;
    private Activity activity;

    private DKAppLovin() {}

    public static DKAppLovin getInstance() {
        if (instance == null) {
            instance = new DKAppLovin();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showInterstitial() {
        // A new interstitial object is obtained on every call and nothing is kept between calls.
        com.applovin.adview.e interstitial = com.applovin.adview.d.a(com.applovin.c.n.b(activity.getApplicationContext()), activity);
        // The explicit casts select the overload for each interface, since this object implements
        // several of them.
        interstitial.a((com.applovin.c.d) this);
        interstitial.a((com.applovin.c.c_2) this);
        interstitial.a();
    }

    /**
     * The native counterparts take no arguments; only which function is called tells the event
     * apart.
     */
    protected static native void DKAppLovinOnAdReceived();
    protected static native void DKAppLovinOnAdDisplayed();
    protected static native void DKAppLovinOnAdHidden();
    protected static native void DKAppLovinOnAdClicked();
    protected static native void DKAppLovinOnFailedToReceiveAd();

    @Override
    public void adDisplayed(com.applovin.c.a_2 ad) {
        DKAppLovinOnAdDisplayed();
    }

    @Override
    public void adHidden(com.applovin.c.a_2 ad) {
        DKAppLovinOnAdHidden();
    }

    @Override
    public void adReceived(com.applovin.c.a_2 ad) {
        DKAppLovinOnAdReceived();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The error code is not forwarded; the native side only learns that loading failed.
        DKAppLovinOnFailedToReceiveAd();
    }

    @Override
    public void adClicked(com.applovin.c.a_2 ad) {
        DKAppLovinOnAdClicked();
    }
}
