package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * OK button on the OAuth error dialog.
 */
class OauthErrorOkListener implements OnClickListener {
    /** Pointer to runnable. */
    final OauthErrorDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    OauthErrorOkListener(OauthErrorDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        // Reopens the benefits dialog rather than ending sign-in, so the player can retry linking
        // or skip.
        DKGooglePlay.logDebug("showOauthErrorDialog OK button");
        // Show the Sign In benefits dialog again
        DKGooglePlay.showSignInBenefitsDialog();
    }

}
