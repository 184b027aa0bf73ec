// Stand-in for the Amazon IAP SDK's FulfillmentResult (not the real SDK).
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
