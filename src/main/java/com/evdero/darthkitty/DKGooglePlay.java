/*
 * Holds Google Play sign-in and token state in static fields, with one lazily created instance
 * that starts GoogleAuthTask. setActivityAndView must run first: it stores the activity that the
 * sign-in, dialog and games calls dereference, and loads the saved account email. signIn and
 * refreshGooglePlayLogin post runnables to the UI thread. onSignInSucceeded starts the background
 * auth task, and onSignInFailed shows a dialog or calls the native failure callback. accountEmail,
 * oauthToken and defactoAuthenticated decide isAuthenticated, getLocalPlayer and whether
 * refreshOauthToken fetches a new token; signOut resets all three.
 */
package com.evdero.darthkitty;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.evdero.googleplay.GooglePlayBaseActivity;
import com.evdero.hssandroid.PermissionsHelper;
import com.evdero.hwuandroid.R;

public class DKGooglePlay {
    public static final String PREFS_NAME = "DKGooglePlayPrefs";
    protected static DKGooglePlay instance = null;

    /**
     * Minimum age of the token, in whole seconds, before refreshOauthToken replaces it on a
     * request that is not native.
     */
    public static final int kTokenRefreshMinimumSeconds = 3600;// seconds

    /**
     * Empty means no account has been chosen. "<LOCAL>" marks a local player: token handling skips
     * it and getAccountEmail reports it as empty. The value is persisted under the g_accountEmail
     * key.
     */
    protected static String accountEmail = "";
    /**
     * An empty string means not authenticated, unless defactoAuthenticated is set.
     * markDefactoAuthenticated fills it with a placeholder.
     */
    protected static String oauthToken = "";
    /**
     * Once set, and until signOut, isAuthenticated is true and refreshOauthToken no longer
     * invalidates or re-fetches the token.
     */
    protected static boolean defactoAuthenticated = false;

    protected static long lastTokenRefreshTime = 0;
    protected static LinkedGameStateProvider linkedStateProvider = null;
    protected static GooglePlayBaseActivity activity = null;
    protected static View view = null;
    protected String webOauthId;

    public void setWebOauthId(String clientId) {
        webOauthId = clientId;
    }

    /**
     * Distinct codes let activity results be told apart; showAchievements and showLeaderboard pass
     * 5004 and 5005.
     */
    public static final int HSS_CHOOSE_ACCOUNT_REQUEST_CODE = 5001;
    public static final int HSS_GPG_CONNECT_REQUEST_CODE = 5002;
    public static final int HSS_GPG_SIGNIN_REQUEST_CODE = 5003;
    public static final int HSS_ACHIEVEMENTS_REQUEST_CODE = 5004;
    public static final int HSS_LEADERBOARDS_REQUEST_CODE = 5005;

    /**
     * The GET_ACCOUNTS permission that signIn requests and that the permission checks test.
     */
    private static String[] gcPermissions = {Manifest.permission.GET_ACCOUNTS};

    public static boolean areGCPermissionsEnabled() {
        return PermissionsHelper.hasAllPermissions(gcPermissions);
    }

