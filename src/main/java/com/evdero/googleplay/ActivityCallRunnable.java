package com.evdero.googleplay;

// Forwards a pair of strings to the activity's sign-in manager when run.
class ActivityCallRunnable implements Runnable
{
    private final GooglePlayBaseActivity activity;
    private final String eventName;
    private final String eventParam;

    ActivityCallRunnable(final GooglePlayBaseActivity activity, final String eventName, final String eventParam)
    {
        this.activity = activity;
        this.eventName = eventName;
        this.eventParam = eventParam;
    }

    @Override
    public void run()
    {
        // Reads signInManager when run rather than when built, so it uses whichever manager the
        // activity holds then.
        activity.signInManager.handleEvent(eventName, eventParam);
    }
}
