/*
 * OK-button handler for the sign-in error dialog. It moves on to the sign-in benefits dialog,
 * which appears only when PermissionsHelper reports the permissions as enabled.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;

class SignInErrorOkListener implements DialogInterface.OnClickListener {
    final SignInErrorDialogRunnable owner;

    SignInErrorOkListener(SignInErrorDialogRunnable signInErrorDialogRunnable)
    {
        owner = signInErrorDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DKGooglePlay.logDebug("showSignInErrorDialog OK button");
        DKGooglePlay.showSignInBenefitsDialog();
    }
}
