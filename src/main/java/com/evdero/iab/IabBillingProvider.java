/*
 * Contract for a store billing backend, reported by MarketType. It covers setup, inventory
 * queries, the purchase flow and handling the activity result. Outcomes come back through
 * SetupFinishedListener, InventoryListener and PurchaseFinishedListener.
 */
package com.evdero.iab;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface IabBillingProvider {
    abstract MarketType getMarketType();
    abstract void startSetup(SetupFinishedListener listener);
    abstract boolean isSetupDone();
    abstract void dispose();

    abstract void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, InventoryListener listener);

    abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    abstract boolean hasTransaction();
    abstract void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                     PurchaseFinishedListener listener, String extraData);
}
