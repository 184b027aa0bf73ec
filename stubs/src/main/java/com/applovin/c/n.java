// Stand-in for the AppLovin SDK's main class `n` (not the real SDK): the single SDK instance,
// which numbers the ads it serves.
package com.applovin.c;

import android.content.Context;

public class n {
    private static n instance;

    public final Context context;
    private int adsServed;

    private n(Context context) {
        this.context = context;
    }

    public static n b(Context context) {
        if (instance == null) {
            instance = new n(context.getApplicationContext());
        }
        return instance;
    }

    /** The next ad to show. */
    public a_2 nextAd() {
        adsServed++;
        return new a_2(adsServed);
    }
}
