package com.evdero.darthkitty;

import android.util.Log;

/**
 * Asks SponsorPay for ads.
 */
class SponsorPayAdsRunnable implements Runnable  {
    /** Points to instance of DKSponsorPay. */
    final DKSponsorPay sponsorPay;

    /**
     * Constructor.
     * @param sponsorPay Points to instance of DKSponsorPay
     */
    SponsorPayAdsRunnable(DKSponsorPay sponsorPay) {
        this.sponsorPay = sponsorPay;
    }

    @Override
    public void run() {
        // On a false return this only logs; there is no retry.
        if(!com.sponsorpay.publisher.a_2.a(sponsorPay.activity, DKSponsorPay.getInstance())) {
            Log.w("DKSponsorPay", "cannot get sponsorpay ads right now");
        }
    }
}
