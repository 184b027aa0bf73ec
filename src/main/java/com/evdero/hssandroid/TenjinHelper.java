/*
 * Every tracking call does nothing before connect, or when connect got a null instance. Numeric
 * event values go through the string overload, so 1.0 is sent as the text 1.0.
 */
package com.evdero.hssandroid;

import com.tenjin.android.TenjinSDK;

/**
 * Keeps the Tenjin SDK instance and exposes it through static methods.
 */
public class TenjinHelper {
    public static TenjinSDK g_sdk = null;

    public static void connect( String apiKey ) {
        // Calling connect again reassigns g_sdk with a new lookup using the given key.
        g_sdk = TenjinSDK.getInstance(PBNativeActivity.getInstance(), apiKey);
        if( g_sdk != null ) {
            g_sdk.connect();
        }
    }

    public static void  track( String eventName ) {
        if( g_sdk != null ) {
            g_sdk.eventWithName( eventName );
        }
    }

    public static void track( String eventName, double eventValue ) {
        track(eventName, Double.toString(eventValue));
    }

    public static void track( String eventName, String eventValue ) {
        if( g_sdk != null ) {
            g_sdk.eventWithNameAndValue( eventName, eventValue );
        }
    }

    public static void transaction( String productName, String currencyCode, int quantity, double unitPrice ) {
        if( g_sdk != null ) {
            g_sdk.transaction( productName, currencyCode, quantity, unitPrice );
        }
    }
}
