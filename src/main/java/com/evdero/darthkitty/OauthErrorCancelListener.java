package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Cancelling the OAuth error dialog behaves exactly like its OK button.
 */
class OauthErrorCancelListener implements OnCancelListener {
    /** Pointer to runnable. */
    final OauthErrorDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    OauthErrorCancelListener(OauthErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reopens the benefits dialog, so sign-in does not end on cancel.
        DKGooglePlay.logDebug("showSignInBenefitsDialog onCancel");
        // Show the Sign In benefits dialog again
        DKGooglePlay.showSignInBenefitsDialog();
    }

}