    private void startLoginTask(boolean forNativeRequest) {
        // Throws before any task is created, so setActivityAndView must already have run.
        if (activity == null) throw new RuntimeException("Activity not set");
        GoogleAuthTask googleAuthTask = new GoogleAuthTask(this, forNativeRequest, 3);
        // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor. The
        // thread pool lets this task run alongside other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            googleAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            googleAuthTask.execute((Void[]) null);
        }
    }

    protected static void logDebug(String msg) {
        // Debug logging is disabled.
    }

    public static void onChooseAccount(int resultCode, int actionCode, Intent data) {
    }

    public static void beginUserInitiatedSignIn() {
        signIn();
    }

    public static void onSignInSucceeded() {
        logDebug("onSignInSucceeded");
        DKGooglePlay.getInstance().startLoginTask(true);

        // The toast appears only when the activity exists and both games-client checks pass. The
        // same c_2.b value that was checked for null is appended to a localized prefix.
        if (activity != null &&
                activity.getGamesClient().i() &&
                    com.google.android.gms.games.c_2.b(activity.getGamesClient()) != null) {
            try {
                String successPrefix = activity.getResources().getString(R.string.dkgoogleplay_toast_sign_in_success_prefix);
                activity.onMessage(successPrefix + com.google.android.gms.games.c_2.b(activity.getGamesClient()));
            } catch (SecurityException se) {
                Log.e("DKGooglePlay", "caught SecurityException: " + se.getMessage());
            }
        }
    }

    public static void gamesSignInResult(int responseCode, Intent data)
    {
        // Only RESULT_OK leads to a new login attempt; any other code is only logged.
        if (responseCode == Activity.RESULT_OK) {
            logDebug("Google Play Games Services sign in success, attempting to connect again");
            refreshGooglePlayLogin();
        } else {
            logDebug("gamesSignInResult failed: " + responseCode);
        }
    }

    public static void onSignInFailed() {
        logDebug("onSignInFailed");

        // activity must be set here. A user-initiated attempt gets a dialog; an automatic one only
        // gets the native failure callback.
        if (activity.isUserInitiated()) {
            if (activity.hasSignInError()) {
                showSignInErrorDialog();

            } else {
                showSignInBenefitsDialog();
            }
        } else {
            logDebug("authenticateFailure");
            authenticateFailure();
        }
    }

    public static boolean willGCPermissionsBeAsked() {
        return PermissionsHelper.willPermissionsBeAsked(gcPermissions);
    }

    public static void signIn() {
        // The sign-in runnable is posted only when requestPermissionsIfNeeded returns false, so a
        // call that triggers a permission request opens nothing.
        if (!PermissionsHelper.requestPermissionsIfNeeded(gcPermissions, PermissionsHelper.GC_PERMISSIONS_REQUEST)) {
            activity.runOnUiThread(new GooglePlaySignInRunnable());
        }
    }

    public static void signOut() {
        logDebug("signOut");
        // The activity's sign-out runs first and then every static field is reset, so afterwards
        // isAuthenticated is false and refreshOauthToken may fetch again.
        activity.signOut();

        accountEmail = "";
        oauthToken = "";
        defactoAuthenticated = false;
        lastTokenRefreshTime = 0;

        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove("g_accountEmail");
        // commit writes synchronously, so the next setActivityAndView loads an empty email.
        editor.commit();
    }

    public static String getLocalPlayer() {
        // The stored email is returned only when it is "<LOCAL>" or matches a Google account on
        // the device. For example, a saved address whose account was removed from the device gives
        // "".
        if (accountEmail.length() != 0) {
            if (accountEmail.equals("<LOCAL>")) {
                return accountEmail;
            } else {
                String[] deviceAccounts = getDeviceAccountNames();
                for (int i = 0; i < deviceAccounts.length; i++) {
                    if (deviceAccounts[i].equals(accountEmail)) {
                        return accountEmail;
                    }
                }
            }
        }

        return "";
    }

    public static boolean isSignedIn() {
        return activity.isSignedIn();
    }

    public static String getAccountEmail() {
        logDebug("getAccountEmail");
        // The "<LOCAL>" marker is hidden from callers as an empty string.
        if ("<LOCAL>".equals(accountEmail))
        {
            return "";
        }
        return accountEmail;
    }

    public static void refreshGooglePlayLogin() {
        logDebug("refreshGooglePlayLogin");
        activity.runOnUiThread(new GooglePlayRefreshRunnable());
    }

    public static boolean isAuthenticated() {
        // Once markDefactoAuthenticated has run this flag keeps the result true, even if
        // invalidateToken later clears oauthToken.
        if (defactoAuthenticated)
        {
            return true;
        }

        return oauthToken.length() != 0;
    }

    public static void authenticateLocalPlayer() {
        logDebug("authenticateLocalPlayer");
        String[] deviceAccounts = getDeviceAccountNames();

        // With no account saved, the benefits dialog is offered. A local player needs no check. A
        // saved account that is missing from the device gets the not-found dialog, and only a
        // present one triggers a login refresh.
        if (accountEmail.length() == 0) {
            showSignInBenefitsDialog();
        } else if (accountEmail.equals("<LOCAL>")) {
            logDebug("Skip authenticate since LOCAL");
        } else {
            boolean found = false;
            for (int j = 0; j < deviceAccounts.length; j++) {
                if (deviceAccounts[j].equals(accountEmail)) {
                    found = true;
                }
            }

            if (!found) {
                showAccountNotFoundDialog();
            } else {
                logDebug("authenticateLocalPlayer getUserToken");
                refreshGooglePlayLogin();
            }
        }
    }

    private static String[] getDeviceAccountNames() {
        AccountManager accountManager = AccountManager.get(DKGooglePlay.activity);
        // Only accounts of type com.google are listed, in AccountManager's order. None gives an
        // empty array, so callers' loops find no match.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        String[] accountNames = new String[accounts.length];

        for (int i = 0; i < accountNames.length; i++) {
            accountNames[i] = accounts[i].name;
        }

        return accountNames;
    }

    public static String getOauthToken() {
        return oauthToken;
    }

    public static void saveAccountPreference(String accountEmail) {
        DKGooglePlay.accountEmail = accountEmail;
        // This is the same key that setActivityAndView reads and signOut removes.
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        editor.putString("g_accountEmail", DKGooglePlay.accountEmail);
        editor.commit();
    }

    public static String getPersistedAccountChoice() {
        return accountEmail;
    }

    public static void markDefactoAuthenticated() {
        defactoAuthenticated = true;
        // A non-empty placeholder, so getOauthToken returns this text rather than a real token.
        oauthToken = "de facto";
    }

    public static void invalidateToken() {
        AccountManager am = AccountManager.get(DKGooglePlay.activity);
        // The current token goes to AccountManager before it is cleared; clearing it first would
        // invalidate an empty string instead.
        am.invalidateAuthToken("com.google", oauthToken);
        oauthToken = "";
    }

    public static void refreshOauthToken(boolean forNativeRequest) {
        logDebug("refreshOauthToken: " + forNativeRequest);

        // Tokens are never refreshed for a de facto session or a local player.
        if (!defactoAuthenticated && !"<LOCAL>".equals(accountEmail)) {
            long currentTime = System.currentTimeMillis();
            // Integer division truncates: if the last refresh was 3599.9 s ago this gives 3599 and
            // nothing happens, while 3600 s or more invalidates the token and starts a login.
            // While lastTokenRefreshTime is 0, the elapsed time is the whole epoch time, so the
            // check passes.
            boolean shouldRefresh = forNativeRequest || ((currentTime - lastTokenRefreshTime) / 1000) >= kTokenRefreshMinimumSeconds;
            if (shouldRefresh) {
                invalidateToken();
                DKGooglePlay.getInstance().startLoginTask(true);
            }
        }
    }

    public static void showSignInErrorDialog() {
        logDebug("showSignInErrorDialog");
        // Posting to DKDialogHelper's view runs the dialog on the UI thread, whatever thread calls
        // these methods.
        DKDialogHelper.getView().post(new SignInErrorDialogRunnable());
    }

    public static void showAccountNotFoundDialog() {
        logDebug("showAccountNotFoundDialog");
        DKDialogHelper.getView().post(new AccountNotFoundDialogRunnable());
    }

    public static void showSignInBenefitsDialog() {
        // When PermissionsHelper reports the account permissions as not enabled, nothing is shown
        // and only a log line is written; both buttons of the sign-in error dialog end here.
        if (PermissionsHelper.areGCPermissionsEnabled()) {
            logDebug("showSignInBenefitsDialog");
            DKDialogHelper.getView().post(new SignInBenefitsDialogRunnable());
        } else {
            logDebug("Can't show sign in benefits since user can't sign in");
        }
    }

    public static void showOauthErrorDialog() {
        logDebug("showOauthErrorDialog");
        DKDialogHelper.getView().post(new OauthErrorDialogRunnable());
    }

    protected static void showNotLoggedIntoGooglePlayDialog() {
        String title = activity.getResources().getString(R.string.dkgoogleplay_dialog_not_logged_into_google_play_title);
        String message = activity.getResources().getString(R.string.dkgoogleplay_dialog_not_logged_into_google_play_message);
        activity.showAlert(title, message);
    }

    public static void showAchievements() {
        logDebug("DKGooglePlay.showAchievements " + activity.getGamesClient());
        // Without a sign-in an alert is shown instead. The screen's result returns under
        // HSS_ACHIEVEMENTS_REQUEST_CODE.
        if (!activity.isSignedIn()) {
            showNotLoggedIntoGooglePlayDialog();
            return;
        }

        activity.startActivityForResult(com.google.android.gms.games.c_2.g.a(DKGooglePlay.activity.getGamesClient()), DKGooglePlay.HSS_ACHIEVEMENTS_REQUEST_CODE);
    }

    public static void showLeaderboard() {
        logDebug("DKGooglePlay.showLeaderboard " + activity.getGamesClient());
        if (!activity.isSignedIn()) {
            showNotLoggedIntoGooglePlayDialog();
            return;
        }

        activity.startActivityForResult(com.google.android.gms.games.c_2.j.a(DKGooglePlay.activity.getGamesClient()), DKGooglePlay.HSS_LEADERBOARDS_REQUEST_CODE);
    }

    public static void unlockAchievement(String id) {
        logDebug("DKGooglePlay.unlockAchievement " + activity.getGamesClient() + " " + id);
        // Unlike showAchievements, this makes no sign-in check before the call; reportScore is the
        // same.
        com.google.android.gms.games.c_2.g.a(activity.getGamesClient(), id);
    }

    public static void reportScore(long score, String leaderboardId) {
        logDebug("DKGooglePlay.reportScore " + activity.getGamesClient() + " " + score + " " + leaderboardId);
        com.google.android.gms.games.c_2.j.a(activity.getGamesClient(), leaderboardId, score);
    }

    public static void setLinkedStateProvider(LinkedGameStateProvider provider) {
        linkedStateProvider = provider;
    }

    public static void setActivityAndView(GooglePlayBaseActivity a, View v) {
        activity = a;
        view = v;
        // Each call replaces the in-memory email with the persisted one, and an absent key yields
        // "".
        accountEmail = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("g_accountEmail", "");
    }

    protected static native void authenticateFailure();

    protected static native void authenticateSuccess(String accessToken, String accountEmail);

    /**
     * Created on the first call and reused afterwards; the constructor is private.
     */
    public static DKGooglePlay getInstance() {
        if (instance == null) {
            instance = new DKGooglePlay();
        }

        return instance;
    }

    private DKGooglePlay() {
    }

    public interface LinkedGameStateProvider {
        String getLastPlayedGoogleLinkedAccount();
        boolean hasGuestSavedGame();
    }
}
