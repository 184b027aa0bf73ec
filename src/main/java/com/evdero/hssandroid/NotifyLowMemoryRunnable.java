package com.evdero.hssandroid;

// Forwards the low memory notification to native code
final class NotifyLowMemoryRunnable implements Runnable {
    @Override
    public void run() {
        // The trace is recorded before the native call is made.
        AppNativeCalls.traceCall("notifyLowMemory");
        AppNativeCalls.AppNativeCallsNotifyLowMemory();
    }
}
