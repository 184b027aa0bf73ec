// Stand-in for the SponsorPay SDK's video offer listener `f` (not the real SDK).
package com.sponsorpay.publisher.mbe;

import android.content.Intent;

public interface f {
    void onSPBrandEngageError(String message);

    void onSPBrandEngageOffersAvailable(Intent intent);

    void onSPBrandEngageOffersNotAvailable();
}
