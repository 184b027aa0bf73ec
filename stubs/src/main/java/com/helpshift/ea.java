// Stand-in for the Helpshift SDK's entry class `ea` (not the real SDK): keeps the install ids,
// breadcrumbs, user id and metadata provider; opens its screens with startActivity (action names
// the screen, extras carry the id, the options map and the metadata); reports `unreadCount`,
// which a run or test sets.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ea {
    public static final String ACTION_FAQS = "com.helpshift.FAQS";
    public static final String ACTION_SECTION = "com.helpshift.SECTION";
    public static final String ACTION_FAQ = "com.helpshift.FAQ";
    public static final String ACTION_CONVERSATION = "com.helpshift.CONVERSATION";

    public static Application application;
    public static String apiKey;
    public static String domain;
    public static String appId;
    public static final List<String> breadcrumbs = new ArrayList<String>();
    public static String userIdentifier;
    public static bj metadataProvider;
    /** Unread messages the support desk holds for this user; set by a run or test. */
    public static int unreadCount;

    /** Install. */
    public static void a(Application app, String key, String dom, String id) {
        application = app;
        apiKey = key;
        domain = dom;
        appId = id;
    }

    /** Breadcrumb. */
    public static void a(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    /** User identifier. */
    public static void a(Activity activity, String identifier) {
        userIdentifier = identifier;
    }

    /** Section screen. */
    public static void a(Activity activity, String sectionId, HashMap options) {
        open(activity, ACTION_SECTION, sectionId, options);
    }

    /** One FAQ by id. */
    public static void b(Activity activity, String faqId, HashMap options) {
        open(activity, ACTION_FAQ, faqId, options);
    }

    /** All FAQs. */
    public static void b(Activity activity, HashMap options) {
        open(activity, ACTION_FAQS, null, options);
    }

    /** Conversation (report an issue / inbox). */
    public static void a(Activity activity) {
        open(activity, ACTION_CONVERSATION, null, null);
    }

    /** Metadata provider, read when a screen opens. */
    public static void a(bj provider) {
        metadataProvider = provider;
    }

    /** Unread count: sent to the first handler as a Bundle holding "value". */
    public static void a(Handler countHandler, Handler failHandler) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", unreadCount);
        Message msg = countHandler.obtainMessage();
        msg.obj = bundle;
        countHandler.sendMessage(msg);
    }

    private static void open(Activity activity, String action, String id, HashMap options) {
        Intent intent = new Intent(action);
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (options != null) {
            intent.putExtra("options", options);
        }
        if (metadataProvider != null) {
            intent.putExtra("metadata", metadataProvider.a());
        }
        intent.putExtra("userIdentifier", userIdentifier);
        activity.startActivity(intent);
    }
}
