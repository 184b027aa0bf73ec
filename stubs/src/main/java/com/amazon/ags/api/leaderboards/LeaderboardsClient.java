// Stand-in for the Amazon GameCircle SDK's LeaderboardsClient (not the real SDK): keeps the
// scores submitted per leaderboard and counts the overlays shown.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AmazonGamesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /** Scores submitted, by leaderboard id, in order. */
    public static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();
    public static int overlaysShown;

    private final AmazonGamesClient owner;

    public LeaderboardsClient(AmazonGamesClient owner) {
        this.owner = owner;
    }

    /**
     * Returns nothing here, while GameCircle's submitScore returns a response handle for the
     * result.
     */
    public void submitScore(String leaderboardId, long score) {
        if (!owner.isConnected()) {
            return;
        }
        if (!scores.containsKey(leaderboardId)) {
            scores.put(leaderboardId, new ArrayList<Long>());
        }
        scores.get(leaderboardId).add(score);
    }

    public void showLeaderboardsOverlay() {
        if (owner.isConnected()) {
            overlaysShown++;
        }
    }
}
