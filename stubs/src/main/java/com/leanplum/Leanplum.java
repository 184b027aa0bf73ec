// Stand-in for the Leanplum SDK (not the real SDK): start answers the start handlers at once with
// success; the start parameters and user attributes it is given are kept. It contacts no server.
package com.leanplum;

import android.content.Context;

import com.leanplum.callbacks.StartCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leanplum {
    private static final List<StartCallback> startHandlers = new ArrayList<StartCallback>();
    public static boolean started;
    public static boolean resourcesSynced;
    public static String startEvent;
    public static Map startParams;
    public static final Map<String, Map> userAttributes = new HashMap<String, Map>();

    public static void addStartResponseHandler(StartCallback handler) {
        startHandlers.add(handler);
    }

    public static void syncResources() {
        resourcesSynced = true;
    }

    public static void start(Context context, Map params) {
        start(context, null, params);
    }

    public static void start(Context context, String event, Map params) {
        started = true;
        startEvent = event;
        startParams = params;
        for (StartCallback handler : new ArrayList<StartCallback>(startHandlers)) {
            handler.onResponse(true);
        }
    }

    public static void setUserAttributes(String userId, Map attributes) {
        userAttributes.put(userId, attributes);
    }
}
