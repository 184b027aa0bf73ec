package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Skip button: records the player as local-only and reports failed authentication.
 */
class SignInBenefitsSkipListener implements OnClickListener {
    /** Pointer to runnable. */
    final SignInBenefitsDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    SignInBenefitsSkipListener(SignInBenefitsDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        DKGooglePlay.logDebug("Maybe later button click");
        // We just had the player skip linking their
        // Google Play account, so set their account to <LOCAL>.
        DKGooglePlay.saveAccountPreference("<LOCAL>");
        DKGooglePlay.logDebug("authenticateFailure");
        // The local account preference is saved before the failure callback, so it is already
        // stored when that callback runs.
        DKGooglePlay.authenticateFailure();
    }
}
