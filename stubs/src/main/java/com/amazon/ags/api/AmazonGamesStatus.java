// Stand-in for the Amazon GameCircle SDK's AmazonGamesStatus (not the real SDK).
package com.amazon.ags.api;

public enum AmazonGamesStatus {
    INITIALIZING,
    SERVICE_CONNECTED,
    CANNOT_INITIALIZE
}
