/*
 * Static entry points that move Leanplum calls onto the UI thread by posting Runnables to
 * PBNativeActivity.getInstance(), which must exist when they are called. The deep link check
 * forwards the current intent's data URI to native code.
 */
package com.evdero.hssandroid;

import android.net.Uri;

import java.util.Map;

/**
 * Leanplum calls the native game makes, run on the UI thread, and the deep link check.
 */
public class LeanplumHelper {

    /** Hands the data URI of the activity's current intent, when it has one, to the native game. */
    public static void checkForAndNotifyOfDeepLink() {
        Uri data = PBNativeActivity.getInstance().getIntent().getData();
        // An intent without data sends nothing to native code.
        if (data != null) {
            AppNativeCalls.AppNativeCallsNotifyDeepLink(data.toString());
        }
    }

    public static void start(Map params) {
        // params is handed on unchanged as a raw Map.
        PBNativeActivity.getInstance().runOnUiThread(new LeanplumStartRunnable(params));
    }

    public static void startWithEvent(String eventName, Map params) {
        PBNativeActivity.getInstance().runOnUiThread(new LeanplumStartWithEventRunnable(eventName, params));
    }

    public static void setUserAttributes(String userId, Map attributes) {
        PBNativeActivity.getInstance().runOnUiThread(new SetUserAttributesRunnable(userId, attributes));
    }
}
