/*
 * Queued on the renderer by postDismissLoadingDialog; it asks the activity to close the loading
 * dialog.
 */
package com.evdero.hssandroid;

class PostDismissLoadingRunnable implements Runnable {
    final PBNativeActivity activity;

    PostDismissLoadingRunnable(PBNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
    }
}
