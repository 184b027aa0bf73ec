/*
 * Cancel handler for the sign-in error dialog: backing out of the dialog, like pressing OK, leads
 * to the sign-in benefits dialog.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;

class SignInErrorCancelListener implements DialogInterface.OnCancelListener {
    final SignInErrorDialogRunnable owner;

    SignInErrorCancelListener(SignInErrorDialogRunnable signInErrorDialogRunnable)
    {
        owner = signInErrorDialogRunnable;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        DKGooglePlay.logDebug("showSignInErrorDialog onCancel");
        DKGooglePlay.showSignInBenefitsDialog();
    }
}
