// Stand-in for Google Play services' Status (not the real SDK): a status code, 0 is success, and
// for a resolvable failure the screen (Intent) that lets the user resolve it.
package com.google.android.gms.common.api;

import android.content.Intent;

public final class Status {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    /** @return true when the call succeeded. */
    public boolean d() {
        return statusCode == SUCCESS;
    }

    /** @return the screen that resolves this failure, or null when it cannot be resolved. */
    public Intent getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=" + resolution + "}";
    }
}
