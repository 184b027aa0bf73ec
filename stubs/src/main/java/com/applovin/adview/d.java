// Stand-in for the AppLovin SDK's interstitial factory `adview.d` (not the real SDK).
package com.applovin.adview;

import android.app.Activity;

import com.applovin.c.n;

public class d {
    public static e a(n sdk, Activity activity) {
        return new e(sdk, activity);
    }
}
