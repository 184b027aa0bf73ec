package com.evdero.darthkitty;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

/**
 * This function actually gets the Oauth token from Google Play.  It's in an
 * AsyncTask since it is a blocking operation.
 */
class GoogleAuthTask extends AsyncTask<Void, Void, Void> {
    /** Pointer to calling instance. */
    final DKGooglePlay owner;
    /** Should we report the result and show an error message if this fails. */
    private boolean showErrorOnFailure;
    /** Starting number of retries to attempt. */
    private int initialRetries;
    /** Number of retries left. */
    private int retriesLeft;
    /** Timestamp for when this task started. */
    private long startTimeMillis;

    /**
     * Constructor.
     * @param owner Instance of the owner.
     * @param showErrorOnFailure Whether an error dialog should be shown if failure and retries are done.
     * @param numRetries Number of retries to attempt.
     */
    GoogleAuthTask(DKGooglePlay owner, boolean showErrorOnFailure, int numRetries) {
        // retriesLeft starts equal to initialRetries; their difference is the number of failed
        // attempts so far.
        super();
        this.owner = owner;
        this.showErrorOnFailure = showErrorOnFailure;
        this.initialRetries = numRetries;
        this.retriesLeft = numRetries;
    }

    /**
     * Background processing method.
     * @param params Unused.
     * @return Unused.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // The timeout is measured from here, across all retries of this task.
        startTimeMillis = System.currentTimeMillis();
        // Retries happen by recursion inside this call, so the task stays in the background until
        // it succeeds or gives up.
        attemptAuthentication();
        return null;
    }

    /**
     * Attempt to authenticate the player with Google.
     */
    protected void attemptAuthentication() {
        // If any of these checks fails, the task gives up without requesting a token and without
        // retrying.
        if (DKGooglePlay.activity == null || DKGooglePlay.activity.getGamesClient() == null
                || !DKGooglePlay.activity.getGamesClient().i()
                || com.google.android.gms.games.c_2.b(DKGooglePlay.activity.getGamesClient()) == null) {
            onAuthFailed();
            return;
        }

        String accountName = com.google.android.gms.games.c_2.b(DKGooglePlay.activity.getGamesClient());
        DKGooglePlay.logDebug("Attempting to authenticate with email: " + accountName);

        try {
            // A blocking network call, which is why this runs in doInBackground and not on the UI
            // thread.
            DKGooglePlay.oauthToken = GoogleAuthUtil.getToken(DKGooglePlay.activity, accountName,
                            "audience:server:client_id:" + owner.webOauthId);
            // Recorded only on success; failures leave the previous refresh time in place.
            DKGooglePlay.lastTokenRefreshTime = System.currentTimeMillis();

            // Save the account preference, because we know they're signed into
            // Google now
            DKGooglePlay.saveAccountPreference(accountName);

            // Success is reported only for tasks created with showErrorOnFailure; silent refreshes
            // only store the token.
            if (showErrorOnFailure) {
                DKGooglePlay.logDebug("authenticateSuccess");
                DKGooglePlay.authenticateSuccess(DKGooglePlay.oauthToken, DKGooglePlay.accountEmail);
            }

            DKGooglePlay.logDebug("Got oauth token for " + accountName + "\n" + DKGooglePlay.oauthToken);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Only IOException is retried; any other exception fails at once in the catch block
            // below.
            retriesLeft--;
            // If we've surpassed the timeout, or we are out of retries, we have
            // failed to authenticate.  (Skip timeout check if we've only had one attempt.)
            if ((System.currentTimeMillis() - startTimeMillis > 15000L
                    && (initialRetries - retriesLeft != 1))) {
                DKGooglePlay.logDebug("Oauth timeout reached - exiting");
                onAuthFailed();
            } else if (retriesLeft <= 0) {
                DKGooglePlay.logDebug("Max retries reached - exiting");
                // With numRetries 1 the first IOException ends here; numRetries 0 or less also
                // stops after one attempt.
                onAuthFailed();
            } else {
                // Wait briefly and try again.
                try {
                    // Each retry waits 1.5 s, so about ten waits fill the 15 s limit.
                    Thread.sleep(1500);
                } catch (InterruptedException ie) {
                }
                // Each retry adds one stack frame, so recursion depth is bounded by numRetries.
                attemptAuthentication();
            }
        } catch (Exception ex) {
            DKGooglePlay.logDebug("Error in authentication:");
            ex.printStackTrace();
            // No retry for non-IO errors, whatever retries remain.
            onAuthFailed();
        }
    }

    /**
     * Callback when authentication has failed.
     */
    protected void onAuthFailed() {
        // The token is cleared on every failure, including silent ones, so a stale token is never
        // kept.
        DKGooglePlay.oauthToken = "";
        // The error dialog and the failure callback happen only for tasks created with
        // showErrorOnFailure.
        if (showErrorOnFailure) {
            DKGooglePlay.showOauthErrorDialog();
            // Fire callbacks
            DKGooglePlay.activity.onSignInFailed();
        }
    }
};
