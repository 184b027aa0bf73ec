// Stand-in for the SponsorPay SDK's publisher entry `publisher.a_2` (not the real SDK): asks for
// video offers and answers the listener from mbe.b_2.a.offer.
package com.sponsorpay.publisher;

import android.app.Activity;

import com.sponsorpay.publisher.mbe.b_2;
import com.sponsorpay.publisher.mbe.f;

public class a_2 {
    /** False when the SDK was not started; else answers the listener and returns true. */
    public static boolean a(Activity activity, f listener) {
        if (com.sponsorpay.a_2.appId == null) {
            return false;
        }
        if (b_2.a.offer != null) {
            listener.onSPBrandEngageOffersAvailable(b_2.a.offer);
        } else {
            listener.onSPBrandEngageOffersNotAvailable();
        }
        return true;
    }
}
