/*
 * Maps share dialog outcomes onto DKFacebook's post-to-feed callbacks for the id of the owning
 * FacebookShareRunnable: success, cancel, or error with code 0. Unlike the login and "me"
 * callbacks, these calls are made directly rather than through DKRunnableQueue.
 */
package com.evdero.darthkitty;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Callback for the share dialog.
 *
 */
class FacebookShareCallback implements FacebookCallback<Sharer.Result>{
    
    final FacebookShareRunnable owner;
    
    FacebookShareCallback(FacebookShareRunnable shareRunnable) {
        owner = shareRunnable;
    }
    
    public void handleShareSuccess(Sharer.Result result) {
        DKFacebook.DKFacebookOnPostToFeedCompleteSuccess(owner.callbackId);
    }

    @Override
    public void onCancel() {
        DKFacebook.DKFacebookOnPostToFeedCompleteCancelled(owner.callbackId);
    }

    @Override
    public void onError(FacebookException exception) {
        DKFacebook.DKFacebookOnPostToFeedCompleteError(owner.callbackId, 0);
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        handleShareSuccess(result);
    }
}
