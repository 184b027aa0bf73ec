// Stand-in for Google Play Games (not the real SDK): the player's account name, and the
// achievements and leaderboards the games service keeps for the player (here in memory, readable
// by tests).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.n;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class c_2 {
    /** Achievements API. */
    public static final Achievements g = new Achievements();
    /** Leaderboards API. */
    public static final Leaderboards j = new Leaderboards();

    private c_2() {
    }

    /** @return the connected client's account name, or null when not connected. */
    public static String b(n client) {
        return client.i() ? client.getAccountName() : null;
    }

    public static final class Achievements {
        /** Ids of the achievements unlocked while a client was connected. */
        public final Set<String> unlocked = new LinkedHashSet<String>();

        /** @return the achievements screen. */
        public Intent a(n client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        /** Unlocks the achievement; nothing happens while the client is not connected. */
        public void a(n client, String id) {
            // While not connected this does nothing; the real Games API throws
            // IllegalStateException instead.
            if (client.i()) {
                unlocked.add(id);
            }
        }
    }

    public static final class Leaderboards {
        /** Best score submitted to each leaderboard while a client was connected (higher is better). */
        public final Map<String, Long> scores = new LinkedHashMap<String, Long>();

        /** @return the leaderboards screen. */
        public Intent a(n client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        /** Submits the score; nothing happens while the client is not connected. */
        public void a(n client, String leaderboardId, long score) {
            // While not connected this does nothing; the real Games API throws
            // IllegalStateException instead.
            if (client.i()) {
                Long best = scores.get(leaderboardId);
                if (best == null || score > best) {
                    scores.put(leaderboardId, score);
                }
            }
        }
    }
}
