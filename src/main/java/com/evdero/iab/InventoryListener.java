package com.evdero.iab;

/**
 * Called after an inventory query; both shown listeners set their fetched flag even on failure.
 */
public interface InventoryListener {

    /**
     * Called when query inventory finishes.
     *
     * @param result The result of the inventory operation.
     * @param inventory The resultant inventory object
     */
    public void onInventoryQueried(IabResult result, Inventory inventory);
}
