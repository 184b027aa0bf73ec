/*
 * Closes the activity's shared loading dialog and clears the field, so a later
 * LoadingDialogRunnable can show a new one.
 */
package com.evdero.hssandroid;

class DismissLoadingDialogRunnable implements Runnable {
    final PBNativeActivity activity;

    DismissLoadingDialogRunnable(PBNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
