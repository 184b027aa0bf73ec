// Stand-in for the Google Play Store's in-app billing service, API version 3 (not the real service): answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The store's side of billing, held in static state for the whole process. It has the catalogue a
 * run or test sets, and owns nothing until a test marks a SKU bought and its purchase screen is
 * answered (resultFor). Methods are synchronized: the helper calls them from background threads.
 */
public final class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /** Action of the purchase screen's Intent; its extras are "packageName", "sku", "developerPayload". */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    static boolean billingSupported = true;
    static final Map<String, String> catalogue = new LinkedHashMap<String, String>();
    static final Set<String> paid = new HashSet<String>();
    /** sku -> {purchase json, signature, token} */
    static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    static int orders;

    private PlayBillingService() {}

    // ---- state a run or test sets ----

    public static synchronized void setBillingSupported(boolean supported) { billingSupported = supported; }

    /**
     * Replaces the catalogue. Each entry is the store's SKU details JSON: productId, type, price,
     * title, description.
     */
    public static synchronized void setCatalogue(String... skuDetailsJson) {
        catalogue.clear();
        for (String json : skuDetailsJson) {
            try {
                catalogue.put(new JSONObject(json).getString("productId"), json);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Bad SKU details: " + json, e);
            }
        }
    }

    /** The user pays for this SKU: its purchase screens end with a purchase from now on. */
    public static synchronized void markBought(String sku) { paid.add(sku); }

    public static synchronized boolean isOwned(String sku) { return owned.containsKey(sku); }

    /** Back to the start: supported, empty catalogue, nothing paid or owned. */
    public static synchronized void reset() {
        billingSupported = true;
        catalogue.clear();
        paid.clear();
        owned.clear();
        orders = 0;
    }

    // ---- the user's side: the purchase screen ----

    /**
     * What the purchase screen opened with buyIntent returns to the activity. A SKU marked bought
     * gives RESULT_OK with response 0, the purchase JSON and its signature, and is owned from then
     * on; an owned one gives RESULT_OK with response 7; any other ends with RESULT_CANCELED and
     * response 1 (user canceled).
     */
    public static synchronized Instrumentation.ActivityResult resultFor(Intent buyIntent) {
        String sku = buyIntent.getStringExtra("sku");
        Intent data = new Intent();
        if (owned.containsKey(sku)) {
            data.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
        }
        if (!paid.contains(sku)) {
            data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        orders++;
        String token = "token." + sku + "." + orders;
        String json;
        try {
            json = new JSONObject()
                    .put("orderId", "GPA.0000-" + orders)
                    .put("packageName", buyIntent.getStringExtra("packageName"))
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", buyIntent.getStringExtra("developerPayload"))
                    .put("purchaseToken", token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = sign(json);
        owned.put(sku, new String[] { json, signature, token });
        data.putExtra(RESPONSE_CODE, RESULT_OK);
        data.putExtra(INAPP_PURCHASE_DATA, json);
        data.putExtra(INAPP_DATA_SIGNATURE, signature);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    // ---- the service calls ----

    public static synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        // Ignores apiVersion and packageName, and only type "inapp" gives 0, so "subs" always
        // gives 3 here, where the real service can report subscriptions as supported.
        return billingSupported && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** Details of the SKUs in skusBundle's ITEM_ID_LIST that the catalogue has. */
    public static synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle out = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList(ITEM_ID_LIST);
        if (skus == null) {
            out.putInt(RESPONSE_CODE, RESULT_DEVELOPER_ERROR);
            return out;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            // The type argument is not checked, so every catalogue entry asked for comes back; the
            // real service returns only SKUs of the asked type.
            if (catalogue.containsKey(sku)) {
                details.add(catalogue.get(sku));
            }
        }
        out.putInt(RESPONSE_CODE, RESULT_OK);
        out.putStringArrayList(DETAILS_LIST, details);
        return out;
    }

    /** Owned purchases: SKUs, purchase JSONs and signatures in three aligned lists. */
    public static synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Ignores type and continuationToken, so every owned purchase comes in one Bundle with no
        // INAPP_CONTINUATION_TOKEN, where the real service may page the list.
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            skus.add(e.getKey());
            data.add(e.getValue()[0]);
            signatures.add(e.getValue()[1]);
        }
        Bundle out = new Bundle();
        out.putInt(RESPONSE_CODE, RESULT_OK);
        out.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, skus);
        out.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        out.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return out;
    }

    /**
     * The Intent of the purchase screen, or response 4 for a SKU not in the catalogue and 7 for an
     * owned one (then no Intent).
     */
    public static synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle out = new Bundle();
        if (!catalogue.containsKey(sku)) {
            out.putInt(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
        } else if (owned.containsKey(sku)) {
            out.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
        } else {
            Intent intent = new Intent(ACTION_PURCHASE);
            intent.putExtra("packageName", packageName);
            intent.putExtra("sku", sku);
            intent.putExtra("developerPayload", developerPayload);
            out.putInt(RESPONSE_CODE, RESULT_OK);
            // The real service puts a PendingIntent under BUY_INTENT; this stub puts a plain
            // Intent, which a run or test hands to resultFor.
            out.putParcelable(BUY_INTENT, intent);
        }
        return out;
    }

    /** Removes the owned purchase with this token; 8 (not owned) for an unknown token. */
    public static synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> e : owned.entrySet()) {
            if (e.getValue()[2].equals(purchaseToken)) {
                owned.remove(e.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** The stand-in signs with a SHA-256 digest in Base64, not with the store's RSA key. */
    static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
