/*
 * Handles the link button of the sign-in benefits dialog by starting user-initiated Google Play
 * sign-in. Unlike the skip listener, it saves no account preference.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SignInBenefitsLinkListener implements OnClickListener {
    /** Pointer to runnable. */
    final SignInBenefitsDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    SignInBenefitsLinkListener(SignInBenefitsDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        DKGooglePlay.logDebug("Sign in button click");
        DKGooglePlay.beginUserInitiatedSignIn();
    }

}
