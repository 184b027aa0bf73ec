// Stand-in for Google Play services' API client (not the real SDK): connects only when the
// device's AccountManager holds a "com.google" account, and is then connected as that account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class n {
    /** Action of the sign-in screen that a SIGN_IN_REQUIRED failure offers as its resolution. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accountName;
    /** Bumped by each connect and disconnect, so a disconnect drops a connect still pending. */
    private int attempt;

    public n(Context context) {
        this.context = context;
    }

    /** @return true while connected. */
    public boolean i() {
        return accountName != null;
    }

    /** @return the connected account's name, or null when not connected. */
    public String getAccountName() {
        return accountName;
    }

    /** Connects; the outcome reaches the callback from the main looper. */
    public void connect(final aa<Status> callback) {
        final int thisAttempt = ++attempt;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (thisAttempt != attempt) {
                    return;
                }
                int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
                if (availability != Status.SUCCESS) {
                    accountName = null;
                    callback.onResult(new Status(availability));
                    return;
                }
                Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                if (accounts.length == 0) {
                    accountName = null;
                    callback.onResult(new Status(Status.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN)));
                    return;
                }
                accountName = accounts[0].name;
                callback.onResult(new Status(Status.SUCCESS));
            }
        });
    }

    public void disconnect() {
        attempt++;
        accountName = null;
    }

    /** Signs the player out of the games service, which leaves the client disconnected. */
    public void signOut() {
        disconnect();
    }
}
