// Stand-in for the Amazon GameCircle SDK's AchievementsClient (not the real SDK): keeps the
// progress per achievement (never lowered, at most 100) and counts the overlays shown.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AmazonGamesClient;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient {
    /** Percent complete, by achievement id. */
    public static final Map<String, Float> progress = new HashMap<String, Float>();
    public static int overlaysShown;

    private final AmazonGamesClient owner;

    public AchievementsClient(AmazonGamesClient owner) {
        this.owner = owner;
    }

    /**
     * Returns nothing here, while GameCircle's updateProgress returns a response handle for the
     * result.
     */
    public void updateProgress(String achievementId, float percentComplete) {
        if (!owner.isConnected()) {
            return;
        }
        Float old = progress.get(achievementId);
        float value = Math.min(100f, percentComplete);
        if (old == null || value > old) {
            progress.put(achievementId, value);
        }
    }

    public void showAchievementsOverlay() {
        if (owner.isConnected()) {
            overlaysShown++;
        }
    }
}
