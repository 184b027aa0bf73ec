/*
 * Groups the store data from one query. getSkuDetails and getPurchase look up plain HashMaps by
 * SKU and return null when the SKU is absent. addSkuDetails is package-private, so only code in
 * com.evdero.iab fills details, while purchases can be added and erased from outside.
 */
package com.evdero.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * SKU details and owned purchases, both keyed by SKU. PurchaseInventoryListener moves the items map
 * into another inventory.
 */
public class Inventory {
    Map<String, SkuDetails> items = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) { return items.get(sku); }
    public Purchase getPurchase(String sku) { return purchases.get(sku); }

    /**
     * A later purchase of the same SKU replaces the earlier one.
     */
    public void addPurchase(Purchase p) { purchases.put(p.getSku(), p); }
    public void erasePurchase(String sku) { purchases.remove(sku); }
    void addSkuDetails(SkuDetails d) { items.put(d.getSku(), d); }

    @Override
    public String toString() {
        return "Inventory: items " + items.keySet() + ", purchases " + purchases.keySet();
    }
}
