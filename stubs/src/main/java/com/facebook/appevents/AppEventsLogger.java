// Stand-in for the Facebook SDK's AppEventsLogger (not the real SDK): keeps app activations,
// events and purchases in lists a test reads (shared by all loggers, like the one server).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<Context> activations = new ArrayList<Context>();
    public static final List<String> events = new ArrayList<String>();
    /** Parameters of events.get(i), null for an event logged without. */
    public static final List<Bundle> eventParameters = new ArrayList<Bundle>();
    public static final List<BigDecimal> purchaseAmounts = new ArrayList<BigDecimal>();
    public static final List<Currency> purchaseCurrencies = new ArrayList<Currency>();

    public static void activateApp(Context context) {
        activations.add(context);
    }

    public static AppEventsLogger newLogger(Context context) {
        // The context is ignored here, unlike the SDK, whose logger uses it to find the app's
        // Facebook app id.
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName);
        eventParameters.add(parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        purchaseAmounts.add(amount);
        purchaseCurrencies.add(currency);
    }
}
