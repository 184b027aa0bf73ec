/*
 * Runs the game's main activity, tying the native engine to Android and its service libraries.
 * onCreate registers this activity with each helper and chooses Google Play or Amazon paths from
 * amazonBuild, while onResume and onPause keep Adjust and other helpers in step with the
 * lifecycle. Billing callbacks record purchases in purchaseInventory and forward results to native
 * code through AppNativeCalls. The loading dialog lives in progressDialog and is shown and closed
 * by runnables posted to the UI thread. The static @Variable fields are server-overridable
 * Leanplum values, and startResponseReceived records when Leanplum's start response came.
 */
package com.evdero.hssandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.helpshift.ea;
import com.leanplum.Leanplum;
import com.leanplum.Var;
import com.leanplum.annotations.Variable;
import com.evdero.darthkitty.DKAmazon;
import com.evdero.darthkitty.DKAndroidEnvironment;
import com.evdero.darthkitty.DKAppLovin;
import com.evdero.darthkitty.DKDialogHelper;
import com.evdero.darthkitty.DKFacebook;
import com.evdero.darthkitty.DKGooglePlay;
import com.evdero.darthkitty.DKGooglePlus;
import com.evdero.darthkitty.DKHelpshift;
import com.evdero.darthkitty.DKMoviePlayer;
import com.evdero.darthkitty.DKSponsorPay;
import com.evdero.darthkitty.DKUrlOpener;
import com.evdero.hwuandroid.R;
import com.evdero.iab.AmazonRequestCallback;
import com.evdero.iab.BaseIabActivity;
import com.evdero.iab.GooglePlayHelper;
import com.evdero.iab.IabResult;
import com.evdero.iab.Inventory;
import com.evdero.iab.Purchase;

