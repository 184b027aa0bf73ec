// Stand-in for Google Play services' result callback (not the real SDK): receives one result.
package com.google.android.gms.common.api;

public interface aa<R> {
    void onResult(R result);
}
