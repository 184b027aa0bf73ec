/*
 * Handles the result of a purchase inventory query and updates the activity's state. A failure
 * keeps the previous purchaseInventory and reports false. A success stores the new inventory. If
 * it also carries SKU details in items, those become the activity's skuInventory, so one query can
 * fill both inventories.
 */
package com.evdero.iab;

import java.util.HashMap;

class PurchaseInventoryListener implements InventoryListener {
    final BaseIabActivity activity;
    
    PurchaseInventoryListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onInventoryQueried(final IabResult result, final Inventory inventory) {
        BaseIabActivity.logMessage("Query purchase inventory finished.");
        // The fetched flag is set before the result is checked, so it turns true even when the
        // query fails.
        this.activity.purchaseInventoryFetched = true;
        boolean skuDetailsMoved = false;
        if (result.isFailure()) {
            BaseIabActivity.logMessage("Failed to query purchase inventory: " + result);
            this.activity.onPurchaseInventoryLoaded(false);
            return;
        }
        BaseIabActivity.logMessage("Query purchase inventory was successful");
        this.activity.purchaseInventory = inventory;
        // When items is not empty, the map is moved into a new skuInventory and the purchase
        // inventory gets a fresh empty map. The two inventories therefore never share one items
        // map.
        if (this.activity.purchaseInventory.items != null && this.activity.purchaseInventory.items.size() > 0) {
            (this.activity.skuInventory = new Inventory()).items = this.activity.purchaseInventory.items;
            this.activity.purchaseInventory.items = new HashMap<String, SkuDetails>();
            this.activity.skuInventoryFetched = true;
            skuDetailsMoved = true;
        }
        // The purchase inventory is reported on any success, the SKU inventory only when SKU
        // details arrived.
        this.activity.onPurchaseInventoryLoaded(true);
        if (skuDetailsMoved) {
            this.activity.onSkuInventoryLoaded(true);
        }
    }
}
