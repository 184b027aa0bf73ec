/*
 * Checked exception that carries an IabResult. Every constructor funnels into the last one, which
 * uses the result's message as the exception message. For example, new IabException(3, "x") wraps
 * IabResult(3, "x") with a null cause.
 */
package com.evdero.iab;

public class IabException extends Exception {
    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
    public IabException(IabResult result) { this(result, null); }
    public IabException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.result = result;
    }

    public IabResult getResult() { return result; }
}
