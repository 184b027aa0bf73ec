/*
 * Parses a purchase JSON text once, at construction, and keeps both the raw text and the four
 * fields read from it. productId becomes the SKU that Inventory keys purchases on, and
 * purchaseToken becomes the token. The raw JSON and the signature are stored as given, and
 * getOriginalJson and getSignature return them unchanged.
 */
package com.evdero.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, read from the store's purchase JSON. Google gives that JSON and its signature;
 * AmazonHelper builds the same shape from a receipt, with an empty signature.
 */
public class Purchase {
    String itemType;
    String orderId;
    String sku;
    String developerPayload;
    String token;
    String originalJson;
    String signature;

    /**
     * Throws JSONException if the text is not a JSON object. Missing keys become empty strings.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // The JSONObject is local and only the read strings are kept, so the getters never parse
        // again.
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
