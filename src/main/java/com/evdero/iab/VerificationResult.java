/*
 * Four possible outcomes of checking a purchase: verified, invalid, network error, or service
 * unavailable.
 */
package com.evdero.iab;

public enum VerificationResult {
    VERIFIED_PURCHASE,
    INVALID_PURCHASE,
    NET_ERROR,
    SERVICE_UNAVAILABLE
}
