// Stand-in for Google Play services' GooglePlayServicesUtil (not the real SDK): whether Play
// services are usable on the device (0 = yes; a test sets another code) and the dialog that
// says they are not.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    /** 0 while Play services are usable, otherwise the error code (e.g. 1 missing, 2 update required). */
    public static int availability = 0;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Returns the set code and ignores the context; the real call inspects the device.
        return availability;
    }

    /** @return a dialog (not yet shown) saying Play services are unavailable. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services are unavailable on this device (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
