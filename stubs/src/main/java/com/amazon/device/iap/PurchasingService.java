// Stand-in for the Amazon IAP SDK's PurchasingService (not the real SDK): answers unpaid; responses are posted to the main looper.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The store's side, held in static state for the whole process: a user id and a catalogue that a
 * run or test sets, and nothing bought until a test marks a SKU bought. Each request returns its
 * RequestId at once and its response reaches the registered listener later, on the main looper.
 */
public final class PurchasingService {
    static PurchasingListener listener;
    static String userId;
    static final Map<String, Product> catalogue = new LinkedHashMap<String, Product>();
    static final Set<String> paid = new HashSet<String>();
    /** receipt id -> receipt, for purchases not yet fulfilled */
    static final Map<String, Receipt> unfulfilled = new LinkedHashMap<String, Receipt>();
    static final Map<String, FulfillmentResult> fulfillments = new HashMap<String, FulfillmentResult>();
    static PurchaseResponse lastPurchaseResponse;
    static int receipts;

    private PurchasingService() {}

    // ---- state a run or test sets, and the user's side ----

    /** The signed-in store user; null (the start) makes user data and purchases fail. */
    public static void setUserId(String id) { userId = id; }

    /** Replaces the catalogue. */
    public static void setCatalogue(Product... products) {
        catalogue.clear();
        for (Product p : products) {
            catalogue.put(p.getSku(), p);
        }
    }

    /** The user pays for this SKU: its purchases succeed from now on. */
    public static void markBought(String sku) { paid.add(sku); }

    /** Delivers the last purchase response again, with the same request id. */
    public static void redeliverLastPurchaseResponse() {
        if (lastPurchaseResponse != null) {
            deliver(lastPurchaseResponse);
        }
    }

    /** What the app reported for this receipt, or null if nothing. */
    public static FulfillmentResult fulfillmentOf(String receiptId) { return fulfillments.get(receiptId); }

    /** Receipt ids of purchases not yet fulfilled. */

    /** Back to the start: no listener, user, catalogue, payment, receipt or fulfilment. */
    public static void reset() {
        listener = null;
        userId = null;
        catalogue.clear();
        paid.clear();
        unfulfilled.clear();
        fulfillments.clear();
        lastPurchaseResponse = null;
        receipts = 0;
    }

    // ---- the SDK calls ----

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        RequestId id = new RequestId();
        if (userId != null) {
            deliver(new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, new UserData(userId, "US")));
        } else {
            deliver(new UserDataResponse(id, UserDataResponse.RequestStatus.FAILED, null));
        }
        return id;
    }

    /** Products for the SKUs the catalogue has; the others are unavailable. */
    public static RequestId getProductData(Set<String> skus) {
        RequestId id = new RequestId();
        Map<String, Product> products = new HashMap<String, Product>();
        Set<String> unavailable = new HashSet<String>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku)) {
                products.put(sku, catalogue.get(sku));
            } else {
                unavailable.add(sku);
            }
        }
        deliver(new ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, products, unavailable));
        return id;
    }

    /** Receipts not yet fulfilled; FAILED without a user. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId id = new RequestId();
        if (userId == null) {
            deliver(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.FAILED, null));
        } else {
            deliver(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, new ArrayList<Receipt>(unfulfilled.values())));
        }
        return id;
    }

    /**
     * INVALID_SKU for a SKU not in the catalogue; ALREADY_PURCHASED (with that receipt) while one
     * is unfulfilled; SUCCESSFUL with a new receipt for a SKU marked bought; FAILED otherwise or
     * without a user.
     */
    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        PurchaseResponse.RequestStatus status;
        Receipt receipt = null;
        if (userId == null) {
            status = PurchaseResponse.RequestStatus.FAILED;
        } else if (!catalogue.containsKey(sku)) {
            status = PurchaseResponse.RequestStatus.INVALID_SKU;
        } else if ((receipt = unfulfilledReceipt(sku)) != null) {
            status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        } else if (paid.contains(sku)) {
            receipts++;
            receipt = new Receipt("receipt." + sku + "." + receipts, sku, catalogue.get(sku).getProductType(), new Date());
            unfulfilled.put(receipt.getReceiptId(), receipt);
            status = PurchaseResponse.RequestStatus.SUCCESSFUL;
        } else {
            status = PurchaseResponse.RequestStatus.FAILED;
        }
        lastPurchaseResponse = new PurchaseResponse(id, status, receipt);
        deliver(lastPurchaseResponse);
        return id;
    }

    /** Keeps the app's answer; a FULFILLED receipt is no longer returned by getPurchaseUpdates. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfillments.put(receiptId, result);
        if (result == FulfillmentResult.FULFILLED) {
            unfulfilled.remove(receiptId);
        }
    }

    static Receipt unfulfilledReceipt(String sku) {
        for (Receipt r : unfulfilled.values()) {
            if (r.getSku().equals(sku)) {
                return r;
            }
        }
        return null;
    }

    static void deliver(final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PurchasingListener l = listener;
                if (l == null) {
                    return;
                }
                if (response instanceof UserDataResponse) {
                    l.onUserDataResponse((UserDataResponse) response);
                } else if (response instanceof ProductDataResponse) {
                    l.onProductDataResponse((ProductDataResponse) response);
                } else if (response instanceof PurchaseUpdatesResponse) {
                    l.onPurchaseUpdatesResponse((PurchaseUpdatesResponse) response);
                } else {
                    l.onPurchaseResponse((PurchaseResponse) response);
                }
            }
        });
    }
}
