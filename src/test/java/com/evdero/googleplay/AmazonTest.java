/*
 * Tests the Amazon path of DKAmazon and GooglePlayBaseActivity: the GameCircle client lifecycle,
 * authentication through the billing user id, the offline dialog, and score, achievement and
 * overlay calls. setUp resets the static recording fields and marks the package as an Amazon build
 * before any activity starts. It also remembers the default active network so net(true) can
 * restore it after net(false) removes it. start() boots the game and runs the main looper so work
 * posted during startup has finished before a test looks at the client.
 */
package com.evdero.googleplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.device.iap.PurchasingService;
import com.evdero.darthkitty.DKAmazon;
import com.evdero.hwuandroid.HwuActivity;
import com.evdero.hwuandroid.R;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AmazonTest {
    ActivityController<HwuActivity> c;
    GooglePlayBaseActivity act;
    NetworkInfo online;

    @Before
    public void setUp() {
        NativeGame.reset();
        PurchasingService.reset();
        LeaderboardsClient.scores.clear();
        LeaderboardsClient.overlaysShown = 0;
        AchievementsClient.progress.clear();
        AchievementsClient.overlaysShown = 0;
        AmazonGamesClient.popUpLocation = null;
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Set in setUp so every activity created later in the test already sees the Amazon build
        // flag.
        shadowOf(pm).getInternalMutablePackageInfo("com.evdero.hwuandroid").applicationInfo.metaData.putBoolean("IsAmazonBuild", true);
        online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    void net(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? online : null);
    }

    void start() {
        c = NativeGame.start();
        act = c.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The message of the last alert shown, and the number shown.
    String alert() {
        // The trailing count lets one comparison check both that the expected dialog is the latest
        // and that it was the only one shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + "/" + ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void gamesClientReadyReleasedNotReady() {
        // After startup the activity holds the AmazonGamesClient singleton, with pop-ups at the
        // top centre. Pausing releases the singleton, and resuming while offline leaves the
        // activity's client null.
        start();
        assertNotNull(act.amazonGamesClient);
        assertSame(AmazonGamesClient.getInstance(), act.amazonGamesClient);
        assertEquals(PopUpLocation.TOP_CENTER, AmazonGamesClient.popUpLocation);
        c.pause();
        assertNull(AmazonGamesClient.getInstance());
        net(false);
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(act.amazonGamesClient);
        // With no client, showAchievements shows the not-ready dialog, and it is the first dialog
        // of the test.
        DKAmazon.showAchievements();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.dkamazon_dialog_gamecircle_not_ready_message) + "/1", alert());
    }

    @Test
    public void authenticateThroughBillingSetup() {
        // A billing user id "u1" is reported as "A:u1". A null user id gives an empty email and a
        // failure callback.
        PurchasingService.setUserId("u1");
        start();
        DKAmazon.authenticateLocalPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[] {"A:u1"}, NativeGame.last("DKAmazon.authenticateSuccess"));
        PurchasingService.setUserId(null);
        DKAmazon.authenticateLocalPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", DKAmazon.getAccountEmail());
        assertNotNull(NativeGame.last("DKAmazon.authenticateFailure"));
        String calls = NativeGame.calls.toString();
        // With no IabPayment set, authenticateLocalPlayer makes no native call at all.
        DKAmazon.setIabPayment(null);
        DKAmazon.authenticateLocalPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls, NativeGame.calls.toString());
    }

    @Test
    public void offlineDialogRetriesThenFails() {
        // While offline, authentication shows the network dialog instead of failing at once. Its
        // positive button retries while still offline, and this time the failure is sent without a
        // second dialog.
        net(false);
        start();
        DKAmazon.authenticateLocalPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.dkamazon_dialog_network_not_available_message) + "/1", alert());
        assertNull(NativeGame.last("DKAmazon.authenticateFailure"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(NativeGame.last("DKAmazon.authenticateFailure"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void scoresAchievementsAndOverlays() {
        net(false);
        start();
        // Offline, the score and unlock calls show nothing, and only showLeaderboard raises the
        // not-ready dialog.
        DKAmazon.reportScore(5, "lb");
        DKAmazon.unlockAchievement("ach");
        DKAmazon.showLeaderboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.dkamazon_dialog_gamecircle_not_ready_message) + "/1", alert());
        net(true);
        // Pause and resume with the network back let a client be created, so the calls below reach
        // the clients.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        DKAmazon.reportScore(5, "lb");
        DKAmazon.unlockAchievement("ach");
        DKAmazon.showLeaderboard();
        DKAmazon.showAchievements();
        // The score is recorded as a long, the unlock as 100 percent progress, and each overlay
        // opens once; the dialog count is still the one from offline.
        assertEquals(Arrays.asList(5L), LeaderboardsClient.scores.get("lb"));
        assertEquals(100f, AchievementsClient.progress.get("ach"), 0);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(LeaderboardsClient.overlaysShown, AchievementsClient.overlaysShown));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
