/*
 * Builds and shows the cancelable sign-in error alert on DKGooglePlay's activity. Both its OK
 * button and cancelling lead to showSignInBenefitsDialog; showSignInErrorDialog posts this
 * runnable to a view.
 */
package com.evdero.darthkitty;

import android.app.AlertDialog;

final class SignInErrorDialogRunnable implements Runnable {
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DKGooglePlay.activity);
        builder.setTitle("Error");
        builder.setMessage("There was an error signing in.");
        builder.setCancelable(true);

        builder.setNeutralButton("OK", new SignInErrorOkListener(this));
        builder.setOnCancelListener(new SignInErrorCancelListener(this));

        DKDialogHelper.showDialogAndMaintainImmersiveMode(builder.create(), DKGooglePlay.activity);
    }
}
