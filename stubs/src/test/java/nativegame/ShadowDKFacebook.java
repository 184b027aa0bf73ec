// Native game stand-in: the native side of DKFacebook.
package nativegame;

import com.evdero.darthkitty.DKFacebook;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DKFacebook.class)
public class ShadowDKFacebook {

    @Implementation
    protected static void DKFacebookOnPostToFeedCompleteCancelled(int dict) {
        NativeGame.record("DKFacebook.DKFacebookOnPostToFeedCompleteCancelled", dict);
    }

    @Implementation
    protected static void DKFacebookOnPostToFeedCompleteSuccess(int dict) {
        NativeGame.record("DKFacebook.DKFacebookOnPostToFeedCompleteSuccess", dict);
    }

    @Implementation
    protected static void DKFacebookOnPostToFeedCompleteError(int dict, int err) {
        NativeGame.record("DKFacebook.DKFacebookOnPostToFeedCompleteError", dict, err);
    }

    @Implementation
    protected static void DKFacebookOnGetFriendsDidCompleteSuccess(int dict, String friends) {
        NativeGame.record("DKFacebook.DKFacebookOnGetFriendsDidCompleteSuccess", dict, friends);
    }

    @Implementation
    protected static void DKFacebookOnGetFriendsDidCompleteError(int dict, int err) {
        NativeGame.record("DKFacebook.DKFacebookOnGetFriendsDidCompleteError", dict, err);
    }

    @Implementation
    protected static void DKFacebookOnGetMeDidCompleteSuccess(int dict, String me) {
        NativeGame.record("DKFacebook.DKFacebookOnGetMeDidCompleteSuccess", dict, me);
    }

    @Implementation
    protected static void DKFacebookOnGetMeDidCompleteError(int dict, int err) {
        NativeGame.record("DKFacebook.DKFacebookOnGetMeDidCompleteError", dict, err);
    }

    @Implementation
    protected static void DKFacebookBroadcastOnSessionStateChanged(int state) {
        NativeGame.record("DKFacebook.DKFacebookBroadcastOnSessionStateChanged", state);
    }
}
