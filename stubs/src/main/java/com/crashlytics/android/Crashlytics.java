// Stand-in for the Crashlytics kit (not the real SDK).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * This class has no members, unlike the real kit, which has static log(), logException() and
 * setUserIdentifier().
 */
public class Crashlytics extends Kit {
}
