// Stand-in for the SponsorPay SDK's video offer client `b_2` (not the real SDK): the single
// instance `a` holds the display flag and the offer Intent the server has (set by a run or test).
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public class b_2 {
    public static final b_2 a = new b_2();

    public boolean displayFlag;
    /** The offer screen's Intent while an offer is available; null when none. */
    public Intent offer;

    public void a(boolean show) {
        displayFlag = show;
    }

    public boolean c() {
        return offer != null;
    }
}
