/*
 * Shows the activity's loading dialog on the UI thread, keeping it in the activity's shared field
 * so that at most one is open at a time.
 */
package com.evdero.hssandroid;

import android.app.ProgressDialog;

class LoadingDialogRunnable implements Runnable {
    final PBNativeActivity activity;
    final String title;
    final String message;

    LoadingDialogRunnable(PBNativeActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null) {
            // Indeterminate and cancelable; a cancel goes through LoadingDialogCancelListener,
            // which also clears the field.
            activity.progressDialog = ProgressDialog.show(activity, title, message, true, true, new LoadingDialogCancelListener(this));
            activity.progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
