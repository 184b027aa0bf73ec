// Stand-in for the Crashlytics NDK kit (not the real SDK).
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
