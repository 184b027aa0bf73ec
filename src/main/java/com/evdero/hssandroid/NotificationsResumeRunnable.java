/*
 * Runs the notifications resume step; the activity's onResume queues it as a renderer task instead
 * of calling it directly.
 */
package com.evdero.hssandroid;

class NotificationsResumeRunnable implements Runnable {
    final PBNativeActivity activity;

    NotificationsResumeRunnable(PBNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        /* Notifications Support */
        NotificationsHelper.onResume();
    }
}
