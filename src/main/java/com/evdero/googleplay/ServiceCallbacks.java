package com.evdero.googleplay;

/**
 * Hooks that an implementer receives when a sign-in or sign-out takes place.
 */
public interface ServiceCallbacks {
    void onSignIn();
    void onSignOut();
}
