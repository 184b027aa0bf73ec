// Stand-in for the Facebook SDK's ShareDialog (not the real SDK): show opens the stand-in's share
// screen (startActivityForResult, REQUEST_CODE); its result, forwarded to
// CallbackManager.onActivityResult, posts the link (RESULT_OK, logged in, http/https link),
// fails, or cancels. Posted links are kept in `shared`.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final int REQUEST_CODE = 7202;
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";

    public static final List<ShareLinkContent> shared = new ArrayList<ShareLinkContent>();

    private final Activity activity;
    private ShareLinkContent content;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                finishShare(resultCode, callback);
            }
        });
    }

    public void show(ShareLinkContent content) {
        this.content = content;
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("contentUrl", content.getContentUrl());
        intent.putExtra("contentTitle", content.getContentTitle());
        intent.putExtra("contentDescription", content.getContentDescription());
        intent.putExtra("quote", content.getQuote());
        intent.putExtra("imageUrl", content.getImageUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void finishShare(int resultCode, FacebookCallback<Sharer.Result> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        // A share here fails without a current AccessToken; the SDK's ShareDialog does not need a
        // Facebook Login.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onError(new FacebookException("Not logged in"));
            return;
        }
        Uri url = content == null ? null : content.getContentUrl();
        String scheme = url == null ? null : url.getScheme();
        if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                || url.getHost() == null || url.getHost().length() == 0) {
            callback.onError(new FacebookException("Invalid link: " + url));
            return;
        }
        shared.add(content);
        // The post id is made up locally (user "42", first link posted: "42_1"); the SDK's comes
        // from Facebook.
        callback.onSuccess(new Sharer.Result(token.getUserId() + "_" + shared.size()));
    }
}
