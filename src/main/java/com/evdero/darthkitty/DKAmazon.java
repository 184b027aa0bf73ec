/*
 * Bridges native game code to Amazon GameCircle and to an in-app billing setup.
 * authenticateLocalPlayer either reports straight away when the device is offline or hands an
 * AmazonAuthCompletedListener to DKAmazonHelper, which starts the billing provider's setup.
 * Leaderboard and achievement calls go through a static AmazonGamesClient that stays null until
 * setGamesClient runs. While it is null, submissions are skipped and overlay requests show a
 * not-ready alert instead. setActivity must run before any alert or scheduled callback.
 */
package com.evdero.darthkitty;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.evdero.googleplay.GooglePlayBaseActivity;
import com.evdero.hwuandroid.R;
import com.evdero.iab.IabBillingProvider;

public class DKAmazon {

    /**
     * Created on the first getInstance call; only the sandbox flag lives on the instance, and all
     * other state is static.
     */
    protected static DKAmazon instance = null;
    /**
     * An empty value counts as not signed in, because isAuthenticated only tests the length.
     */
    protected static String accountEmail = "";
    /**
     * Needed both for alerts and for posting the authentication callback to the UI thread.
     */
    protected static GooglePlayBaseActivity activity;
    private static AmazonGamesClient gamesClient;
    protected boolean sandbox;
    
    /**
     * Describes only the latest attempt: it is reset at the start of authenticateLocalPlayer and
     * set true only on the offline path.
     */
    protected static boolean networkUnavailable;
    
    private DKAmazon() {}
    
    protected static void log(String message)
    {
    }
    
    public static void setActivity(GooglePlayBaseActivity a) {
    	activity = a;
    }

    public static DKAmazon getInstance() {
        if (instance == null)
            instance = new DKAmazon();
        return (instance);
    }
    
    public static boolean getIsSandbox()
    {
    	return getInstance().sandbox;
    }
    
    public static void setIsSandbox(boolean isSandbox)
    {
    	getInstance().sandbox = isSandbox;
    }
    
    public static void authenticateLocalPlayer()
    {
        // Cleared first so that an earlier offline attempt does not leave the flag set.
        networkUnavailable = false;
    	
        // without a network, report the result right away instead of starting the setup
        if (!DKAndroidEnvironment.isNetworkAvailable()) {
        	networkUnavailable = true;
            accountEmail = "";
            getInstance().scheduleAuthenticationCallback();
            return;
        }    	
        
        // Online path: setIabPayment must have supplied a billing provider, otherwise the helper
        // logs an error and no result ever arrives.
        DKAmazonHelper.getInstance().authenticate(new AmazonAuthCompletedListener());
    }

    public static String getPersistedAccountChoice() {
        return getAccountEmail();
    }
    
    public static boolean isAuthenticated() {
        return accountEmail.length() != 0;
    }

    public static String getAccountEmail() {
        return accountEmail;
    }
    
    public static void setIabPayment(IabBillingProvider purchaseHelper)
    {
    	DKAmazonHelper.getInstance().setIabHelper(purchaseHelper);
    }
    
    public static boolean isDKAmazonHelperInited()
    {
    	return DKAmazonHelper.getInstance().isInitialized();
    }
    
    public static void setGamesClient(AmazonGamesClient client){
        gamesClient = client;
    }
    
    public static void setPopupLocationTopCenter()
    {
    	// Does nothing until setGamesClient has supplied a client.
    	if(gamesClient != null) {
            gamesClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
    	}
    }
    
    public static void clearGamesClient(){
        gamesClient = null;
    }

    public static void reportScore(long score, String leaderboardID){
        log("DKAmazon.reportScore " + gamesClient + " " + score + " " + leaderboardID);
        
        // With no client the score is dropped, not queued for later.
        if(gamesClient != null) {
            gamesClient.getLeaderboardsClient().submitScore(leaderboardID, score);
        }
    }
    
    public static void showLeaderboard(){
        log("DKAmazon.showLeaderboard " + gamesClient);
        if (gamesClient == null) {
            showNotReadyDialog();
        } else {
            gamesClient.getLeaderboardsClient().showLeaderboardsOverlay();
        }
    }
    
    public static void showAchievements(){
        log("DKAmazon.showAchievements " + gamesClient);
        if (gamesClient == null) {
            showNotReadyDialog();
        } else {
            gamesClient.getAchievementsClient().showAchievementsOverlay();
        }
    }
    
    public static void unlockAchievement(String achievementID){
        log("DKAmazon.unlockAchievement " + gamesClient + " " + achievementID);
        if(gamesClient != null){
            // A progress value of 100.0 marks the achievement fully complete in a single call.
            gamesClient.getAchievementsClient().updateProgress(achievementID, 100.0f);
        }
    }
    
    /**
     * Reads its strings through the activity's resources, so setActivity must already have run.
     */
    protected static void showNotReadyDialog() {
        String title = activity.getResources().getString(R.string.dkamazon_dialog_gamecircle_not_ready_title);
        String message = activity.getResources().getString(R.string.dkamazon_dialog_gamecircle_not_ready_message);
        activity.showAlert(title, message);
    }
    
    protected static void showNetworkUnavailableDialog() {
        String title = activity.getResources().getString(R.string.dkamazon_dialog_network_not_available_title);
        String message = activity.getResources().getString(R.string.dkamazon_dialog_network_not_available_message);
        activity.showAlertWithListener(title, message, new AmazonDialogDismissListener());
    }

    /**
     * Implemented on the native side through JNI.
     */
    protected static native void authenticateSuccess(String displayName);
    
    protected static native void authenticateFailure();
    
    /**
     * Posts an AmazonAuthRunnable for this instance to the UI thread instead of running it inline,
     * so even the offline result arrives later on that thread. Throws a RuntimeException when
     * setActivity was never called.
     */
    public void scheduleAuthenticationCallback() {
        if (activity == null) {
            throw new RuntimeException ("Activity not set");
        }
    	activity.runOnUiThread(new AmazonAuthRunnable(this));
    }
}
