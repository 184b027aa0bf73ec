/*
 * Handles the user cancelling the loading dialog: it asks native code to finish the activity, then
 * clears the shared dialog field so the next show request builds a new dialog.
 */
package com.evdero.hssandroid;

import android.content.DialogInterface;

class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialogRunnable owner;

    LoadingDialogCancelListener(LoadingDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PBNativeActivity.log("onCancel");
        AppNativeCalls.finishActivity();
        owner.activity.progressDialog = null;
    }
}
