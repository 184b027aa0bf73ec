/*
 * Builds and shows a cancelable alert saying no account was found. Its title, message and single
 * neutral button text all come from the string resources of DKGooglePlay.activity. A tap on the
 * button goes to AccountNotFoundOkListener and cancelling goes to AccountNotFoundCancelListener,
 * and both receive this runnable.
 */
package com.evdero.darthkitty;

import android.app.AlertDialog;
import android.content.DialogInterface.OnCancelListener;

import com.evdero.hwuandroid.R;

final class AccountNotFoundDialogRunnable implements Runnable {
    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                DKGooglePlay.activity);

        builder.setTitle(DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_account_not_found_title));

        builder.setMessage(DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_account_not_found_message));

        builder.setCancelable(true);

        String okButtonText = DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_account_not_found_button);
        builder.setNeutralButton(okButtonText, new AccountNotFoundOkListener(this));

        OnCancelListener cancelListener = new AccountNotFoundCancelListener(this);

        builder.setOnCancelListener(cancelListener);

        final AlertDialog alert = builder.create();
        // Unlike AlertDialogRunnable, this dialog is not added to DKDialogHelper.dialogs.
        DKDialogHelper.showDialogAndMaintainImmersiveMode(alert, DKGooglePlay.activity);
    }
}
