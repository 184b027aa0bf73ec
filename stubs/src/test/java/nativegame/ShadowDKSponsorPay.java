// Native game stand-in: the native side of DKSponsorPay.
package nativegame;

import com.evdero.darthkitty.DKSponsorPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKSponsorPay.class)
public class ShadowDKSponsorPay {

    @Implementation
    protected static void DKSponsorPayOnSPBrandEngageOffersAvailable() {
        NativeGame.record("DKSponsorPay.DKSponsorPayOnSPBrandEngageOffersAvailable");
    }

    @Implementation
    protected static void DKSponsorPayOnSPBrandEngageOffersNotAvailable() {
        NativeGame.record("DKSponsorPay.DKSponsorPayOnSPBrandEngageOffersNotAvailable");
    }

    @Implementation
    protected static void DKSponsorPayOnChangeStatusCloseAborted() {
        NativeGame.record("DKSponsorPay.DKSponsorPayOnChangeStatusCloseAborted");
    }

    @Implementation
    protected static void DKSponsorPayOnChangeStatusCloseFinished() {
        NativeGame.record("DKSponsorPay.DKSponsorPayOnChangeStatusCloseFinished");
    }

    @Implementation
    protected static void DKSponsorPayOnChangeStatusError() {
        NativeGame.record("DKSponsorPay.DKSponsorPayOnChangeStatusError");
    }
}
