/*
 * Drives HwuActivity through launch, lifecycle and helper calls and checks what reaches the native
 * game through NativeGame: deep links, Leanplum and Tenjin calls, loading dialogs, low-memory
 * notices and permission handling. setUp clears the static fields that record SDK calls and the
 * PBNativeActivity start flag, so nothing carries over between tests. Work queued for the game
 * thread only runs in NativeGame.stepFrame, and work posted to the main looper only runs in
 * idle(), so tests call whichever one the checked behaviour needs.
 */
package com.evdero.hssandroid;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.evdero.hwuandroid.HwuActivity;
import com.evdero.hwuandroid.R;
import com.helpshift.ea;
import com.leanplum.Leanplum;
import com.tenjin.android.TenjinSDK;

import nativegame.NativeGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    static final String DEEP = "AppNativeCalls.notifyDeepLink";
    /**
     * Order matters: the launch request must list these in this order, and the result arrays below
     * match them by position.
     */
    static final String[] LAUNCH = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS};
    ActivityController<HwuActivity> c;
    HwuActivity a;

    @Before
    public void setUp() {
        NativeGame.reset();
        // Without these resets, a Leanplum start or Tenjin SDK from an earlier test would make the
        // assertions below pass or fail wrongly.
        PBNativeActivity.startResponseReceived = false;
        Leanplum.startParams = null;
        Leanplum.startEvent = null;
        TenjinHelper.g_sdk = null;
    }

    void start() {
        c = NativeGame.start();
        a = c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameStartsRunsAndStops() {
        start();
        // After one frame, startup has asked for the Leanplum app id and reported a Google Play
        // failure, since no account is registered.
        NativeGame.stepFrame(a);
        assertNotNull(NativeGame.last("AppNativeCalls.GetLeanPlumAppId"));
        assertNotNull(NativeGame.last("DKGooglePlay.authenticateFailure"));
        // The default configuration gets SENSOR_LANDSCAPE. The GL surface view follows the resume
        // and pause state, and newIntent replaces the activity's intent.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        Cocos2dxGLSurfaceView view = a.findViewById(R.id.hss_gl_surfaceview);
        assertTrue(view.isResumed());
        Intent next = new Intent("next");
        c.newIntent(next);
        assertSame(next, a.getIntent());
        c.pause();
        assertFalse(view.isResumed());
        c.stop().destroy();
        assertTrue(a.isDestroyed());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void landscapeDisplayKeepsOrientation() {
        // On a display that is already landscape (640 x 360 dp), the activity does not request
        // SENSOR_LANDSCAPE.
        start();
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void deepLinkReachesGame() {
        Uri launch = Uri.parse("hwu://quest/7");
        // A VIEW intent used to launch the activity is reported during setup. After the reset, a
        // plain start reports no deep link, and a VIEW intent delivered between pause and resume
        // is reported.
        Robolectric.buildActivity(HwuActivity.class, new Intent(Intent.ACTION_VIEW, launch)).setup();
        assertEquals(launch.toString(), NativeGame.last(DEEP)[0]);
        NativeGame.reset();
        start();
        assertNull(NativeGame.last(DEEP));
        Uri later = Uri.parse("hwu://shop");
        c.pause().newIntent(new Intent(Intent.ACTION_VIEW, later)).resume();
        assertEquals(later.toString(), NativeGame.last(DEEP)[0]);
    }

    @Test
    public void leanplumCallsReachSdk() {
        start();
        // setUpHelper is false until LeanplumHelper.start has run. The helper calls go through the
        // main looper, hence the idle() after each one.
        assertFalse(PBNativeActivity.setUpHelper());
        Map<String, String> params = new HashMap<>();
        params.put("build", "7");
        LeanplumHelper.start(params);
        idle();
        assertEquals(params, Leanplum.startParams);
        // A start without an event leaves startEvent null, while startWithEvent records the event
        // name.
        assertNull(Leanplum.startEvent);
        assertTrue(PBNativeActivity.setUpHelper());
        LeanplumHelper.startWithEvent("open", params);
        idle();
        assertEquals("open", Leanplum.startEvent);
        Map<String, String> attrs = new HashMap<>();
        attrs.put("level", "12");
        LeanplumHelper.setUserAttributes("user-9", attrs);
        idle();
        assertEquals(attrs, Leanplum.userAttributes.get("user-9"));
    }

    @Test
    public void loadingDialogShowsOnceAndDismisses() {
        start();
        a.showLoadingDialog("Wait", "Loading maps");
        Dialog d = ShadowDialog.getLatestDialog();
        // A second request while a loading dialog is showing keeps the first dialog and its texts.
        a.showLoadingDialog("Other", "Other text");
        assertSame(d, ShadowDialog.getLatestDialog());
        ShadowAlertDialog sd = (ShadowAlertDialog) shadowOf(d);
        assertEquals("Wait", sd.getTitle().toString());
        assertEquals("Loading maps", sd.getMessage().toString());
        a.dismissLoadingDialog();
        assertFalse(d.isShowing());
        // Dismissing twice is harmless. reloadTextures shows a loading_message dialog that the
        // next frame dismisses.
        a.dismissLoadingDialog();
        a.reloadTextures();
        Dialog r = ShadowDialog.getLatestDialog();
        assertTrue(r.isShowing());
        assertEquals(a.getString(R.string.loading_message), ((ShadowAlertDialog) shadowOf(r)).getMessage().toString());
        NativeGame.stepFrame(a);
        assertFalse(r.isShowing());
        a.showLoadingDialog("Wait", "Again");
        // Cancelling a loading dialog finishes the activity.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void lowMemoryReachesGameOnItsThread() {
        start();
        a.onLowMemory();
        // onLowMemory only queues the notice, and the next frame delivers it exactly once.
        assertNull(NativeGame.last("AppNativeCalls.notifyLowMemory"));
        NativeGame.stepFrame(a);
        assertEquals(1, NativeGame.calls("AppNativeCalls.notifyLowMemory").size());
    }

    @Test
    public void launchPermissionsAskedOnceAndRemembered() {
        start();
        ShadowApplication app = shadowOf(a.getApplication());
        ShadowActivity sa = shadowOf(a);
        // With every launch permission granted, nothing is requested. Denying one makes the
        // request ask for all three under LAUNCH_PERMISSIONS_REQUEST.
        app.grantPermissions(LAUNCH);
        PermissionsHelper.requestLaunchPermissions();
        assertNull(sa.getLastRequestedPermission());
        app.denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionsHelper.hasLaunchPermissionsBeenAsked());
        assertTrue(PermissionsHelper.willPermissionsBeAsked(LAUNCH));
        PermissionsHelper.requestLaunchPermissions();
        assertEquals(PermissionsHelper.LAUNCH_PERMISSIONS_REQUEST, sa.getLastRequestedPermission().requestCode);
        assertArrayEquals(LAUNCH, sa.getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(200, LAUNCH, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        // The denied permission is remembered as true in PERMISSIONS_PREFS. After that the launch
        // permissions count as asked and will not be asked again.
        assertTrue(a.getSharedPreferences(PermissionsHelper.PERMISSIONS_PREFS, 0).getBoolean(Manifest.permission.READ_PHONE_STATE, false));
        assertTrue(PermissionsHelper.hasLaunchPermissionsBeenAsked());
        assertFalse(PermissionsHelper.willPermissionsBeAsked(LAUNCH));
    }

    @Test
    public void permissionResultsSignInOrOpenSupportOnlyWhenGranted() {
        start();
        shadowOf(a.getApplication()).grantPermissions(LAUNCH);
        String[] gc = {Manifest.permission.GET_ACCOUNTS};
        // A denied GET_ACCOUNTS result starts nothing, and a granted one starts the Google sign-in
        // action. A granted storage result for the Helpshift request opens the FAQs.
        a.onRequestPermissionsResult(PermissionsHelper.GC_PERMISSIONS_REQUEST, gc, new int[] {PERMISSION_DENIED});
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onRequestPermissionsResult(PermissionsHelper.GC_PERMISSIONS_REQUEST, gc, new int[] {PERMISSION_GRANTED});
        idle();
        assertEquals("com.google.android.gms.SIGN_IN", shadowOf(a).getNextStartedActivity().getAction());
        a.onRequestPermissionsResult(PermissionsHelper.HELPSHIFT_PERMISSIONS_REQUEST,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
        assertEquals(ea.ACTION_FAQS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void tenjinTracksAfterConnect() {
        start();
        // Calls made before connect are not recorded: the event list starts with "open". A numeric
        // value is recorded as a double ("level=3.0").
        TenjinHelper.track("early");
        TenjinHelper.transaction("gems", "USD", 1, 0.5);
        TenjinHelper.connect("tenjin-key");
        TenjinSDK sdk = TenjinHelper.g_sdk;
        assertTrue(sdk.connected);
        assertEquals("tenjin-key", sdk.apiKey);
        TenjinHelper.track("open");
        TenjinHelper.track("level", 3);
        TenjinHelper.track("mode", "hard");
        TenjinHelper.transaction("gems", "EUR", 2, 0.99);
        assertEquals(Arrays.asList("open", "level=3.0", "mode=hard", "transaction:gems,EUR,2,0.99"), sdk.events);
    }
}
