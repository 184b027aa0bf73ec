// Stand-in for the Tenjin attribution SDK (not the real SDK): keeps the connection and the events
// and transactions it is given; it sends nothing.
package com.tenjin.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TenjinSDK {
    private static TenjinSDK instance;

    public final String apiKey;
    public boolean connected;
    public final List<String> events = new ArrayList<String>();

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    /** One instance per API key; a new key replaces it. A null or empty key gives none. */
    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (apiKey == null || apiKey.length() == 0) {
            return null;
        }
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void connect() {
        connected = true;
    }

    public void eventWithName(String name) {
        events.add(name);
    }

    public void eventWithNameAndValue(String name, String value) {
        events.add(name + "=" + value);
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice) {
        // Records one string such as transaction:coins_100,USD,1,0.99, where Tenjin's SDK reports
        // the purchase to its service.
        events.add("transaction:" + productName + "," + currencyCode + "," + quantity + "," + unitPrice);
    }
}
