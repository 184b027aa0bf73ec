/*
 * HelpshiftUnreadCountRunnable passes this handler second to ea.a. It ignores the message contents
 * and always reports an unread count of 0 to DKHelpshift.
 */
package com.evdero.darthkitty;

import android.os.Handler;
import android.os.Message;

class ZeroUnreadCountHandler extends Handler {

    /** Pointer to runnable. */
    final HelpshiftUnreadCountRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    ZeroUnreadCountHandler(HelpshiftUnreadCountRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DKHelpshift.DKHelpShiftOnReceiveNotificationCount(0);
    }
}
