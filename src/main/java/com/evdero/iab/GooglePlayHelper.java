/*
 * Implements IabBillingProvider on static PlayBillingService calls that use API version 3 and item
 * type "inapp". startSetup checks billing support, and its success must come before queries,
 * purchases or consumes, which otherwise fail with code 3. Inventory queries and consume batches
 * run on new threads counted by startAsync and finishBatch, and their results are posted to the
 * main looper, where a disposed helper stays silent. A purchase opens the store's buy intent on
 * the caller's activity; handleActivityResult, given the matching request code, turns the returned
 * extras into a Purchase for the saved listener. Only one purchase flow may be open at a time.
 */
package com.evdero.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.PlayBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play billing (API version 3, in-app items only). Queries and consumes run on background
 * threads, and every listener is called on the main looper.
 */
public class GooglePlayHelper implements IabBillingProvider {
    static final String TAG = "GooglePlayHelper";
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    final Context context;
    final String publicKey;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set on the main looper from startSetup's result and cleared by dispose.
     */
    boolean setupDone;
    /**
     * Never cleared once set; the posted setup and inventory runnables check it and return early.
     */
    boolean disposed;
    // Number of queries and consume batches still running; finishBatch counts one down.
    int asyncOperations;

    // The purchase flow in progress, answered by handleActivityResult.
    boolean purchaseFlowActive;
    /**
     * The request code of the open flow, compared in handleActivityResult.
     */
    int requestCode;
    PurchaseFinishedListener purchaseListener;
    /**
     * The flow's extraData, handed back to the listener as the third argument.
     */
    String developerPayload;

