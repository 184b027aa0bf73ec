/*
 * Product listing details, parsed from a store JSON string or given field by field. The parsed
 * form keeps the raw JSON for toString.
 */
package com.evdero.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {

    /**
     * Kind of product, set by the caller; type below is read from the JSON instead, and itemType
     * has no getter.
     */
    String itemType;
    String sku;
    String type;
    String price;
    String title;
    String description;
    /**
     * Raw JSON source; empty when the field-by-field constructor is used.
     */
    String json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // Defaults the item type to "inapp".
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        // Malformed JSON throws JSONException from here, before any field is set.
        JSONObject o = new JSONObject(json);
        // optString gives "" for a missing key, so absent fields become empty strings, never null.
        // For example, {"productId":"a1"} gives sku "a1" and price "".
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }
    
    /**
     * json is left empty, so toString shows none of these values.
     */
    public SkuDetails(final String itemType, final String sku, final String type, final String title, final String price, final String description) {
        this.itemType = itemType;
        this.json = "";
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
