/*
 * Turns Android display configuration into the short text values sent as screen parameters. Every
 * helper is a pure static function and answers "unknown" when the input carries no usable value.
 */
package com.talrevan;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

class ScreenParams {
    static String screenSize(int layout) {
        // Only the size bits of the layout value matter. Other layout flags, such as the
        // long-screen bits, are masked away.
        int screenSize = layout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "unknown";
        }
    }

    static String screenDensity(DisplayMetrics displayMetrics) {
        int density = displayMetrics.densityDpi;

        // A densityDpi of 0 means no value. Otherwise 120 gives low, 160 gives medium and 240
        // gives high, and the bounds 140 and 200 themselves count as medium.
        if (density == 0) {
            return "unknown";
        } else if (density < 140) {
            return "low";
        } else if (density > 200) {
            return "high";
        }
        return "medium";
    }

    static String screenFormat(int layout) {
        int screenLong = layout & Configuration.SCREENLAYOUT_LONG_MASK;

        switch (screenLong) {
            case Configuration.SCREENLAYOUT_LONG_YES:
                return "long";
            case Configuration.SCREENLAYOUT_LONG_NO:
                return "normal";
            default:
                return "unknown";
        }
    }

    static String screenWidth(DisplayMetrics displayMetrics) {
        return String.valueOf(displayMetrics.widthPixels);
    }

    static String screenHeight(DisplayMetrics displayMetrics) {
        return String.valueOf(displayMetrics.heightPixels);
    }
}
