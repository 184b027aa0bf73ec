// Stand-in for the Amazon IAP SDK's PurchaseResponse (not the real SDK).
package com.amazon.device.iap.model;

/**
 * The SDK's PurchaseResponse also has getUserData(); this stub does not.
 */
public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final Receipt receipt;

    public PurchaseResponse(RequestId requestId, RequestStatus requestStatus, Receipt receipt) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.receipt = receipt;
    }

    public RequestId getRequestId() { return requestId; }
    public RequestStatus getRequestStatus() { return requestStatus; }
    /** The new receipt when SUCCESSFUL, the unfulfilled one when ALREADY_PURCHASED, else null. */
    public Receipt getReceipt() { return receipt; }
}