import io.fabric.sdk.android.Fabric;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public abstract class PBNativeActivity extends BaseIabActivity {

    protected static void log(String s) {
    }

    static {
        // Runs once when the class is first initialized, so the native libraries are loaded, in
        // this order, before any native method can be called.
        System.loadLibrary("cocosdenshion");
        System.loadLibrary("HSS");
    }

    /**
     * Declares a Leanplum file variable whose default is the named bundled asset; the server can
     * point it at another file.
     */
    public static Var questChainListVar = Var.defineAsset("configQuestChainList", "test_quest_chain_list.protobin");
    @Variable
    public static boolean isPromoStartingRewardActive = false;
    @Variable
    public static String promoStartingMessage = "";
    @Variable
    public static float promoStartingCoins = 0.f;
    @Variable
    public static float promoStartingRings = 0.f;
    @Variable
    public static float promoStartingBooks = 0.f;
    @Variable
    public static float syncAutoFrequencySeconds = 0.f;
    @Variable
    public static float syncCheckFrequencySeconds = 0.f;

    @Variable
    public static String createAccountPath = "";

    @Variable
    public static String linkAccountPath = "";

    @Variable
    public static String authenticatePath = "";

    @Variable
    public static String syncGamePath = "";

    @Variable
    public static String getKeyPath = "";

    @Variable
    public static String verifyReceiptPath = "";

    @Variable
    public static boolean limitActionDurations = true;

    @Variable
    public static boolean isViewFriendEnabled = true;

    @Variable
    public static boolean versionConflictUseUuid = true;

    @Variable
    public static boolean versionConflictUseLocalIfServerNoUuid = true;

    @Variable
    public static String moreCurrencyMessage = "";

    @Variable
    public static boolean disableGoButton = false;

    @Variable
    public static boolean isAdvertisingEnabled = true;

    @Variable
    public static boolean isAppSpenderRewardEnabled = true;

    @Variable
    public static boolean isClothingStoreConfigOverridden = false;

    @Variable
    public static boolean isWeeklyGoalsEnabled = true;

    @Variable
    public static boolean isChatEnabled = true;

    @Variable
    public static boolean isPure = false;

    @Variable
    public static String clothingStoreConfigOverrideProto = "";

    @Variable
    public static float questDurationMultiplier = 1.f;

    @Variable
    public static float partyDurationMultiplier = 1.f;

    @Variable
    public static float startingCoins = 0.f;

    @Variable
    public static float startingRings = 0.f;

    @Variable
    public static float startingBooks = 0.f;

    /**
     * Two more file variables, for character and building config overrides, each defaulting to a
     * bundled test asset.
     */
    public static Var characterConfigVar = Var.defineAsset("characterConfigOverrideProto", "test_character_config_override.protobin");
    public static Var buildingConfigVar = Var.defineAsset("buildingConfigOverrideProto", "test_building_config_override.protobin");

    // true once Leanplum has delivered its start response
    public static boolean startResponseReceived;

    /**
     * Reports only whether the Leanplum start response has arrived, success or not.
     */
    public static boolean setUpHelper() {
        return startResponseReceived;
    }

    /**
     * Casts the base class's shared instance; the helpers in this package use it as their context
     * and activity.
     */
    public static PBNativeActivity getInstance() {
        return (PBNativeActivity) instance;
    }

    /**
     * Enables debug logging on the base billing activity.
     */
    public PBNativeActivity() {
        super(CLIENT_ALL);
        this.debugLogging = true;
    }

    @Override
    protected AmazonRequestCallback createRequestCallback() {
        // Only Amazon builds get a request callback; every other build returns null.
        return amazonBuild ? new IabRequestListener(this) : null;
    }

    @Override
    public void onSignInFailed() {
        log( "onSignInFailed" );
        // Google Play sign-in state is forwarded only outside Amazon builds, matching the Google
        // Play setup in onCreate.
        if( ! amazonBuild ) {
            DKGooglePlay.onSignInFailed();
        }
    }

    /**
     * The single loading dialog shared with the dialog runnables and the cancel listener; null
     * means none is showing, which the show runnable checks before creating one.
     */
    ProgressDialog progressDialog;

    @Override
    public void onSignInSucceeded() {
        log( "onSignInSucceeded" );
        if( ! amazonBuild ) {
            DKGooglePlay.onSignInSucceeded();
        }
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase, String developerPayload) {
        log("onIabPurchaseFinished result: " + result + " purchase: " + purchase + " payload: " + developerPayload);
        // A success with a null purchase falls through to the failure branch, so native code then
        // gets a null purchase and false.
        if (result.isSuccess() && purchase != null) {
            // 7: item already owned
            if( ! amazonBuild && purchase != null
                    && result.getResponse() == 7 ) {
                ((GooglePlayHelper) iabHelper).consumeAsync(purchase, consumeFinishedListener);
            }
            // Created on first need, so a purchase can be recorded even when no owned inventory
            // exists yet.
            if (purchaseInventory == null) {
                log("onIabPurchaseFinished: created purchase inventory");
                purchaseInventory = new Inventory();
            }
            purchaseInventory.addPurchase(purchase);
            // Native code is told only after the purchase is in purchaseInventory, so anything it
            // reads back from that inventory already includes it.
            AppNativeCalls.notifyPurchaseCompleted(purchase, true, developerPayload);
        } else {
            AppNativeCalls.notifyPurchaseCompleted(null, false, developerPayload);
        }
    }

    @Override
    protected void attachRenderer(Cocos2dxRenderer renderer) {
        // Gives native code the renderer taken from the GL surface view.
        AppNativeCalls.setView(glSurfaceView.getRenderer());
    }

    @Override
    protected void onPurchaseInventoryLoaded(boolean loaded) {
        log("onPurchaseInventoryLoaded: " + loaded + " " + purchaseInventory);
        // A failed load, or a missing inventory, sends nothing to native code.
        if (loaded && purchaseInventory != null) {
            AppNativeCalls.notifyBoughtInventoryLoaded(purchaseInventory);
        }
    }

    @Override
    protected void onSkuInventoryLoaded(boolean loaded) {
        log("onSkuInventoryLoaded: " + loaded + " " + skuInventory);
        // Same rule as for owned purchases: nothing is sent unless loading succeeded and
        // skuInventory exists.
        if (loaded && skuInventory != null) {
            AppNativeCalls.notifySkuInventoryLoaded(skuInventory);
        }
    }

    @Override
    protected String buildPayload(String purchaseId) {
        // Amazon builds send an empty payload; other builds ask native code to build one from the
        // purchase id.
        return amazonBuild ? "" : AppNativeCalls.createPayload(purchaseId);
    }

    @Override
    protected void onResume() {

        // Force landscape when the display currently reports a portrait size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a reported 1080x1920 requests sensor landscape, while 1920x1080 or a square
        // display leaves the orientation as it is.
        if (metrics.widthPixels < metrics.heightPixels) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The orientation request is made before the base class resumes.
        super.onResume();

        // Paired with Adjust.onPause in onPause.
        Adjust.onResume(this);

        // Checked on every resume as well as in onCreate, so a link is looked for again each time
        // the activity returns to the foreground.
        LeanplumHelper.checkForAndNotifyOfDeepLink();

        // Hides any soft keyboard left open by the engine's text input.
        Cocos2dxGLSurfaceView.closeIMEKeyboard();

        DKDialogHelper.onResume();

        if( ! amazonBuild ) {
            // Started only outside Amazon builds, where onCreate gave it this activity.
            DKSponsorPay.getInstance().start();
        }

        /* Notifications Support */
        glSurfaceView.getRenderer().addPixelberryTask(new NotificationsResumeRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The base class sees the result first; Facebook then gets every result, whatever its
        // request code.
        super.onActivityResult(requestCode, resultCode, data);

        DKFacebook.onActivityResult(requestCode, resultCode, data);

        /* Sponsor Pay */
        if (requestCode == DKSponsorPay.REQUEST_CODE_SPONSOR_PAY_VIDEO) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                String engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");

                // Only CLOSE_FINISHED and CLOSE_ABORTED have their own handlers; any other status,
                // and any non-OK result, are reported as an error.
                if ("CLOSE_FINISHED".equals(engagementStatus)) {
                    DKSponsorPay.DKSponsorPayOnChangeStatusCloseFinished();

                } else if ("CLOSE_ABORTED".equals(engagementStatus)) {
                    DKSponsorPay.DKSponsorPayOnChangeStatusCloseAborted();

                } else {
                    DKSponsorPay.DKSponsorPayOnChangeStatusError();
                }

            } else {
                DKSponsorPay.DKSponsorPayOnChangeStatusError();

            }

            /* Google Play sign out */
        } else if (requestCode == DKGooglePlay.HSS_ACHIEVEMENTS_REQUEST_CODE || requestCode == DKGooglePlay.HSS_LEADERBOARDS_REQUEST_CODE) {
            // On this result code from the achievements or leaderboards screen, both the games
            // client and the Google Play helper are signed out.
            if (resultCode == 10001) {
                this.getGamesClient().signOut();
                DKGooglePlay.getInstance().signOut();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before any step below that reads the base class's glSurfaceView or iabHelper.
        super.onCreate(savedInstanceState);

        /* Crashlytics */

        if( ! amazonBuild ) {
            // Crash reporting, including native crashes, is set up only outside Amazon builds.
            Fabric.with(new Fabric.Builder(this).kits(new Crashlytics(), new CrashlyticsNdk()).build());
        }

        /* Game Services */
        if( ! amazonBuild ) {
            // Non-Amazon builds give Google Play the linked-state provider, this activity and GL
            // view, and a web OAuth client id from resources; Amazon builds give the Amazon helper
            // this activity and the billing helper instead.
            DKGooglePlay.setLinkedStateProvider(new LinkedGameStateProviderImpl(this));
            DKGooglePlay.setActivityAndView(this, glSurfaceView);
            DKGooglePlay.getInstance().setWebOauthId(getString(R.string.web_client_id));
        } else {
            DKAmazon.setActivity(this);
            DKAmazon.setIabPayment(iabHelper);
        }

        // The handler is registered before the resource sync; StartResponseCallback sets
        // startResponseReceived when Leanplum answers.
        Leanplum.addStartResponseHandler(new StartResponseCallback(this));
        Leanplum.syncResources();

        /* Notifications Support */
        DKAndroidEnvironment.setContext(this);
        // The app name from resources is the display name the environment helper gets.
        DKAndroidEnvironment.setDisplayName(this.getResources().getString(R.string.app_name));

        NotificationsHelper.setActivity(this);

        AppNativeCalls.GetLeanPlumAppId();
        ea.a(
                getApplication(),
                AppNativeCalls.GetHelpshiftApiKey(),
                AppNativeCalls.GetHelpshiftDomainName(),
                AppNativeCalls.GetHelpshiftAppId());
        DKHelpshift.setActivity(this);
        // Each helper below keeps this activity for its own later calls.
        AppNativeCalls.setActivity(this);
        DKDialogHelper.setActivityAndView(this, glSurfaceView);
        DKFacebook.setActivity(this);
        DKAppLovin.getInstance().setActivity(this);
        DKUrlOpener.setActivity(this);

        /* Leanplum Deep Linking */
        LeanplumHelper.checkForAndNotifyOfDeepLink();

        // Passes the launch intent's data URI to Adjust.
        Adjust.appWillOpenUrl(getIntent().getData());

        if( ! amazonBuild ) {
            DKGooglePlus.getInstance().setPlusClient( this.getGamesClient());
            DKSponsorPay.getInstance().setActivity(this);
        }

        // Tells the URL opener which store flavour this build is.
        DKUrlOpener.setIsAmazon(amazonBuild);

        /* Video */
        VideoView vidView = (VideoView) findViewById(R.id.hss_videoview);
        // Puts the video surface above the GL surface so playback shows over the game.
        vidView.setZOrderMediaOverlay(true);

        // The movie player gets this activity and the video view found in the layout.
        DKMoviePlayer.getInstance().setActivityAndView(this, vidView);

        // The engine's surface view code reaches the activity through this static field.
        Cocos2dxGLSurfaceView.g_activity = this;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hss;
    }
    
    @Override
    protected int getGlSurfaceViewId() {
        return R.id.hss_gl_surfaceview;
    }
    
    @Override
    protected int getTextFieldId() {
        return R.id.textField;
    }

    @Override
    protected String[] getSkuArray() {
        // The SKU list comes from native code.
        return AppNativeCalls.getConsumableSkus();
    }

    @Override
    protected String getPublicKey() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this newest intent rather
        // than the one that created the activity.
        setIntent(intent);
        Log.d("PBNativeActivity", "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with Adjust.onResume in onResume.
        Adjust.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The base class handles the event first, then native code is notified.
        AppNativeCalls.notifyLowMemory();
    }

    public void showLoadingDialog( String title, String message ) {
        // Posted to the UI thread; if a dialog is already showing, the runnable does nothing, so
        // repeated calls never stack dialogs.
        runOnUiThread( new LoadingDialogRunnable(this, title, message) );
    }

    // Reloads textures on the renderer and shows the loading dialog until the reload is done
    public void reloadTextures() {
        // Sets the renderer's reload flag before the dismiss is queued.
        glSurfaceView.getRenderer().setPixelberryReloadTextures(true);
        // The dismiss goes through the renderer's task queue, which calls dismissLoadingDialog,
        // and that in turn posts the close to the UI thread, so the dialog stays up until the
        // renderer runs the task.
        postDismissLoadingDialog();
        showLoadingDialog(getResources().getString(R.string.loading_title), getResources().getString(R.string.loading_message));
    }

    public void dismissLoadingDialog() {
        // When no dialog is showing, the posted runnable does nothing.
        runOnUiThread(new DismissLoadingDialogRunnable(this) );
    }

    public void postDismissLoadingDialog() {
        // Queues PostDismissLoadingRunnable on the renderer instead of posting straight to the UI
        // thread.
        glSurfaceView.getRenderer().addPixelberryTask(new PostDismissLoadingRunnable(this));
    }
}
