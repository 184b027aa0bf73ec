/*
 * Drives the DKFacebook bridge inside a Robolectric HwuActivity. StandInUser.current is the
 * account, and AppEventsLogger's static lists record what reaches the SDK. Login and share open a
 * screen for result, which answer() completes. Session and query callbacks reach the native side
 * only when NativeGame.stepFrame runs, while share outcomes arrive as soon as the result does.
 * setUp clears the token, the user and the logger lists, so each test starts with no token.
 */
package com.evdero.darthkitty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.evdero.hwuandroid.HwuActivity;
import com.facebook.AccessToken;
import com.facebook.StandInUser;
import com.facebook.appevents.AppEventsLogger;

import nativegame.NativeGame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * The prefix of every native callback name; last() appends the event part.
     */
    static final String FB = "DKFacebook.DKFacebook";
    static final String[] PERMS = {"public_profile", "user_friends"};
    HwuActivity a;

    @Before
    public void setUp() {
        NativeGame.reset();
        AccessToken.setCurrentAccessToken(null);
        StandInUser.current = new StandInUser("u1", "Ada", "Lovelace", true);
        StandInUser.current.friends.add(new StandInUser("u2", "Alan", "Turing", false));
        AppEventsLogger.eventParameters.clear();
        AppEventsLogger.purchaseAmounts.clear();
        a = NativeGame.start().get();
    }

    /** Answers the screen the stand-in opened (login or share); returns the intent that opened it. */
    Intent answer(int resultCode) {
        ShadowActivity s = shadowOf(a);
        Intent opened = s.getNextStartedActivityForResult().intent;
        s.receiveResult(opened, resultCode, null);
        return opened;
    }

    /**
     * A full login: authorize, accept the screen, then step a frame so the queued session callback
     * is delivered before the test goes on.
     */
    void login() {
        DKFacebook.authorizeWithReadPermissions(PERMS, true);
        answer(Activity.RESULT_OK);
        NativeGame.stepFrame(a);
    }

    static Object[] last(String name) {
        return NativeGame.last(FB + name);
    }

    @Test
    public void loginReportsSessionState() {
        // With false, no login screen opens; with true, it does.
        DKFacebook.authorizeWithReadPermissions(PERMS, false);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        DKFacebook.authorizeWithReadPermissions(PERMS, true);
        answer(Activity.RESULT_OK);
        // Right after the result nothing is reported yet, because the state change waits for the
        // next frame.
        assertNull(last("BroadcastOnSessionStateChanged"));
        NativeGame.stepFrame(a);
        // A successful login is reported as 3, and a cancelled one later as 5.
        assertEquals(3, last("BroadcastOnSessionStateChanged")[0]);
        assertTrue(DKFacebook.isSessionValid());
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), DKFacebook.getAccessToken());
        // Granted permissions come back as a set, so the order in PERMS does not matter.
        assertEquals(new HashSet<>(Arrays.asList(PERMS)), AccessToken.getCurrentAccessToken().getPermissions());
        DKFacebook.logout();
        assertFalse(DKFacebook.isSessionValid());
        DKFacebook.authorizeWithReadPermissions(PERMS, true);
        answer(Activity.RESULT_CANCELED);
        NativeGame.stepFrame(a);
        assertEquals(5, last("BroadcastOnSessionStateChanged")[0]);
    }

    @Test
    public void getMeAnswersUserOrError() throws Exception {
        // Before login the query fails with the request id and code 0, delivered on the next
        // frame.
        DKFacebook.getMe(7);
        NativeGame.stepFrame(a);
        assertArrayEquals(new Object[] {7, 0}, last("OnGetMeDidCompleteError"));
        login();
        DKFacebook.getMe(8);
        NativeGame.stepFrame(a);
        assertEquals(8, last("OnGetMeDidCompleteSuccess")[0]);
        // The user JSON carries the names and the installed flag but no id key.
        JSONObject me = new JSONObject((String) last("OnGetMeDidCompleteSuccess")[1]);
        assertEquals("Ada Lovelace", me.getString("name"));
        assertEquals("Ada", me.getString("first_name"));
        assertEquals("Lovelace", me.getString("last_name"));
        assertTrue(me.getBoolean("installed"));
        assertFalse(me.has("id"));
    }

    @Test
    public void getFriendsAnswersFriendsOrError() throws Exception {
        DKFacebook.getFriends(3);
        NativeGame.stepFrame(a);
        assertArrayEquals(new Object[] {3, 0}, last("OnGetFriendsDidCompleteError"));
        login();
        DKFacebook.getFriends(4);
        NativeGame.stepFrame(a);
        assertEquals(4, last("OnGetFriendsDidCompleteSuccess")[0]);
        JSONArray friends = new JSONArray((String) last("OnGetFriendsDidCompleteSuccess")[1]);
        // Only the one friend appears, not the current user, with installed false.
        assertEquals(1, friends.length());
        assertEquals("Alan Turing", friends.getJSONObject(0).getString("name"));
        assertFalse(friends.getJSONObject(0).getBoolean("installed"));
    }

    @Test
    public void postToFeedOpensShareAndReportsOutcome() {
        login();
        // The arguments map to share extras as caption to quote, description to
        // contentDescription, name to contentTitle, link to contentUrl and picture to imageUrl.
        // The message argument is not asserted.
        DKFacebook.postToMyFeed(1, "caption", "desc", "https://hwu.example/q", "Title", "message", "https://hwu.example/p.png");
        Intent share = answer(Activity.RESULT_OK);
        assertEquals(Uri.parse("https://hwu.example/q"), share.getParcelableExtra("contentUrl"));
        assertEquals("Title", share.getStringExtra("contentTitle"));
        assertEquals("desc", share.getStringExtra("contentDescription"));
        assertEquals("caption", share.getStringExtra("quote"));
        assertEquals(Uri.parse("https://hwu.example/p.png"), share.getParcelableExtra("imageUrl"));
        // Share outcomes are reported straight from the activity result, without stepFrame.
        assertArrayEquals(new Object[] {1}, last("OnPostToFeedCompleteSuccess"));
        DKFacebook.postToMyFeed(2, "c", "d", "https://hwu.example/q", "n", "m", "https://hwu.example/p.png");
        answer(Activity.RESULT_CANCELED);
        assertArrayEquals(new Object[] {2}, last("OnPostToFeedCompleteCancelled"));
        // After logout, an accepted share still reports an error with code 0.
        DKFacebook.logout();
        DKFacebook.postToMyFeed(3, "c", "d", "https://hwu.example/q", "n", "m", "https://hwu.example/p.png");
        answer(Activity.RESULT_OK);
        assertArrayEquals(new Object[] {3, 0}, last("OnPostToFeedCompleteError"));
    }

    @Test
    public void eventsPurchasesAndDialogReachSdk() {
        DKFacebook.activateApp();
        assertSame(a, AppEventsLogger.activations.get(AppEventsLogger.activations.size() - 1));
        // Only String keys with String values reach the SDK: the Integer value under "count" and
        // the Integer key 5 are dropped.
        Map<Object, Object> params = new HashMap<>();
        params.put("level", "3");
        params.put("count", 4);
        params.put(5, "x");
        DKFacebook.logEvent("won", params);
        Bundle logged = AppEventsLogger.eventParameters.get(0);
        assertEquals(Collections.singleton("level"), logged.keySet());
        assertEquals("3", logged.getString("level"));
        // An unknown currency code logs no purchase at all.
        DKFacebook.logPurchase(1.5, "BAD");
        assertTrue(AppEventsLogger.purchaseAmounts.isEmpty());
        DKFacebook.logPurchase(1.5, "EUR");
        // BigDecimal.equals compares scale, so the double 1.5 must arrive as 1.5 with scale 1.
        assertEquals(new BigDecimal("1.5"), AppEventsLogger.purchaseAmounts.get(0));
        assertEquals("EUR", AppEventsLogger.purchaseCurrencies.get(0).getCurrencyCode());
        Dialog d = new Dialog(a);
        // The dialog is expected to pan for the keyboard, go fullscreen and sit at the top of the
        // window.
        DKFacebook.maximizeDialogVisibility(d);
        WindowManager.LayoutParams p = d.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, p.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        assertNotEquals(0, p.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(Gravity.TOP, p.gravity);
    }

    @Test
    public void queueRunsInOrderOnGameThread() {
        List<String> ran = new ArrayList<>();
        // A runnable queued while the queue is running still runs in the same frame, after those
        // already waiting: a, b, then c.
        DKRunnableQueue.queueRunnable(() -> {
            ran.add("a");
            DKRunnableQueue.queueRunnable(() -> ran.add("c"));
        });
        DKRunnableQueue.queueRunnable(() -> ran.add("b"));
        assertTrue(ran.isEmpty());
        NativeGame.stepFrame(a);
        assertEquals(Arrays.asList("a", "b", "c"), ran);
        // A second frame runs nothing, so each runnable runs once.
        NativeGame.stepFrame(a);
        assertEquals(3, ran.size());
    }
}
