// Stand-in for the AppLovin SDK's interstitial `adview.e` (not the real SDK): a() shows an ad to
// the display listener; a run or test acts as the user on `lastShown` with click() or close().
package com.applovin.adview;

import android.app.Activity;

import com.applovin.c.a_2;
import com.applovin.c.c_2;
import com.applovin.c.d;
import com.applovin.c.n;

public class e {
    /** The interstitial shown last (the one on screen, if `ad` is not null). */
    public static e lastShown;

    public final Activity activity;
    private final n sdk;
    private d displayListener;
    private c_2 clickListener;
    /** The ad on screen; null before show and after close. */
    public a_2 ad;

    e(n sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void a(d listener) {
        displayListener = listener;
    }

    public void a(c_2 listener) {
        clickListener = listener;
    }

    /** Shows an ad. */
    public void a() {
        ad = sdk.nextAd();
        lastShown = this;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    /** The user taps the ad on screen. */
    public void click() {
        if (ad != null && clickListener != null) {
            clickListener.adClicked(ad);
        }
    }

    /** The user closes the ad on screen. */
    public void close() {
        if (ad == null) {
            return;
        }
        a_2 closed = ad;
        ad = null;
        if (displayListener != null) {
            displayListener.adHidden(closed);
        }
    }
}
