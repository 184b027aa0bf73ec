/*
 * Implements IabBillingProvider on the Amazon IAP SDK. Each PurchasingService call returns a
 * RequestId at once, and the answer later reaches one of the PurchasingListener methods. Every id
 * is stored in a map with whatever waits for it: a setup listener, an InventoryQuery, or the SKU
 * being bought. The response removes that entry, so an unknown id finds nothing. A successful
 * startSetup must come before inventory queries or purchases, and it records the userId that
 * toPurchase writes into every purchase. Purchase outcomes are delivered by Amazon*Task runnables
 * posted to the main looper.
 */
package com.evdero.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Amazon Appstore billing over the IAP SDK. The SDK answers each request on the main looper; the
 * helper matches the answer to its request by RequestId.
 */
public class AmazonHelper implements IabBillingProvider, PurchasingListener {
    static final String TAG = "AmazonHelper";

    /**
     * Used only to register this helper as the SDK's listener.
     */
    final Context context;
    /**
     * May be null; when set, it records handled purchase request ids so a repeated response is
     * skipped.
     */
    final AmazonRequestCallback callback;
    final Handler handler = new Handler(Looper.getMainLooper());
    // Called by the Amazon*Task classes. Kept after dispose, so tasks already posted still run.
    PurchaseFinishedListener purchaseListener;
    /**
     * Makes registerListener run once per helper, however often startSetup is called.
     */
    boolean listenerRegistered;
    /**
     * Set by any successful user data response and cleared by dispose.
     */
    boolean setupDone;
    /**
     * Taken from the last successful user data response and written into every purchase built by
     * toPurchase.
     */
    String userId;
    final Map<RequestId, SetupFinishedListener> setupRequests = new HashMap<RequestId, SetupFinishedListener>();
    final Map<RequestId, InventoryQuery> inventoryRequests = new HashMap<RequestId, InventoryQuery>();
    // Purchase request -> the SKU asked.
    final Map<RequestId, String> purchaseRequests = new HashMap<RequestId, String>();

    // Product data and purchase updates filling one Inventory; answered when both have arrived.
    static class InventoryQuery {
        final Inventory inventory = new Inventory();
        final InventoryListener listener;
        /**
         * The number of SDK responses still due for this query: 1 with purchase updates only, 2
         * when product data is asked for too.
         */
        int pending;
        /**
         * Set by a failed response; any one failure makes the whole query fail.
         */
        IabResult failure;

        InventoryQuery(final InventoryListener listener) {
            this.listener = listener;
        }
    }

