// Stand-in for Google Play services' GoogleAuthException (not the real SDK): a token was refused.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
