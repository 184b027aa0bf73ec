package com.evdero.darthkitty;

/**
 * Supplies saved-game state related to the Google account link. It is registered through
 * setLinkedStateProvider.
 */
public interface DKGooglePlay$LinkedGameStateProvider {
    String getLastPlayedGoogleLinkedAccount();
    boolean hasGuestSavedGame();
}
