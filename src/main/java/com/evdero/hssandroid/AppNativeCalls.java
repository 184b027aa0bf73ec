/*
 * Static bridge between the activity and the native game library. setView must be called before
 * any notify method, since each one wraps its arguments in a Runnable and passes it to the
 * renderer's addPixelberryTask without a null check. finishActivity does nothing until setActivity
 * has been called. The native methods at the end are implemented in the loaded library.
 */
package com.evdero.hssandroid;

import android.util.Log;

import com.evdero.iab.Inventory;
import com.evdero.iab.Purchase;

import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Calls between the activity and the native game. Notifications are queued on the renderer so the
 * native call runs on the game's thread.
 */
public class AppNativeCalls {
    private static PBNativeActivity activity;
    private static Cocos2dxRenderer renderer;

    public static void setActivity(PBNativeActivity a) {
        activity = a;
    }

    public static void setView(Cocos2dxRenderer r) {
        renderer = r;
    }

    public static void notifyPurchaseCompleted(Purchase purchase, boolean isSuccessful, String payload) {
        // The purchase, its success flag and its payload are kept in the Runnable and reach native
        // code only when the renderer runs the task.
        renderer.addPixelberryTask(new NotifyPurchaseCompletedRunnable(purchase, isSuccessful, payload));
    }

    public static void notifyBoughtInventoryLoaded(Inventory inventory) {
        renderer.addPixelberryTask(new NotifyBoughtInventoryRunnable(inventory));
    }

    public static void notifySkuInventoryLoaded(Inventory inventory) {
        renderer.addPixelberryTask(new NotifySkuInventoryRunnable(inventory));
    }

    public static void notifyLowMemory() {
        renderer.addPixelberryTask(new NotifyLowMemoryRunnable());
    }

    /**
     * Logs the name at debug level under the tag AppNativeCalls.
     */
    static void traceCall(String name) {
        Log.d("AppNativeCalls", name);
    }

    public static void finishActivity() {
        // Does nothing before setActivity.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * These resolve against the loaded native library; calling one before the library is loaded
     * throws UnsatisfiedLinkError.
     */
    static native String GetLeanPlumAppId();
    static native String GetHelpshiftApiKey();
    static native String GetHelpshiftDomainName();
    static native String GetHelpshiftAppId();
    static native String[] getConsumableSkus();
    static native String createPayload(String sku);
    static native void insertRequestId(String requestId);
    static native boolean containsRequestId(String requestId);
    static native String AppNativeCallsGetLastPlayedGoogleLinkedAccount();
    static native boolean AppNativeCallsHasGuestSavedGame();
    static native void AppNativeCallsNotifyPurchaseCompleted(Purchase purchase, boolean isSuccessful, String payload);
    static native void AppNativeCallsNotifyBoughtInventoryLoaded(Inventory inventory);
    static native void AppNativeCallsNotifySkuInventoryLoaded(Inventory inventory);
    static native void AppNativeCallsNotifyLowMemory();
    static native void AppNativeCallsNotifyDeepLink(String url);
}
