/*
 * Callback for a batch consume: the purchases list and the results list match index by index.
 */
package com.evdero.iab;

import java.util.List;

public interface ConsumeMultiFinishedListener {
    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
}
