/*
 * Receives Facebook login outcomes and queues one runnable per outcome on DKRunnableQueue. Success
 * leads to a broadcast of the open session state, while cancel and error each queue their own
 * runnable that broadcasts the login-failed state.
 */
package com.evdero.darthkitty;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public void handleLoginSuccess(LoginResult result) {
        DKRunnableQueue.queueRunnable(new FacebookLoginSuccessRunnable(this));
    }

    @Override
    public void onCancel() {
        // Cancel and error both end up as DK_FB_SESSION_STATE_CLOSED_LOGIN_FAILED, so callers cannot
        // tell them apart.
        DKRunnableQueue.queueRunnable(new FacebookLoginCancelRunnable(this));
    }

    @Override
    public void onError(FacebookException exception) {
        DKRunnableQueue.queueRunnable(new FacebookLoginErrorRunnable(this));
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Only the fact of success is forwarded; the LoginResult is not passed on.
        handleLoginSuccess(result);        
    }
}
