/*
 * Shows a cancelable alert that reports an OAuth error. Its title, message and single neutral
 * button text come from the string resources of DKGooglePlay.activity. The OK listener and the
 * cancel listener both take the player back to the sign-in benefits dialog.
 */
package com.evdero.darthkitty;

import android.app.AlertDialog;
import android.content.DialogInterface.OnCancelListener;

import com.evdero.hwuandroid.R;

final class OauthErrorDialogRunnable implements Runnable {
    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                DKGooglePlay.activity);

        builder.setTitle(DKGooglePlay.activity.getResources().getString(
                R.string.dkgoogleplay_dialog_oauth_error_title));

        builder.setMessage(DKGooglePlay.activity.getResources().getString(
                R.string.dkgoogleplay_dialog_oauth_error_message));

        builder.setCancelable(true);

        String okButtonText = DKGooglePlay.activity.getResources().getString(
                R.string.dkgoogleplay_dialog_oauth_error_button);
        builder.setNeutralButton(okButtonText, new OauthErrorOkListener(this));

        OnCancelListener cancelListener = new OauthErrorCancelListener(this);

        builder.setOnCancelListener(cancelListener);

        final AlertDialog alert = builder.create();
        // The dialog is shown through DKDialogHelper so that immersive mode is kept, and it is not
        // tracked in DKDialogHelper.dialogs.
        DKDialogHelper.showDialogAndMaintainImmersiveMode(alert, DKGooglePlay.activity);
    }
}
