/*
 * Holds a reference to the activity and implements IabListener, which declares no methods.
 */
package com.evdero.iab;

class IabActivityListener implements IabListener {
    final BaseIabActivity activity;
    
    IabActivityListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
}
