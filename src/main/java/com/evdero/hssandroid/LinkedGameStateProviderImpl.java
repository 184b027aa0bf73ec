/*
 * Supplies the Google Play sign-in code with the game's linked-account state by asking native code
 * for the last Google account played and whether a guest save exists. Each answer is fetched from
 * native code on every call.
 */
package com.evdero.hssandroid;

import com.evdero.darthkitty.DKGooglePlay;

class LinkedGameStateProviderImpl implements DKGooglePlay.LinkedGameStateProvider {
    final PBNativeActivity activity;

    LinkedGameStateProviderImpl(PBNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getLastPlayedGoogleLinkedAccount() {
        return AppNativeCalls.AppNativeCallsGetLastPlayedGoogleLinkedAccount();
    }

    @Override
    public boolean hasGuestSavedGame() {
        return AppNativeCalls.AppNativeCallsHasGuestSavedGame();
    }
}
