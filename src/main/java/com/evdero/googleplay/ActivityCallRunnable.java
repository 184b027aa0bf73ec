/*
 * Bundles an alert title and message into a Runnable, so that showing the alert can be put off
 * until whatever receives the task runs it.
 */
package com.evdero.googleplay;

// Shows an alert through the activity's sign-in manager when run.
class ActivityCallRunnable implements Runnable
{
    private final GooglePlayBaseActivity activity;
    private final String title;
    private final String message;

    ActivityCallRunnable(final GooglePlayBaseActivity activity, final String title, final String message)
    {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run()
    {
        // The sign-in manager is read from the activity only when the task runs.
        activity.signInManager.showAlert(title, message);
    }
}
