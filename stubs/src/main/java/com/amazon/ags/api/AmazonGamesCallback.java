// Stand-in for the Amazon GameCircle SDK's AmazonGamesCallback (not the real SDK).
package com.amazon.ags.api;

public interface AmazonGamesCallback {
    void onServiceReady(AmazonGamesClient client);

    void onServiceNotReady(AmazonGamesStatus status);
}
