/*
 * Opens a URL with an ACTION_VIEW intent from the stored activity, adding FLAG_ACTIVITY_NEW_TASK
 * after setIsAmazon(true).
 */
package com.evdero.darthkitty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DKUrlOpener {
    private static boolean isAmazon = false;
    private static Activity activity;

    public static void openUrl(String url) {
        try
        {
            // With no activity set, the call does nothing.
            if (activity != null)
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (isAmazon)
                {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activity.startActivity(i);
            }
        }
        catch (Exception e)
        {
            Log.d("DKUrlOpener", "Error opening URL: " + url + " error: " + e.getMessage());
        }
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void setIsAmazon(boolean b) {
        isAmazon = b;
    }
}