    public GooglePlayHelper(final Context context, final String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    @Override
    public MarketType getMarketType() {
        return MarketType.MARKET_TYPE_ANDROID;
    }

    /**
     * Asks the store whether in-app billing is supported. The answer reaches the listener later, on
     * the main looper, as binding to the store's service does.
     */
    @Override
    public void startSetup(final SetupFinishedListener listener) {
        // The support check runs synchronously on the caller's thread; only the report is posted.
        final int response = PlayBillingService.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
        // A response of 0 gives success; any other value, for example 3, gives a failed result
        // carrying that code.
        final IabResult result = response == 0
                ? new IabResult(0, "Setup successful.")
                : new IabResult(response, "Error checking for billing v3 support.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If dispose ran before this posted runnable, neither setupDone nor the listener
                // is touched.
                if (disposed) {
                    return;
                }
                setupDone = result.isSuccess();
                if (listener != null) {
                    listener.onSetupFinished(result);
                }
            }
        });
    }

    @Override
    public boolean isSetupDone() {
        return setupDone;
    }

    @Override
    public void dispose() {
        setupDone = false;
        disposed = true;
        // Dropping the open flow makes a later handleActivityResult return false.
        purchaseFlowActive = false;
        purchaseListener = null;
    }

    /**
     * Owned purchases, plus the details of the SKUs asked when querySkuDetails is true, in one
     * Inventory. On failure the listener gets a null inventory.
     */
    @Override
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final InventoryListener listener) {
        if (!setupDone) {
            // Posted, so even this failure reaches the listener on the main looper.
            postInventory(listener, new IabResult(3, "Setup not complete"), null);
            return;
        }
        // Counted before the thread starts, so hasTransaction is true from this call on.
        startAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                Inventory inventory = new Inventory();
                try {
                    // Owned purchases come first; an exception there skips the SKU details.
                    queryPurchases(inventory);
                    if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
                        querySkuDetails(inventory, moreSkus);
                    }
                } catch (IabException e) {
                    // Any IabException replaces the result and discards the partly filled
                    // inventory.
                    result = e.getResult();
                    inventory = null;
                }
                // The count goes down before the post, so by the time the listener runs this query
                // no longer counts in hasTransaction.
                finishBatch();
                postInventory(listener, result, inventory);
            }
        }).start();
    }

    void postInventory(final InventoryListener listener, final IabResult result, final Inventory inventory) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener is allowed; a disposed helper calls nothing.
                if (!disposed && listener != null) {
                    listener.onInventoryQueried(result, inventory);
                }
            }
        });
    }

    void queryPurchases(final Inventory inventory) throws IabException {
        final Bundle owned = PlayBillingService.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        // Bundle.getInt returns 0 for a missing key, so a Bundle without a response code counts as
        // success here.
        final int response = owned.getInt(PlayBillingService.RESPONSE_CODE);
        if (response != 0) {
            throw new IabException(response, "Error refreshing inventory (querying owned items).");
        }
        final ArrayList<String> data = owned.getStringArrayList(PlayBillingService.INAPP_PURCHASE_DATA_LIST);
        final ArrayList<String> signatures = owned.getStringArrayList(PlayBillingService.INAPP_DATA_SIGNATURE_LIST);
        // Purchase data and signatures are paired by index. One unparseable entry fails the whole
        // query with code 6.
        for (int i = 0; i < data.size(); ++i) {
            try {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            } catch (JSONException e) {
                throw new IabException(6, "Bad purchase data: " + data.get(i), e);
            }
        }
    }

    void querySkuDetails(final Inventory inventory, final List<String> skus) throws IabException {
        final Bundle query = new Bundle();
        // The SKUs are copied into an ArrayList because putStringArrayList takes one.
        query.putStringArrayList(PlayBillingService.ITEM_ID_LIST, new ArrayList<String>(skus));
        final Bundle details = PlayBillingService.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
        final int response = details.getInt(PlayBillingService.RESPONSE_CODE);
        if (response != 0) {
            throw new IabException(response, "Error refreshing inventory (querying prices of items).");
        }
        // One bad details entry fails the whole query with code 6.
        for (final String json : details.getStringArrayList(PlayBillingService.DETAILS_LIST)) {
            try {
                inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
            } catch (JSONException e) {
                throw new IabException(6, "Bad SKU details: " + json, e);
            }
        }
    }

    /**
     * Opens the store's purchase screen for the SKU. Its result comes back through
     * handleActivityResult; errors before that go straight to the listener.
     */
    @Override
    public void launchPurchaseFlow(final Activity act, final String sku, final int requestCode,
                                   final PurchaseFinishedListener listener, final String extraData) {
        if (!setupDone) {
            // Errors before the purchase screen opens reach the listener synchronously, on the
            // caller's thread.
            listener.onPurchaseFinished(new IabResult(3, "Setup not complete"), null, extraData);
            return;
        }
        // A second purchase is rejected with code 6 while the first still waits for its result.
        if (purchaseFlowActive) {
            listener.onPurchaseFinished(new IabResult(6, "Another purchase is in progress."), null, extraData);
            return;
        }
        final Bundle buy = PlayBillingService.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        final int response = buy.getInt(PlayBillingService.RESPONSE_CODE);
        if (response != 0) {
            Log.e(TAG, "Unable to buy item " + sku + ", response " + response);
            listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null, extraData);
            return;
        }
        final Intent buyIntent = buy.getParcelable(PlayBillingService.BUY_INTENT);
        // The flow's state is saved only once the buy intent exists, so an earlier failure leaves
        // no open flow.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        this.developerPayload = extraData;
        this.purchaseFlowActive = true;
        // The result returns to act's onActivityResult, which must forward it to
        // handleActivityResult, as BaseIabActivity does.
        act.startActivityForResult(buyIntent, requestCode);
    }

    /**
     * Ends the purchase flow with the purchase screen's result. Returns false for results that are
     * not the flow's.
     */
    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results for other requests leave the open flow untouched.
        if (!purchaseFlowActive || requestCode != this.requestCode) {
            return false;
        }
        // The flow is cleared before the listener runs, so the listener may start a new purchase
        // at once.
        purchaseFlowActive = false;
        final PurchaseFinishedListener listener = purchaseListener;
        final String payload = developerPayload;
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new IabResult(6, "Null data in purchase result."), null, payload);
            return true;
        }
        // A missing extra reads as 0, the success code.
        final int response = data.getIntExtra(PlayBillingService.RESPONSE_CODE, 0);
        // RESULT_OK with code 0 and both extras gives "Success"; RESULT_OK with code 7 gives code
        // 7; RESULT_CANCELED with code 0 gives code 1; any other result code gives code 6.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            final String json = data.getStringExtra(PlayBillingService.INAPP_PURCHASE_DATA);
            final String signature = data.getStringExtra(PlayBillingService.INAPP_DATA_SIGNATURE);
            // Both the purchase JSON and its signature are required.
            if (json == null || signature == null) {
                listener.onPurchaseFinished(new IabResult(6, "Purchase data or signature missing."), null, payload);
                return true;
            }
            final Purchase purchase;
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, json, signature);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new IabResult(6, "Failed to parse purchase data."), null, payload);
                return true;
            }
            listener.onPurchaseFinished(new IabResult(0, "Success"), purchase, payload);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(response, "Problem purchasing item."), null, payload);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new IabResult(response != 0 ? response : 1, "User canceled."), null, payload);
        } else {
            listener.onPurchaseFinished(new IabResult(6, "Unknown purchase response " + resultCode), null, payload);
        }
        return true;
    }

    /**
     * Consumes one owned purchase, on the calling thread (ConsumeTask runs it off the UI thread).
     */
    void consume(final Purchase purchase) throws IabException {
        // The checks run in this order (setup, item type, token, then the store call) and throw
        // codes 3, 5, 5 and the store's own code.
        if (!setupDone) {
            throw new IabException(3, "Setup not complete");
        }
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            throw new IabException(5, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        final String token = purchase.getToken();
        if (token == null || token.length() == 0) {
            throw new IabException(5, "Can't consume " + purchase.getSku() + ". No token.");
        }
        // This is a blocking store call, which is why consumes run on a worker thread.
        final int response = PlayBillingService.consumePurchase(API_VERSION, context.getPackageName(), token);
        if (response != 0) {
            throw new IabException(response, "Error consuming sku " + purchase.getSku());
        }
    }

    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        final List<Purchase> purchases = new ArrayList<Purchase>();
        // The single purchase is wrapped in a list so both overloads share consumeAsyncInternal.
        purchases.add(purchase);
        consumeAsyncInternal(purchases, listener, null);
    }

    public void consumeAsync(final List<Purchase> purchases, final ConsumeMultiFinishedListener listener) {
        consumeAsyncInternal(purchases, null, listener);
    }

    void consumeAsyncInternal(final List<Purchase> purchases, final ConsumeFinishedListener singleListener,
                              final ConsumeMultiFinishedListener multiListener) {
        // Exactly one listener is non-null from the public overloads, and the setup failure is
        // posted to whichever one was given, without touching the operation count.
        if (!setupDone) {
            if (singleListener != null) {
                handler.post(new ConsumeSetupFailureTask(this, singleListener, purchases));
            }
            if (multiListener != null) {
                handler.post(new SetupFailedBatchTask(this, purchases, multiListener));
            }
            return;
        }
        startAsync();
        // Counted before the worker starts; the handler lets ConsumeTask post its results to the
        // main looper.
        new Thread(new ConsumeTask(this, purchases, singleListener, handler, multiListener)).start();
    }

    /**
     * synchronized because worker threads call finishBatch while the main thread calls startAsync
     * and hasTransaction.
     */
    synchronized void startAsync() {
        asyncOperations++;
    }

    /**
     * Ends one query or consume batch.
     */
    synchronized void finishBatch() {
        // The guard keeps the count from going below zero.
        if (asyncOperations > 0) {
            asyncOperations--;
        }
    }

    @Override
    public synchronized boolean hasTransaction() {
        // True while a worker thread is counted or the purchase screen is still open.
        return asyncOperations > 0 || purchaseFlowActive;
    }
}
