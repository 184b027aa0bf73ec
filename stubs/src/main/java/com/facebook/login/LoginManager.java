// Stand-in for the Facebook SDK's LoginManager (not the real SDK): login opens the stand-in's
// login screen (startActivityForResult, REQUEST_CODE); its result, forwarded to
// CallbackManager.onActivityResult, logs in StandInUser.current (RESULT_OK) or cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInUser;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 7201;
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager instance;

    private ArrayList<String> askedPermissions = new ArrayList<String>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new ArrayList<String>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, askedPermissions);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Only the access token is cleared here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private void finishLogin(int resultCode, FacebookCallback<LoginResult> callback) {
        StandInUser user = StandInUser.current;
        // Any result other than RESULT_OK, and a missing user, count as a cancel here; the SDK
        // reports login errors through onError.
        if (resultCode != Activity.RESULT_OK || user == null) {
            callback.onCancel();
            return;
        }
        AccessToken token = new AccessToken("token-" + user.id, user.id, askedPermissions);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
