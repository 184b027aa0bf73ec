// Stand-in for the SponsorPay SDK's start class `a_2` (not the real SDK): starting keeps the app
// id, user id and token, and returns the session "appId:userId".
package com.sponsorpay;

import android.app.Activity;

import java.util.UUID;

public class a_2 {
    public static String appId;
    public static String userId;
    public static String securityToken;

    /** Starts the SDK; a null user id gets a generated one. Returns the session string. */
    public static String a(String appId, String userId, String securityToken, Activity activity) {
        if (appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("An app id is required");
        }
        a_2.appId = appId;
        a_2.userId = userId != null ? userId : UUID.randomUUID().toString();
        a_2.securityToken = securityToken;
        return a_2.appId + ":" + a_2.userId;
    }
}
