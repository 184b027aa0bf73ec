/*
 * Wraps the Facebook SDK: app-event logging, read-permission login, and Graph requests for the
 * user and friends, with callers passing an int request id that is handed on to the runnable or
 * callback. setActivity must run before anything else. It creates the event logger and the
 * CallbackManager that onActivityResult forwards to, and registers the login callback. The me and
 * share requests are posted to the activity's UI thread, while the friends request runs
 * asynchronously inside the SDK. Results are reported through the native methods declared at the
 * end.
 */
package com.evdero.darthkitty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Map;

public class DKFacebook {
    public static final String TAG = "DKFacebook";

    /**
     * Session states as plain ints; the two negative values mean not initiated and error.
     */
    public static final int DK_FB_SESSION_STATE_NOT_INITIATED = -1;
    public static final int DK_FB_SESSION_STATE_ERROR = -2;
    public static final int DK_FB_SESSION_STATE_CREATED = 0;
    public static final int DK_FB_SESSION_STATE_CREATED_TOKEN_LOADED = 1;
    public static final int DK_FB_SESSION_STATE_CREATED_OPENING = 2;
    public static final int DK_FB_SESSION_STATE_OPEN = 3;
    public static final int DK_FB_SESSION_STATE_OPEN_TOKEN_EXTENDED = 4;
    public static final int DK_FB_SESSION_STATE_CLOSED_LOGIN_FAILED = 5;
    public static final int DK_FB_SESSION_STATE_CLOSED = 6;

    /**
     * Request error codes, kept separate from the session-state values above.
     */
    public static final int DK_FB_REQUEST_ERROR_NETWORK = 0;
    public static final int DK_FB_REQUEST_ERROR_LOGIN_FAILED = 1;
    public static final int DK_FB_REQUEST_ERROR_LOGOUT = 2;
    public static final int DK_FB_REQUEST_ERROR_DID_NOT_AUTHORIZED = 3;
    public static final int DK_FB_REQUEST_ERROR_NO_WIFI = 4;

    /**
     * Set only by authorizeWithReadPermissions when a refresh is forced.
     */
    protected static String[] requestedPermissions;
    protected static boolean useFql = false;

    protected static Activity activity;
    protected static AppEventsLogger eventLogger;

    protected static CallbackManager callbackManager;

    DKFacebook() {}

    protected static void log(String message) {
    }

    public static void activateApp () {
        AppEventsLogger.activateApp(activity);
    }

    public static void setActivity(Activity activity) {
        DKFacebook.activity = activity;
        // Each call builds a new logger and CallbackManager and registers a new
        // FacebookLoginCallback with the shared LoginManager.
        eventLogger = AppEventsLogger.newLogger(DKFacebook.activity);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
    }

    public static void setUseFql(boolean f) {
        useFql = f;
    }

    public static void logEvent(String event) {
        eventLogger.logEvent(event);
    }

    public static void logEvent(String event, Map map) {
        Bundle bun = new Bundle();

        for (Object keyObj : map.keySet()) {
            Object valObj = map.get(keyObj);

            // Only entries whose key and value are both Strings are copied. For example, {level:
            // "3", score: 42} logs just level.
            if (keyObj instanceof String && valObj instanceof String) {
                String key = (String)keyObj;
                String val = (String)valObj;
                bun.putString(key, val);
            }
        }

        eventLogger.logEvent(event, bun);
    }

    public static void logPurchase(double amount, String currency) {
        try {
            // BigDecimal.valueOf goes through Double.toString, so 0.99 stays 0.99. An unknown ISO
            // 4217 code makes Currency.getInstance throw, and the purchase is then logged as an
            // error instead of being sent.
            eventLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Bad currency code: " + currency);
        }
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
    }

    public static boolean isSessionValid() {
        // True whenever the SDK holds a current token.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static void authorizeWithReadPermissions(String[] permissions, boolean forceRefresh) {
        // Without forceRefresh nothing happens, and the stored permissions keep their old value.
        if (forceRefresh) {
            requestedPermissions = permissions;
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissions));
        }
    }

    public static String getAccessToken() {
        // Call only while isSessionValid() is true; with no current token this dereferences null.
        return AccessToken.getCurrentAccessToken().getToken();
    }

    public static void getMe(int requestID) {
        if (activity == null) {
            throw new RuntimeException ("Activity not set");
        }
        // The id travels with the runnable to the UI thread.
        activity.runOnUiThread(new FacebookMeRequestRunnable(requestID));
    }

    public static void maximizeDialogVisibility(Dialog dlg) {
        // Pan mode shifts the window rather than resizing it when the keyboard opens.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();

        // show the dialog window full screen
        dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // reset vertical position
        params.gravity= Gravity.TOP;
        // Places the window at the top edge with no offset, margin or weight.
        params.y= 0;
        params.verticalMargin=0.0f;
        params.verticalWeight=0.0f;
    }

    public static void getFriends(int requestID) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Uses whatever token is current; the callback receives the request id.
        GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken, new FacebookFriendsCallback(requestID));
        Bundle b = new Bundle();
        // Limits the friend fields returned to the names and the installed flag.
        b.putString("fields", "name, first_name, last_name, installed");
        request.setParameters(b);

        // Returns at once; the callback runs once the SDK finishes the request.
        request.executeAsync();
    }

    public static void postToMyFeed(int requestID, final String caption, final String desc, final String link, final String name, final String message, final String picture) {
        // Requires setActivity; the share runs on the UI thread.
        activity.runOnUiThread(new FacebookShareRunnable(requestID, link, name, desc, caption, picture));
    }
    
    public static boolean hasPermission(String permission) {
        // Returns false for any input, as does hasPermissions below.
        return false;
    }

    public static boolean hasPermissions(String[] permissions) {
        return false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's result handling so the login result reaches the
        // registered FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to native code through JNI.
     */
    protected static native void DKFacebookOnPostToFeedCompleteCancelled(int dict);
    protected static native void DKFacebookOnPostToFeedCompleteSuccess(int dict);
    protected static native void DKFacebookOnPostToFeedCompleteError(int dict, int err);
    protected static native void DKFacebookOnGetFriendsDidCompleteSuccess(int dict, String friends);
    protected static native void DKFacebookOnGetFriendsDidCompleteError(int dict, int err);
    protected static native void DKFacebookOnGetMeDidCompleteSuccess(int dict, String me);
    protected static native void DKFacebookOnGetMeDidCompleteError(int dict, int err);
    protected static native void DKFacebookBroadcastOnSessionStateChanged(int state);
}
