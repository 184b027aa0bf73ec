package com.evdero.darthkitty;

import com.helpshift.ea;

/**
 * Calls the helpShift interface to get unread count.
 */
final class HelpshiftUnreadCountRunnable implements Runnable
{
    @Override
    public void run()
    {
        // One handler reports a real count, the other always reports zero.
        ea.a(new UnreadCountHandler(this), new ZeroUnreadCountHandler(this));
    }
}
