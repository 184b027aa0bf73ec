// Stand-in for the Amazon GameCircle SDK's AmazonGamesClient (not the real SDK): initialize
// answers on the main looper, ready when the device has a network; release drops the client,
// after which its calls no longer reach the service.
package com.amazon.ags.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public class AmazonGamesClient {
    private static AmazonGamesClient instance;
    /** Where the service shows its pop-ups (kept for tests). */
    public static PopUpLocation popUpLocation;

    private final LeaderboardsClient leaderboards = new LeaderboardsClient(this);
    private final AchievementsClient achievements = new AchievementsClient(this);

    private AmazonGamesClient() {
    }

    /**
     * The features set is ignored and both clients are always available; GameCircle uses the set
     * to choose which services to start.
     */
    public static void initialize(Activity activity, final AmazonGamesCallback callback,
            final EnumSet<AmazonGamesFeature> features) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnectedOrConnecting();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    instance = new AmazonGamesClient();
                    callback.onServiceReady(instance);
                } else {
                    callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE);
                }
            }
        });
    }

    public static void release() {
        instance = null;
    }

    /** The client the service is connected to; null before initialize and after release. */
    public static AmazonGamesClient getInstance() {
        return instance;
    }

    /** True while this client has not been released. */
    public boolean isConnected() {
        return instance == this;
    }

    public void setPopUpLocation(PopUpLocation location) {
        if (isConnected()) {
            popUpLocation = location;
        }
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboards;
    }

    public AchievementsClient getAchievementsClient() {
        return achievements;
    }
}
