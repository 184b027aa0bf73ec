/*
 * Handles the result of a SKU inventory query: it marks SKU data as fetched, stores the new
 * inventory on success, and tells the activity whether it loaded.
 */
package com.evdero.iab;

class SkuInventoryListener implements InventoryListener {
    final BaseIabActivity activity;
    
    SkuInventoryListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onInventoryQueried(final IabResult result, final Inventory inventory) {
        BaseIabActivity.logMessage("Query SKU inventory finished.");
        // Set before the result is checked, so it is true even after a failed query.
        this.activity.skuInventoryFetched = true;
        // On failure the previous skuInventory is kept.
        if (result.isFailure()) {
            BaseIabActivity.logMessage("Failed to query SKU inventory: " + result);
            this.activity.onSkuInventoryLoaded(false);
            return;
        }
        BaseIabActivity.logMessage("Query SKU inventory was successful.");
        // Replaces the whole skuInventory object; nothing is merged with the earlier one.
        this.activity.skuInventory = inventory;
        this.activity.onSkuInventoryLoaded(true);
    }
}
