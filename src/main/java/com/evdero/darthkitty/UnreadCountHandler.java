/*
 * HelpshiftUnreadCountRunnable passes this handler first to ea.a. It reads the count as the int
 * "value" from the Bundle in the message's obj and forwards it to DKHelpshift.
 */
package com.evdero.darthkitty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UnreadCountHandler extends Handler {

    /** Pointer to runnable. */
    final HelpshiftUnreadCountRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    UnreadCountHandler(HelpshiftUnreadCountRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = (Bundle) msg.obj;
        // A Bundle without the "value" key yields 0.
        int unreadCount = bundle.getInt("value");
        DKHelpshift.DKHelpShiftOnReceiveNotificationCount(unreadCount);
    }
}
