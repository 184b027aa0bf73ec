// Stand-in for Google Play services' AdvertisingIdClient (not the real SDK): answers the
// advertising id a run or a test set; without one (or without Play services) it is not available.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public final class AdvertisingIdClient {
    /** The device's advertising id; null means Play services give no answer. */
    public static String advertisingId = null;
    public static boolean limitAdTracking = false;

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // No main-thread check here; the real call throws IllegalStateException when made on the
        // main thread.
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (availability != 0) {
            throw new GooglePlayServicesNotAvailableException(availability);
        }
        if (advertisingId == null) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        return new Info(advertisingId, limitAdTracking);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
