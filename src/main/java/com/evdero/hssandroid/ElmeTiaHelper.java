/*
 * Static entry points that forward to the ElmeTia SDK with PBNativeActivity.getInstance() as the
 * activity, and that check a fixed list of permissions through PermissionsHelper. show calls
 * ElmeTia.show only when the activity says to skip the permission request or
 * requestPermissionsIfNeeded returns false.
 */
package com.evdero.hssandroid;

import com.elmetia.open.ElmeTia;

/**
 * Static wrapper that sends ElmeTia calls through PBNativeActivity.getInstance().
 */
public class ElmeTiaHelper
{
    /**
     * Read through hasNewActivity; it is package-private, so other classes in this package can set
     * it.
     */
    static boolean activityFlag = false;
    
    // 项目's required permissions
    private static String[] requiredPermissions =
    {
        "android.permission.READ_CONTACTS",
        
        "android.permission.ACCESS_FINE_LOCATION",
        
        "android.permission.ACCESS_COARSE_LOCATION",
        
        "android.permission.RECORD_AUDIO",
        
        "android.permission.READ_PHONE_STATE",

        "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    
    public static boolean hasRequiredPermissions()
    {
        return PermissionsHelper.hasAllPermissions(requiredPermissions);
    }
    
    public static boolean willPermissionsBeAsked()
    {
        return PermissionsHelper.willPermissionsBeAsked(requiredPermissions);
    }
    
    public static boolean hasNewActivity()
    {
        return activityFlag;
    }
    
    public static void startWithAppKey(String elmetiaKey, String elmetiaSecret)
    {
        // The status listener below is registered only after the SDK has been started with this
        // activity.
        ElmeTia.startWithAppKey(PBNativeActivity.getInstance(), elmetiaKey, elmetiaSecret);
        
        // add activity status listener
        ElmeTia.setOnActivityStatusChangedListener(new ElmeTiaActivityStatusListener());
    }
    
    public static void show()
    {
        // Used to show ElmeTia or request permissions
        if (PBNativeActivity.getInstance().shouldSkipPermissionRequest() ||
            !PermissionsHelper.requestPermissionsIfNeeded(requiredPermissions, PermissionsHelper.ELMETIA_PERMISSIONS_REQUEST))
        {
            ElmeTia.show();
        }
        
    }
    
    public static void onPause()
    {
        ElmeTia.onPause(PBNativeActivity.getInstance());
    }
    
    public static void onResume()
    {
        ElmeTia.onResume(PBNativeActivity.getInstance());
    }
}
