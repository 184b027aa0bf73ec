// Stand-in for the Amazon IAP SDK's UserData (not the real SDK): the signed-in store user.
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;
    /**
     * Stored, but with no getter here, unlike the SDK's getMarketplace().
     */
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() { return userId; }
}
