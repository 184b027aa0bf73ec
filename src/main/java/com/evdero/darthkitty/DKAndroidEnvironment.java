/*
 * Answers static queries about the device and the app: version name, display size and density,
 * model, locale, network state and total RAM. The queries that read the stored Context need
 * setContext to have run first. The display name is kept separately and does not depend on the
 * context.
 */
package com.evdero.darthkitty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evdero.hwuandroid.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

@SuppressWarnings("UnusedDeclaration")
public class DKAndroidEnvironment {

    private static Context context;
    private static String displayName;

    public static void setContext(Context ctx) {
        DKAndroidEnvironment.context = ctx;
    }

    public static String getFacebookAppID() {
        return context.getString(R.string.app_id);
    }

    public static String getVersionString() {
        String version = "";

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package manager does not know this package, the initial empty string is
            // returned.
            version = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public static int getDisplayWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fresh metrics are filled on every call, so the values describe the display at that
        // moment.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getDisplayXDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // The cast truncates, so an xdpi of 320.8 becomes 320.
        return (int) metrics.xdpi;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static boolean isNetworkAvailable() {
        boolean  isNetworkAvailable = false;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // A network that is still connecting also counts as available; a missing service or no
            // active network gives false.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                isNetworkAvailable = true;
        }

        return isNetworkAvailable;
    }
    
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }
    
    public static void setDisplayName(String name) {
    	displayName = name;
    }
    
    public static String getDisplayName() {
    	return displayName;
    }

    /**
     * Reads only the first line of /proc/meminfo and returns bytes. It returns 0 when that line is
     * not a MemTotal entry with a number and a unit, when the number fails to parse, or on an I/O
     * error.
     */
    public static long getTotalRAMMemInfo(){
        long mem = 0;
        String line;
        try
        {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            line = reader.readLine();
            reader.close();

            String[] elements = line.split("\\s+");

            if (elements.length >= 3 && "MemTotal:".equals(elements[0])) {
                // MemTotal:         546780 kB
                long sizeValue = 0;

                try {
                    sizeValue = Long.parseLong (elements[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }

                // kB is assumed unless the unit is MB, which multiplies by another 1024. Example:
                // 546780 kB gives 546780 * 1024 = 559902720 bytes.
                long factor = 1024;
                if ("MB".equals(elements[2])) {
                    factor *= 1024;
                }
                mem = sizeValue * factor;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mem;
    }

    @SuppressLint("NewApi")
    public static long getTotalRam()
    {
        // ActivityManager.MemoryInfo.totalMem only exists from Jelly Bean on, which is why older
        // versions parse /proc/meminfo and why the NewApi lint warning is suppressed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return getTotalRAMMemInfo();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
