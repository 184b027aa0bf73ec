/*
 * Exercises the Google Play Games and Google Plus sign-in flows of DKGooglePlay and DKGooglePlus
 * under Robolectric through the NativeGame harness, checking which native callbacks the game
 * receives, which dialogs appear and what is saved in shared preferences. Each test boots the game
 * activity with start(), which registers the given accounts with the shadow AccountManager and
 * then waits until the startup sign-in attempt reports either success or failure. The remaining
 * helpers run the main looper, read the latest alert dialog and press its buttons, so a test can
 * walk a dialog chain step by step. reset() must run first because DKGooglePlay keeps its token,
 * de facto flag and refresh time in static fields that would otherwise carry over from the
 * previous test.
 */
package com.evdero.darthkitty;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evdero.googleplay.SignInManager;
import com.evdero.hwuandroid.HwuActivity;
import com.evdero.hwuandroid.R;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.c_2;
import com.google.android.gms.plus.e;
import com.google.android.gms.plus.model.people.Person;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    /**
     * Account registered by start() and expected back as the second success argument and in the
     * g_accountEmail preference.
     */
    static final String MAIL = "ann@example.test";
    /**
     * Native callback names read with count() and NativeGame.last(); start() treats either one
     * arriving as the end of the startup sign-in attempt.
     */
    static final String SUCCESS = "DKGooglePlay.authenticateSuccess", FAILURE = "DKGooglePlay.authenticateFailure";
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        NativeGame.reset();
        DKGooglePlay.oauthToken = "";
        DKGooglePlay.defactoAuthenticated = false;
        DKGooglePlay.lastTokenRefreshTime = 0;
        c_2.g.unlocked.clear();
        c_2.j.scores.clear();
        e.g.visiblePeople.clear();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Accounts must be added before NativeGame.start() so the startup attempt can find them. With
     * no accounts the attempt ends in a failure callback, which the wait accepts just as it
     * accepts a success.
     */
    HwuActivity start(String... accounts) {
        for (String name : accounts) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
        }
        HwuActivity activity = NativeGame.start().get();
        await(() -> count(SUCCESS) + count(FAILURE) > 0);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 s, running the main looper between polls so results
        // posted from other threads are delivered; the assertTrue fails the test once the deadline
        // passes. An already true condition returns at once without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
            idle();
        }
    }

    static int count(String name) {
        return NativeGame.calls(name).size();
    }

    static AlertDialog dialog() {
        // Idling first lets a dialog that was posted to the main looper appear before the latest
        // one is read.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * which is one of the AlertDialog BUTTON_ constants; idling afterwards lets the follow-up
     * dialog or callback triggered by the click run.
     */
    static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    String str(int id) {
        return app.getString(id);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(DKGooglePlay.PREFS_NAME, Context.MODE_PRIVATE);
    }

    IntentForResult resolution(Activity a) {
        idle();
        // getNextStartedActivityForResult consumes the entry, so each call returns the next
        // launch; the request code must be SignInManager.RC_RESOLVE.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SignInManager.RC_RESOLVE, started.requestCode);
        return started;
    }

    @Test
    public void signsInAtStart() throws Exception {
        // With no accounts the first boot fails once. The second boot's own wait returns
        // immediately because a failure is already counted, so the explicit wait below is what
        // blocks until the token arrives.
        start();
        assertEquals(1, count(FAILURE));
        start(MAIL);
        await(() -> count(SUCCESS) == 1);
        String scope = "audience:server:client_id:" + str(R.string.web_client_id);
        // The expected token is fetched with the same account and scope, so this comparison relies
        // on repeated getToken calls returning the same value; the email follows it as the second
        // argument.
        assertArrayEquals(new Object[] {GoogleAuthUtil.getToken(app, MAIL, scope), MAIL}, NativeGame.last(SUCCESS));
        assertEquals(MAIL, prefs().getString("g_accountEmail", null));
        // Still one failure: the second boot with an account must not report failure as well.
        assertEquals(1, count(FAILURE));
    }

    @Test
    public void linkFromBenefitsDialogSignsIn() {
        // Startup fails without accounts, then authenticateLocalPlayer shows the benefits dialog.
        // Its positive button launches the RC_RESOLVE screen, and the account is added before the
        // result returns so sign-in can find it.
        HwuActivity a = start();
        DKGooglePlay.authenticateLocalPlayer();
        assertEquals(str(R.string.android_dialog_link_account_benefits_message), message());
        click(BUTTON_POSITIVE);
        IntentForResult screen = resolution(a);
        shadowOf(AccountManager.get(app)).addAccount(new Account(MAIL, "com.google"));
        shadowOf(a).receiveResult(screen.intent, Activity.RESULT_OK, null);
        await(() -> count(SUCCESS) == 1);
        assertEquals(MAIL, NativeGame.last(SUCCESS)[1]);
    }

    @Test
    public void benefitsAndAccountNotFoundDialogs() {
        // A saved email that is not on the device, together with a previously linked account,
        // leads to the account-not-found dialog. Its neutral button leads to the multiple-games
        // benefits variant.
        prefs().edit().putString("g_accountEmail", "gone@example.test").commit();
        NativeGame.lastLinkedAccount = "old@example.test";
        start();
        DKGooglePlay.authenticateLocalPlayer();
        assertEquals(str(R.string.android_dialog_account_not_found_message), message());
        click(BUTTON_NEUTRAL);
        assertEquals(str(R.string.android_dialog_link_account_benefits_multiple_games_message), message());
        // Declining stores "<LOCAL>" and sends the second failure; the first came from startup.
        click(BUTTON_NEGATIVE);
        assertEquals("<LOCAL>", prefs().getString("g_accountEmail", null));
        assertEquals(2, count(FAILURE));
        DKGooglePlay.saveAccountPreference("gone@example.test");
        DKGooglePlay.authenticateLocalPlayer();
        // Cancelling both dialogs instead of pressing a button gives the same outcome: "<LOCAL>"
        // is saved and a third failure is sent.
        dialog().cancel();
        dialog().cancel();
        idle();
        assertEquals("<LOCAL>", prefs().getString("g_accountEmail", null));
        assertEquals(3, count(FAILURE));
        // With "<LOCAL>" saved, and again with GET_ACCOUNTS denied and an empty accountEmail,
        // authenticateLocalPlayer must show no dialog and send no native call.
        int shown = ShadowDialog.getShownDialogs().size(), calls = NativeGame.calls.size();
        DKGooglePlay.authenticateLocalPlayer();
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        DKGooglePlay.accountEmail = "";
        DKGooglePlay.authenticateLocalPlayer();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(calls, NativeGame.calls.size());
    }

    @Test
    public void failedUserSignInShowsSignInErrorDialog() {
        HwuActivity a = start();
        DKGooglePlay.signIn();
        // RESULT_FIRST_USER from the resolution screen gives a fixed error text, and its neutral
        // button falls back to the benefits dialog.
        shadowOf(a).receiveResult(resolution(a).intent, Activity.RESULT_FIRST_USER, null);
        assertEquals("There was an error signing in.", message());
        click(BUTTON_NEUTRAL);
        assertEquals(str(R.string.android_dialog_link_account_benefits_message), message());
    }

    @Test
    public void cancelledOrUnresolvedSignIn() {
        HwuActivity a = start();
        DKGooglePlay.signIn();
        // A cancelled resolution goes straight to the benefits dialog. RESULT_OK with still no
        // account on the device shows the error dialog, and cancelling that dialog also falls back
        // to the benefits dialog.
        shadowOf(a).receiveResult(resolution(a).intent, Activity.RESULT_CANCELED, null);
        assertEquals(str(R.string.android_dialog_link_account_benefits_message), message());
        DKGooglePlay.signIn();
        shadowOf(a).receiveResult(resolution(a).intent, Activity.RESULT_OK, null);
        assertEquals("There was an error signing in.", message());
        dialog().cancel();
        assertEquals(str(R.string.android_dialog_link_account_benefits_message), message());
    }

    @Test
    public void oauthFailureAfterRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the startup token fetch for MAIL gives up with exactly one
        // failure, and only after at least 3 s, so retries with delays happen first.
        shadowOf(cm).setActiveNetworkInfo(null);
        long begin = System.currentTimeMillis();
        start(MAIL);
        assertEquals(1, count(FAILURE));
        assertTrue(System.currentTimeMillis() - begin >= 3000);
        assertEquals(str(R.string.dkgoogleplay_dialog_oauth_error_message), message());
        click(BUTTON_NEUTRAL);
        assertEquals(str(R.string.android_dialog_link_account_benefits_message), message());
        DKGooglePlay.showOauthErrorDialog();
        dialog().cancel();
        assertEquals(str(R.string.android_dialog_link_account_benefits_message), message());
        // A forced refresh started while offline still succeeds once the network returns 300 ms
        // later, so it keeps retrying rather than failing at once.
        DKGooglePlay.refreshOauthToken(true);
        Thread.sleep(300);
        shadowOf(cm).setActiveNetworkInfo(network);
        await(() -> count(SUCCESS) == 1);
    }

    @Test
    public void refreshTokenAndSignOut() {
        start(MAIL);
        // A forced refresh sends a second success. signOut must then clear the authenticated
        // state, email, token and the stored preference key, even after the de facto mark.
        DKGooglePlay.refreshOauthToken(true);
        await(() -> count(SUCCESS) == 2);
        DKGooglePlay.markDefactoAuthenticated();
        DKGooglePlay.signOut();
        assertFalse(DKGooglePlay.isAuthenticated());
        assertEquals("", DKGooglePlay.getAccountEmail());
        assertEquals("", DKGooglePlay.getOauthToken());
        assertFalse(prefs().contains("g_accountEmail"));
    }

    @Test
    public void tokenRefreshRules() {
        start(MAIL);
        // A non-forced refresh soon after sign-in leaves the token in place. Moving
        // lastTokenRefreshTime back one hour (3600 * 1000 ms) makes the next non-forced refresh
        // fetch again, giving a second success.
        DKGooglePlay.refreshOauthToken(false);
        assertNotEquals("", DKGooglePlay.getOauthToken());
        DKGooglePlay.lastTokenRefreshTime -= 3600 * 1000L;
        DKGooglePlay.refreshOauthToken(false);
        await(() -> count(SUCCESS) == 2);
        // A forced refresh for "<LOCAL>" does not clear the token. With the de facto mark set, a
        // forced refresh sets the token to the literal "de facto".
        DKGooglePlay.accountEmail = "<LOCAL>";
        DKGooglePlay.refreshOauthToken(true);
        assertNotEquals("", DKGooglePlay.getOauthToken());
        DKGooglePlay.accountEmail = MAIL;
        DKGooglePlay.markDefactoAuthenticated();
        DKGooglePlay.refreshOauthToken(true);
        assertEquals("de facto", DKGooglePlay.getOauthToken());
    }

    @Test
    public void accountEmailLocalPlayerAndGamesSignInResult() {
        HwuActivity a = start(MAIL);
        // getLocalPlayer returns the email only while that account is on the device.
        // getAccountEmail reports "<LOCAL>" as an empty string.
        assertEquals(MAIL, DKGooglePlay.getLocalPlayer());
        DKGooglePlay.accountEmail = "gone@example.test";
        assertEquals("", DKGooglePlay.getLocalPlayer());
        DKGooglePlay.accountEmail = "<LOCAL>";
        assertEquals("", DKGooglePlay.getAccountEmail());
        a.getGamesClient().disconnect();
        // After the games client disconnects, a cancelled games sign-in result leaves the player
        // signed out. RESULT_OK reconnects and produces a second authenticate success.
        DKGooglePlay.gamesSignInResult(Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(DKGooglePlay.isSignedIn());
        DKGooglePlay.gamesSignInResult(Activity.RESULT_OK, null);
        idle();
        assertTrue(DKGooglePlay.isSignedIn());
        await(() -> count(SUCCESS) == 2);
    }

    @Test
    public void achievementsAndLeaderboards() {
        HwuActivity a = start(MAIL);
        DKGooglePlay.showAchievements();
        // The achievements and leaderboard screens are launched with request codes 5004 and 5005.
        // Unlocks and scores land in the static collections that reset() clears.
        assertEquals(5004, shadowOf(a).getNextStartedActivityForResult().requestCode);
        DKGooglePlay.showLeaderboard();
        assertEquals(5005, shadowOf(a).getNextStartedActivityForResult().requestCode);
        DKGooglePlay.unlockAchievement("ach_1");
        DKGooglePlay.reportScore(42, "board_1");
        assertTrue(c_2.g.unlocked.contains("ach_1"));
        assertEquals(Long.valueOf(42), c_2.j.scores.get("board_1"));
    }

    @Test
    public void resultCode10001SignsOutThenAlert() {
        HwuActivity a = start(MAIL);
        DKGooglePlay.showLeaderboard();
        // RESULT_OK from a Games screen keeps the player signed in. Result code 10001 signs out
        // and removes the stored email.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(DKGooglePlay.isSignedIn());
        DKGooglePlay.showAchievements();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 10001, null);
        assertFalse(DKGooglePlay.isSignedIn());
        assertFalse(prefs().contains("g_accountEmail"));
        // Once signed out, showAchievements launches nothing and shows the
        // not-logged-into-Google-Play dialog with its own title.
        DKGooglePlay.showAchievements();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(str(R.string.dkgoogleplay_dialog_not_logged_into_google_play_message), message());
        assertEquals(str(R.string.dkgoogleplay_dialog_not_logged_into_google_play_title), shadowOf(dialog()).getTitle());
    }

    @Test
    public void loadsEveryPageOfPeopleOnce() {
        start(MAIL);
        for (int i = 0; i < 5; i++) {
            e.g.visiblePeople.add(new Person("p" + i, "P" + i));
        }
        // The second load is requested before the main looper runs, so it does not get its own
        // callback; a later load after idling does. That gives two success callbacks in all, each
        // with all five people in insertion order.
        DKGooglePlus.getInstance().loadVisiblePeople();
        DKGooglePlus.getInstance().loadVisiblePeople();
        idle();
        DKGooglePlus.getInstance().loadVisiblePeople();
        idle();
        String name = "DKGooglePlus.DKGameCenterOnPeopleLoadedSuccess";
        assertEquals(2, count(name));
        Person[] people = (Person[]) NativeGame.last(name)[0];
        assertEquals(5, people.length);
        assertEquals("p4", people[4].getId());
    }

    @Test
    public void peopleWhenNotConnected() {
        HwuActivity a = start(MAIL);
        // While connected, the current person's id is the account email; after a disconnect it is
        // null. A load still pending at the disconnect ends in the error callback, and
        // reconnecting lets a new load succeed with all three people.
        assertEquals(MAIL, DKGooglePlus.getInstance().getCurrentPerson().getId());
        for (int i = 0; i < 3; i++) {
            e.g.visiblePeople.add(new Person("p" + i, "P" + i));
        }
        DKGooglePlus.getInstance().loadVisiblePeople();
        a.getGamesClient().disconnect();
        assertNull(DKGooglePlus.getInstance().getCurrentPerson());
        idle();
        assertEquals(1, count("DKGooglePlus.DKGameCenterOnPeopleLoadedError"));
        DKGooglePlay.gamesSignInResult(Activity.RESULT_OK, null);
        idle();
        DKGooglePlus.getInstance().loadVisiblePeople();
        idle();
        assertEquals(3, ((Person[]) NativeGame.last("DKGooglePlus.DKGameCenterOnPeopleLoadedSuccess")[0]).length);
    }
}
