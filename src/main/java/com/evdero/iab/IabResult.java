/*
 * Holds one billing outcome for callers to test. isSuccess compares the response code with 0, and
 * isFailure is its negation, so any other code, negative ones included, counts as failure. The
 * two-argument constructor leaves userId null.
 */
package com.evdero.iab;

/**
 * Outcome of a billing operation: a store response code (0 is success) and a message. Amazon setup
 * also carries the store's user id.
 */
public class IabResult {
    int response;
    String message;
    String userId;

    public IabResult(int response, String message) {
        this(response, message, null);
    }

    public IabResult(int response, String message, String userId) {
        this.response = response;
        this.message = message;
        this.userId = userId;
    }

    public int getResponse() { return response; }
    public String getMessage() { return message; }
    public String getUserId() { return userId; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
