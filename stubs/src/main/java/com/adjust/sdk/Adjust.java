// Stand-in for the Adjust attribution SDK (not the real SDK): keeps the session state and the
// deep links it is handed; it sends nothing.
package com.adjust.sdk;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static boolean sessionActive;
    public static final List<Uri> openedUrls = new ArrayList<Uri>();

    public static void onResume(Activity activity) {
        sessionActive = true;
    }

    public static void onPause() {
        sessionActive = false;
    }

    public static void appWillOpenUrl(Uri url) {
        if (url != null) {
            openedUrls.add(url);
        }
    }
}
