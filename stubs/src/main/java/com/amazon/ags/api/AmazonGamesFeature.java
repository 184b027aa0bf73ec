// Stand-in for the Amazon GameCircle SDK's AmazonGamesFeature (not the real SDK).
package com.amazon.ags.api;

public enum AmazonGamesFeature {
    Achievements,
    Leaderboards
}
