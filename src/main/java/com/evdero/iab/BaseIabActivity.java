/*
 * Base activity for the native game. onCreate lays out the Cocos2d-x GL view and hands its
 * renderer to the subclass. It then picks the billing helper from amazonBuild, AmazonHelper or
 * GooglePlayHelper, and starts its setup with a SetupListener. Native code reaches the activity
 * through the static instance: purchaseItem and consumeItem post tasks to the UI thread, and
 * requestInventory posts a query whose listener comes from selectListener. consumePurchase relies
 * on purchaseInventory. iabHelper is null before onCreate and after onDestroy.
 */
package com.evdero.iab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.evdero.googleplay.GooglePlayBaseActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

import java.util.Arrays;
import java.util.List;

/**
 * Activity base that holds the GL view and the in-app billing helper of the store the build targets,
 * and hands billing results to the hooks its subclass overrides.
 */
public abstract class BaseIabActivity extends GooglePlayBaseActivity implements PurchaseFinishedListener {
    /**
     * Passed as the purchase flow's request code; GooglePlayHelper recognises the purchase
     * screen's result by it.
     */
    static final int PURCHASE_REQUEST_CODE = 1001;

    /** The activity last created; the deferred tasks and the native entry points go through it. */
    protected static BaseIabActivity instance;

    protected IabBillingProvider iabHelper;
    /**
     * Searched by SKU in consumePurchase; while it is null, every consume is reported as having no
     * purchase.
     */
    protected Inventory purchaseInventory;
    protected Inventory skuInventory;
    boolean purchaseInventoryFetched;
    boolean skuInventoryFetched;
    boolean iabSupported;
    /**
     * Filled by loadSkus; null when getSkuArray returns null.
     */
    List<String> skus;
    protected Cocos2dxGLSurfaceView glSurfaceView;
    /** Consumes purchases and erases them from the purchase inventory once consumed. */
    protected ConsumeFinishedListener consumeFinishedListener = new ConsumeFlowListener(this);

    protected BaseIabActivity(int clientFlags) {
        super(clientFlags);
    }

    static void logMessage(String message) {
        Log.d("BaseIabActivity", message);
    }

    void complain(String message) {
        Log.e("BaseIabActivity", "**** IAB error: " + message);
    }

    protected abstract int getLayoutId();
    protected abstract int getGlSurfaceViewId();
    protected abstract int getTextFieldId();
    protected abstract String[] getSkuArray();
    protected abstract String getPublicKey();
    protected abstract String buildPayload(String sku);
    protected abstract AmazonRequestCallback createRequestCallback();
    protected abstract void attachRenderer(Cocos2dxRenderer renderer);
    /** Called when a purchase inventory query ends: true with the inventory loaded. */
    protected abstract void onPurchaseInventoryLoaded(boolean loaded);
    /** Called when a SKU inventory query ends: true with the SKU details loaded. */
    protected abstract void onSkuInventoryLoaded(boolean loaded);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view is built and replaced by every later onCreate, so the static entry
        // points reach the newest activity.
        instance = this;

        setContentView(getLayoutId());
        glSurfaceView = (Cocos2dxGLSurfaceView) findViewById(getGlSurfaceViewId());
        glSurfaceView.setCocos2dxEditText((EditText) findViewById(getTextFieldId()));
        glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // The subclass receives the renderer just set on the view.
        attachRenderer(glSurfaceView.getRenderer());
        // Gaining focus is what resumes rendering through resumeRenderer.
        glSurfaceView.setFocusGainListener(new FocusGainedListener(this));
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        getWindow().getDecorView().setSystemUiVisibility(5382);

        // Play Services availability is checked only outside Amazon builds. A non-zero status
        // shows the error dialog, and setup below goes on regardless.
        if (!amazonBuild) {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (status != 0) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 0);
                dialog.setOnDismissListener(new PlayServicesDismissListener(this));
                dialog.show();
            }
        }

        if (amazonBuild) {
            iabHelper = new AmazonHelper(this, createRequestCallback());
        } else {
            iabHelper = new GooglePlayHelper(this, getPublicKey());
        }
        // Setup starts at once. Queries or purchases made before it succeeds fail with code 3 in
        // either helper.
        iabHelper.startSetup(new SetupListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
    }

    /** The renderer resumes when the GL view regains focus, not in onResume. */
    void resumeRenderer() {
        glSurfaceView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iabHelper != null) {
            // The return value is ignored. AmazonHelper always returns false, and GooglePlayHelper
            // acts only on its own request code.
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (iabHelper != null) {
            // Disposed before being dropped; GooglePlayHelper's posted callbacks then see disposed
            // and stay silent.
            iabHelper.dispose();
            iabHelper = null;
        }
        super.onDestroy();
    }

    void loadSkus() {
        String[] skuArray = getSkuArray();
        // Arrays.asList gives a fixed-size list backed by the array.
        skus = skuArray == null ? null : Arrays.asList(skuArray);
    }

    /** Queries the inventory from the UI thread; with refresh the SKU details are queried too. */
    public void requestInventory(boolean refresh) {
        runOnUiThread(new DeferredQueryTask(this, refresh));
    }

    void queryInventory(boolean refresh) {
        runOnUiThread(new QuerySkuTask(this, refresh));
    }

    /**
     * Amazon answers product data and purchases together, which the purchase listener splits; on
     * Google Play a refresh asks for SKU details.
     */
    InventoryListener selectListener(MarketType marketType, boolean refresh) {
        // On Google Play a refresh gets a SkuInventoryListener. On Amazon, or on Google Play
        // without a refresh, the query goes to a PurchaseInventoryListener.
        if (marketType == MarketType.MARKET_TYPE_ANDROID && refresh) {
            return new SkuInventoryListener(this);
        }
        return new PurchaseInventoryListener(this);
    }

    /** Native entry point: buys a SKU from the UI thread. */
    public static void purchaseItem(String sku) {
        // instance must already be set, so this works only after onCreate.
        instance.runOnUiThread(new DeferredMessageTask(sku));
    }

    /** Native entry point: consumes a bought SKU from the UI thread. */
    public static void consumeItem(String sku) {
        instance.runOnUiThread(new DeferredWarningTask(sku));
    }

    void launchPurchase(String sku) {
        // The subclass's payload for the SKU becomes extraData, and this activity receives the
        // outcome in onPurchaseFinished.
        iabHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, this, buildPayload(sku));
    }

    void consumePurchase(String sku) {
        // A missing inventory and a missing SKU are treated alike.
        Purchase purchase = purchaseInventory == null ? null : purchaseInventory.getPurchase(sku);
        if (purchase == null) {
            complain("No purchase to consume for " + sku);
            return;
        }
        // The cast follows the market type: AMAZON comes only from AmazonHelper and ANDROID from
        // GooglePlayHelper.
        if (iabHelper.getMarketType() == MarketType.MARKET_TYPE_AMAZON) {
            // Amazon fulfilment cannot fail for the item to be kept, so it is erased whatever the
            // result.
            ((AmazonHelper) iabHelper).consumeAsync(purchase, new BadConsumeListener(this));
        } else {
            ((GooglePlayHelper) iabHelper).consumeAsync(purchase, consumeFinishedListener);
        }
    }
}
