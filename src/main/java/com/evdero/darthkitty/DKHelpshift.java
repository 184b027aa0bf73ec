/*
 * Keeps support tags and metadata in static collections and forwards each request, along with the
 * activity from setActivity, to static calls on ea. Each change to tags or metadata calls
 * updateMetadata, which hands ea a new HelpshiftMetadataProvider. showSupport and
 * showSupportWithReportAndResponses first ask PermissionsHelper about the external-storage write
 * permission. The section, FAQ and support calls pass options from defaultFaqOptions, which sets
 * enableFullPrivacy to true.
 */
package com.evdero.darthkitty;

import android.Manifest;
import android.app.Activity;

import com.helpshift.ea;
import com.evdero.hssandroid.PermissionsHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DKHelpshift {
    /**
     * Raw map; putMetadata stores only String keys and values in it.
     */
    static HashMap metadata = new HashMap();
    static Set<String> tags = new HashSet();
    private static Activity activity;
    /**
     * Checked before the support screens open.
     */
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void setActivity(Activity a) {
        activity = a;
    }
    public static void leaveBreadCrumb(String breadCrumb) {
        ea.a(breadCrumb);
    }
    public static void addTag(String tag) {
        tags.add(tag);
        // The provider is renewed after each change, including the clear methods.
        updateMetadata();
    }
    public static void clearTags() {
        tags.clear();
        updateMetadata();
    }
    public static void putMetadata(String k, String v) {
        metadata.put(k, v);
        updateMetadata();
    }
    public static void clearMetadata() {
        metadata.clear();
        updateMetadata();
    }
    public static void setUserIdentifier(String ident) {
        // Passes whichever activity was last set, which is null if setActivity has not run.
        ea.a(activity, ident);
    }
    public static void reportIssue() {
        ea.a(activity);
    }
    public static void showSection(String sectionId) {
        ea.a(activity, sectionId, defaultFaqOptions());
    }
    public static void showFAQ(String faqId) {
        ea.b(activity, faqId, defaultFaqOptions());
    }
    public static void showFAQs() {
        ea.b(activity, defaultFaqOptions());
    }
    public static void showInbox() {
        ea.a(activity);
    }
    public static void showSupport() {
        // When requestPermissionsIfNeeded returns true, nothing opens on this call.
        if (!PermissionsHelper.requestPermissionsIfNeeded(permissions, PermissionsHelper.HELPSHIFT_PERMISSIONS_REQUEST)) {
            ea.b(activity, defaultFaqOptions());
        }
    }
    public static void showSupportWithReportAndResponses() {
        if (!PermissionsHelper.requestPermissionsIfNeeded(permissions, PermissionsHelper.HELPSHIFT_PERMISSIONS_REQUEST)) {
            // Copies the defaults into a new map and then sets both report flags to true.
            HashMap options = new HashMap();
            options.putAll(defaultFaqOptions());
            options.put("showConvOnReportIssue", true);
            options.put("showReportIssue", true);
            ea.b(activity, options);
        }
    }
    public static void updateMetadata() {
        ea.a(new HelpshiftMetadataProvider());
    }
    public static void getNotificationCountAsync() {
        // Nothing is returned here; the method only posts HelpshiftUnreadCountRunnable to the UI
        // thread.
        activity.runOnUiThread(new HelpshiftUnreadCountRunnable());
    }

    public static boolean willPermissionsBeAsked() {
        return PermissionsHelper.willPermissionsBeAsked(permissions);
    }

    protected static native void DKHelpShiftOnReceiveNotificationCount(final int count);

    private static HashMap defaultFaqOptions() {
        // A fresh map on each call, so one caller's additions never reach another call's options.
        HashMap map = new HashMap();
        map.put("enableFullPrivacy", true);
        return map;
    }
}
