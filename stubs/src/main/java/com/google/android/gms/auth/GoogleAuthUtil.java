// Stand-in for Google Play services' GoogleAuthUtil (not the real SDK): issues a token for an
// account on the device and a scope, derived from both; needs the network and refuses a server
// audience without a client id.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        // No main-thread check here, unlike the real getToken, which throws IllegalStateException
        // on the main thread.
        boolean onDevice = false;
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            onDevice |= account.name.equals(accountName);
        }
        if (!onDevice) {
            throw new GoogleAuthException("BadUsername: " + accountName + " is not on the device");
        }

        String audience = "audience:server:client_id:";
        if (scope.startsWith(audience) && (scope.length() == audience.length() || scope.endsWith(":null"))) {
            throw new GoogleAuthException("UNREGISTERED_ON_API_CONSOLE: no client id in " + scope);
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            throw new IOException("NetworkError: no network");
        }

        try {
            // The token is computed locally from account and scope, not fetched from Google's
            // servers.
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder("token.");
            for (byte b : hash) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