    public AmazonHelper(final Context context, final AmazonRequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public MarketType getMarketType() {
        return MarketType.MARKET_TYPE_AMAZON;
    }

    /**
     * Asks the SDK for the user. May be called again (DKAmazonHelper does, to sign in); each call
     * answers its own listener, with the user id in the result.
     */
    @Override
    public void startSetup(final SetupFinishedListener listener) {
        if (!listenerRegistered) {
            PurchasingService.registerListener(context, this);
            listenerRegistered = true;
        }
        // getUserData returns its request id immediately, so the listener is stored before the
        // response can arrive.
        setupRequests.put(PurchasingService.getUserData(), listener);
    }

    @Override
    public boolean isSetupDone() {
        return setupDone;
    }

    @Override
    public void dispose() {
        // Clearing the maps makes later inventory responses return early, and later purchase
        // responses find no SKU.
        setupDone = false;
        setupRequests.clear();
        inventoryRequests.clear();
        purchaseRequests.clear();
    }

    @Override
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final InventoryListener listener) {
        if (!setupDone) {
            // The failure is posted with code 3, so the listener is always called later on the
            // main looper, as on success.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInventoryQueried(new IabResult(3, "Setup not complete"), null);
                }
            });
            return;
        }
        final InventoryQuery query = new InventoryQuery(listener);
        // With querySkuDetails and ["a","b"], pending becomes 2 and both request ids map to this
        // same query. Without SKUs only purchase updates are asked, and pending is 1.
        if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
            query.pending++;
            inventoryRequests.put(PurchasingService.getProductData(new HashSet<String>(moreSkus)), query);
        }
        query.pending++;
        inventoryRequests.put(PurchasingService.getPurchaseUpdates(true), query);
    }

    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The SDK shows its own purchase screen, so no activity result ever belongs to this
        // helper.
        return false;
    }

    @Override
    public boolean hasTransaction() {
        // Pending setup requests are not counted.
        return !inventoryRequests.isEmpty() || !purchaseRequests.isEmpty();
    }

    /**
     * The SDK shows its own purchase screen; act and requestCode are not used. The listener gets the
     * request id as its third argument.
     */
    @Override
    public void launchPurchaseFlow(final Activity act, final String sku, final int requestCode,
                                   final PurchaseFinishedListener listener, final String extraData) {
        // Stored before the setup check; the purchase tasks call it later.
        purchaseListener = listener;
        if (!setupDone) {
            // This failure is reported synchronously, unlike the posted failure of
            // queryInventoryAsync.
            listener.onPurchaseFinished(new IabResult(3, "Setup not complete"), null, extraData);
            return;
        }
        // The SKU is kept so that a FAILED response can still name the item.
        purchaseRequests.put(PurchasingService.purchase(sku), sku);
    }

    // Fulfils the purchase through the SDK; the listener then gets success on the main looper.
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        // The SDK gives no result here, so the listener's IabResult always has code 0.
        PurchasingService.notifyFulfillment(purchase.getToken(), FulfillmentResult.FULFILLED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        // Removing the entry means each response answers its listener once; an unknown id gives
        // null.
        final SetupFinishedListener listener = setupRequests.remove(response.getRequestId());
        final IabResult result;
        if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
            // The user id is both kept for toPurchase and passed as the third argument of the
            // IabResult.
            userId = response.getUserData().getUserId();
            setupDone = true;
            result = new IabResult(0, "Setup successful.", userId);
        } else {
            result = new IabResult(3, "Unable to get user data: " + response.getRequestStatus());
        }
        // A response without a listener still sets userId and setupDone.
        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        // null when the id is unknown or dispose has cleared it; the response is then dropped
        // without counting down.
        final InventoryQuery query = inventoryRequests.remove(response.getRequestId());
        if (query == null) {
            return;
        }
        if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            for (final Product p : response.getProductData().values()) {
                // Each Product becomes an "inapp" SkuDetails whose third field is the SDK product
                // type as a string.
                query.inventory.addSkuDetails(new SkuDetails("inapp", p.getSku(), String.valueOf(p.getProductType()),
                        p.getTitle(), p.getPrice(), p.getDescription()));
            }
        } else {
            // The failure is recorded, and finishQuery still counts the response down.
            query.failure = new IabResult(6, "Product data request failed: " + response.getRequestStatus());
        }
        finishQuery(query);
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        final InventoryQuery query = inventoryRequests.remove(response.getRequestId());
        if (query == null) {
            return;
        }
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            for (final Receipt receipt : response.getReceipts()) {
                final Purchase purchase = toPurchase(receipt.getSku(), receipt);
                // Receipts whose JSON could not be built are skipped.
                if (purchase != null) {
                    query.inventory.addPurchase(purchase);
                }
            }
        } else {
            query.failure = new IabResult(6, "Purchase updates request failed: " + response.getRequestStatus());
        }
        finishQuery(query);
    }

    void finishQuery(final InventoryQuery query) {
        // With pending 2, the first response brings it to 1 and returns; the second brings it to 0
        // and calls the listener once. A failure from either response wins, and the inventory is
        // then null.
        if (--query.pending > 0) {
            return;
        }
        if (query.failure != null) {
            query.listener.onInventoryQueried(query.failure, null);
        } else {
            query.listener.onInventoryQueried(new IabResult(0, "Inventory refresh successful."), query.inventory);
        }
    }

    // Answers each purchase request once: a request id the callback already holds is ignored.
    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        final RequestId requestId = response.getRequestId();
        // Without a launched purchase flow the response is ignored and not marked handled.
        if (purchaseListener == null) {
            return;
        }
        if (callback != null) {
            // A request id already handled is logged and skipped, so a repeated delivery creates
            // no second purchase.
            if (callback.isRequestHandled(requestId)) {
                Log.d(TAG, "Ignoring purchase response already handled: " + requestId);
                return;
            }
            callback.onRequestFinished(requestId);
        }
        // null when the id is unknown, for example after dispose.
        final String sku = purchaseRequests.remove(requestId);
        final Receipt receipt = response.getReceipt();
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                // The success task gets the receipt's purchase and the request id.
                handler.post(new AmazonPurchaseSuccessTask(this, toPurchase(receipt.getSku(), receipt), requestId));
                break;
            case ALREADY_PURCHASED:
                // An already-owned item is reported as success, with a purchase only when the
                // response has a receipt.
                handler.post(new AmazonSuccessTask(this, receipt != null ? toPurchase(receipt.getSku(), receipt) : null));
                break;
            case FAILED:
                // A failure carries a purchase holding only the SKU, or null if the SKU is
                // unknown, together with the request id as a string.
                handler.post(new AmazonFailedPurchaseTask(this, sku != null ? toPurchase(sku, null) : null, requestId.toString()));
                break;
            default:
                // Every other status is reported as unavailable.
                handler.post(new AmazonUnavailableTask(this, requestId.toString()));
                break;
        }
    }

    /**
     * A purchase in the shape of the store's purchase JSON: the receipt id is both order id and
     * token, the user id is added, and there is no signature. Without a receipt only the SKU is set.
     */
    Purchase toPurchase(final String sku, final Receipt receipt) {
        try {
            final JSONObject o = new JSONObject().put("productId", sku);
            // Without a receipt the JSON holds only productId.
            if (receipt != null) {
                o.put("orderId", receipt.getReceiptId())
                        .put("purchaseToken", receipt.getReceiptId())
                        .put("purchaseTime", receipt.getPurchaseDate().getTime())
                        .put("userId", userId)
                        .put("developerPayload", "");
            }
            // The purchase always has type "inapp" and is built with an empty signature.
            return new Purchase("inapp", o.toString(), "");
        } catch (JSONException e) {
            Log.e(TAG, "Bad purchase for " + sku, e);
            // Returned when the JSON cannot be built; the error is logged with the SKU.
            return null;
        }
    }
}
