/*
 * Holds one static activity; onResume uses it to cancel every notification the app has posted and
 * does nothing until setActivity has been called.
 */
package com.evdero.hssandroid;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Local notification support: the notifications the app has shown are cleared when it resumes.
 */
public class NotificationsHelper {
    private static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void onResume() {
        if (activity != null) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes all of this app's notifications, not just some of them.
            manager.cancelAll();
        }
    }
}
