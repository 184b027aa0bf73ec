/*
 * Names the store a billing provider targets: the Android market or Amazon.
 */
package com.evdero.iab;

public enum MarketType {
    MARKET_TYPE_ANDROID,
    MARKET_TYPE_AMAZON
}
