package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Cancelling the benefits dialog does exactly what the Skip button does.
 */
class SignInBenefitsCancelListener implements OnCancelListener {
    /** Pointer to runnable. */
    final SignInBenefitsDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    SignInBenefitsCancelListener(SignInBenefitsDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DKGooglePlay.logDebug("showSignInBenefitsDialog onCancel");
        // We just had the player skip linking their
        // Google Play account, so set their account to <LOCAL>.
        DKGooglePlay.saveAccountPreference("<LOCAL>");
        DKGooglePlay.logDebug("authenticateFailure");
        // The preference is saved first, as with Skip, before failure is reported.
        DKGooglePlay.authenticateFailure();
    }

}
