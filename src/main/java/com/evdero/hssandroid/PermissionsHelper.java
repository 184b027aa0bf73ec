/*
 * Checks, requests and predicts Android runtime permissions against the activity from
 * PBNativeActivity.getInstance, so every method needs that instance to exist. Requests go through
 * the support library's ActivityCompat with a caller-chosen request code, and the answer comes
 * back later to the activity's permission result callback. A shared preferences file keyed by
 * permission name says which permissions were asked before, which willPermissionsBeAsked combines
 * with the platform's rationale flag.
 */
package com.evdero.hssandroid;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsHelper {

    protected static void log( String s ) {
    }

    /**
     * Distinct codes let the activity's result callback tell which request is being answered.
     */
    public static int ELMETIA_PERMISSIONS_REQUEST = 100;
    public static int LAUNCH_PERMISSIONS_REQUEST = 200;
    public static int GC_PERMISSIONS_REQUEST = 300;
    public static int HELPSHIFT_PERMISSIONS_REQUEST = 400;

    /**
     * Lengths that differ count as not granted, and empty arrays give true; for example, grants of
     * GRANTED then DENIED return false at index 1.
     */
    public static boolean areAllPermissionsGranted( String[] permissions, int[] grantResults ) {
        if (permissions.length != grantResults.length) {
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            //Compare grant result with grant status
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean areGCPermissionsEnabled() {
        return isPermissionGranted(Manifest.permission.GET_ACCOUNTS);
    }

    private static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission( PBNativeActivity.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission; an empty array returns true, so
     * requestPermissionsIfNeeded sends no request for it.
     */
    public static boolean hasAllPermissions(String[] permissions) {
        boolean hasPermissions = true;

        for (String permission : permissions) {

            // If any permission is not granted, then return false
            if (!isPermissionGranted(permission)) {
                hasPermissions = false;
                break;
            }
        }
        return hasPermissions;
    }

    /**
     * Keys are permission names; a value of true marks a permission as asked before.
     */
    public static String PERMISSIONS_PREFS = "HSS-Permissions";
    private static String[] launchPermissions =
            new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.GET_ACCOUNTS
            };

    /**
     * Returns false only when some permission was asked before, is still denied, and
     * shouldShowRequestPermissionRationale is false, which the platform reports once further
     * prompts are blocked. The preferences check is needed because that flag is also false before
     * the first request. Permissions never recorded, and an empty array, count as askable.
     */
    public static boolean willPermissionsBeAsked( String[] permissions ) {
        boolean willBeAsked = true;
        SharedPreferences prefs = PBNativeActivity.getInstance().getSharedPreferences(PERMISSIONS_PREFS, Context.MODE_PRIVATE);
        for( String permission: permissions ) {
            if( prefs.getBoolean( permission, false ) ) { // permission has been asked before
                if (!isPermissionGranted(permission)) { // permission is not granted
                    if( !ActivityCompat.shouldShowRequestPermissionRationale( PBNativeActivity.getInstance(), permission ) ) { // permission cannot be requested again
                        log("Permission " + permission + " is not available and will not be asked");
                        willBeAsked = false;
                        break;
                    }
                }
            }
        }
        return willBeAsked;
    }

    public static boolean hasLaunchPermissionsBeenAsked() {
        // True when all three launch permissions are held, or when the activity's own flag says
        // so.
        return hasAllPermissions(launchPermissions) || PBNativeActivity.getInstance().isLaunchPermissionsGranted();
    }

    public static void requestLaunchPermissions() {
        requestPermissionsIfNeeded(launchPermissions, LAUNCH_PERMISSIONS_REQUEST);
    }

    /**
     * Returns true only when a request was sent; the grant result arrives later through the
     * activity's permission callback with this request code.
     */
    public static boolean requestPermissionsIfNeeded(String[] permissions, int requestCode ) {
        boolean requested = false;

        // Request the permissions only when some of them are still missing
        if (!hasAllPermissions(permissions)) {

            ActivityCompat.requestPermissions(PBNativeActivity.getInstance(),
                    permissions,
                    requestCode
            );

            requested = true;
        }

        return requested;
    }
}
