/*
 * Holds the billing provider used for Amazon sign-in and starts its setup on request. It wraps the
 * caller's listener, together with this helper, in an AmazonPurchaseCallback. setIabHelper must
 * run before authenticate, and it also sets the initialized flag that DKAmazon reports.
 */
package com.evdero.darthkitty;

import android.util.Log;

import com.evdero.iab.IabBillingProvider;

public class DKAmazonHelper {

    protected static DKAmazonHelper instance = null;
    private IabBillingProvider iabHelper;
    private boolean initialized;

    private DKAmazonHelper() {
        super();
    }

    protected static DKAmazonHelper getInstance() {
        if (instance == null) {
            instance = new DKAmazonHelper();
        }
        return (instance);
    }
    
    protected void authenticate(OnAmazonAuthListener listener) {
    	// Without a provider the call only logs and returns, so the listener is never invoked.
    	if (iabHelper == null) {
    		Log.e("DKAmazonHelper", "You need to set the listener when you call authenticateLoalPlayer");
    		return;
    	}
    	iabHelper.startSetup(new AmazonPurchaseCallback(this, listener));
    }
    
    protected void setIabHelper (IabBillingProvider helper) {
    	iabHelper = helper;
    	initialized = true;
    }
    
    protected boolean isInitialized() {
    	return initialized;
    }

    // Receives the outcome of the Amazon authentication
    public interface OnAmazonAuthListener {
        void onAmazonAuthCompleted(boolean success, String accountEmail);
    }
}
