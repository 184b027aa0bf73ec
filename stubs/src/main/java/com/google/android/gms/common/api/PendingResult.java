// Stand-in for Google Play services' pending result (not the real SDK): the result is handed to
// the callback from the main looper, like a service answering later.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Sets the callback; the result reaches it from the main looper. */
    public void a(final aa<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
