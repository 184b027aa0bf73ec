/*
 * Shows a cancelable dialog offering to link a Google Play account. The positive link button
 * starts user-initiated sign-in. The negative skip button and cancelling both save "<LOCAL>" as
 * the account preference and report authentication failure, so leaving the dialog either way
 * counts as declining.
 */
package com.evdero.darthkitty;

import android.app.AlertDialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import com.evdero.hwuandroid.R;

/**
 * Shows a dialog explaining the benefits of signing in.
 */
final class SignInBenefitsDialogRunnable implements Runnable {
    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                DKGooglePlay.activity);

        builder.setTitle(DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_link_account_benefits_title));

        String linkButton = DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_link_account_benefits_button_link);
        String skipButton = DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_link_account_benefits_button_skip);
        String message = DKGooglePlay.activity.getResources().getString(
                R.string.android_dialog_link_account_benefits_message);

        // Use the multiple-games message if a Google account was linked in another game
        String lastLinkedGooglePlay = DKGooglePlay.linkedStateProvider.getLastPlayedGoogleLinkedAccount();
        // A null or empty last-linked account keeps the default message. Any non-empty value
        // switches to the multiple-games text.
        if (lastLinkedGooglePlay != null && lastLinkedGooglePlay.length() > 0) {
            message = DKGooglePlay.activity.getResources().getString(
                    R.string.android_dialog_link_account_benefits_multiple_games_message);
        }

        builder.setMessage(message);

        builder.setCancelable(true);

        // Skip sits in the negative slot and link in the positive slot, and the positive button is
        // the one the G+ icon is added to.
        builder.setNegativeButton(skipButton, new SignInBenefitsSkipListener(this));

        OnCancelListener cancelDialogListener = new SignInBenefitsCancelListener(this);

        builder.setOnCancelListener(cancelDialogListener);
        OnClickListener linkListener = new SignInBenefitsLinkListener(this);

        builder.setPositiveButton(linkButton, linkListener);

        // The icon is attached to the AlertDialog that create returns, so that step must come
        // after create and before the dialog is shown.
        final AlertDialog alert = builder.create();

        // Show a G+ icon on the link button
        DKDialogHelper.addGPlusIconToDialog(alert);
        DKDialogHelper.showDialogAndMaintainImmersiveMode(alert, DKGooglePlay.activity);
    }
}
