// Stand-in for the Amazon IAP SDK's ProductType (not the real SDK).
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
