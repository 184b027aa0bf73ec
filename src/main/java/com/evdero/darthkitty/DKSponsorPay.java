/*
 * Connects the offer SDK to native code. start chooses credentials from application metadata.
 * requestOffers posts SponsorPayAdsRunnable to the UI thread. The listener callbacks store or
 * clear the offer intent and report availability to native code, and startViewingOffer launches
 * that intent with request code 100. setActivity must come first, since start, requestOffers and
 * startViewingOffer throw IllegalArgumentException without an activity. The private constructor
 * calls b_2.a.a(false) once, when getInstance first creates the singleton.
 */
package com.evdero.darthkitty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class DKSponsorPay implements com.sponsorpay.publisher.mbe.f {
    private static DKSponsorPay instance = null;
    Activity activity;
    /**
     * Null until an offers-available callback, and set back to null on an error; the not-available
     * callback leaves it unchanged.
     */
    private Intent offerIntent;
    public static final int REQUEST_CODE_SPONSOR_PAY_VIDEO = 100;

    public static DKSponsorPay getInstance() {
        if (instance == null) {
            instance = new DKSponsorPay();
        }

        return instance;
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    public String start() {
        checkActivity();
        String ret = "";

        boolean isHwu = false;
        boolean isHss;
        String packageName = activity.getApplication().getPackageName();
        isHss = false;

        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Absent keys read as false.
            isHss = ai.metaData.getBoolean("PROJ_HSS", false);
            if (isHss) {
                Log.d("DKSponsorPay", "found PROJ_HSS");
            }

            isHwu = ai.metaData.getBoolean("PROJ_HWU", false);
            if(isHwu) {
                Log.d("DKSponsorPay", "found PROJ_HWU");
            }

            // Exactly one flag must be true. Both true or both absent throws
            // IllegalArgumentException, which the NameNotFoundException catch below does not
            // catch, so the exception leaves start.
            if ((isHss && isHwu) || (!isHss && !isHwu)) {
                throw new IllegalArgumentException("must define either PROJ_HSS or PROJ_HWU in application metadata");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, both flags stay false and start returns "" without
            // calling the SDK.
            e.printStackTrace();
        }

        try {
            if (isHss) {
                ret = com.sponsorpay.a_2.a("YOUR_HSS_APP_ID", null, "YOUR_HSS_SECURITY_TOKEN", activity);
            }
            else if(isHwu) {
                ret = com.sponsorpay.a_2.a("YOUR_HWU_APP_ID", null, "YOUR_HWU_SECURITY_TOKEN", activity);
            }
        } catch (RuntimeException e) {
            // A RuntimeException leaves ret as ""; String.valueOf turns a null message into
            // "null".
            Log.d("DKSponsorPay", String.valueOf(e.getLocalizedMessage()));
        }

        return ret;
    }

    public void requestOffers() {
        checkActivity();
        activity.runOnUiThread(new SponsorPayAdsRunnable(this));
    }

    public boolean canStartOffers() {
        return com.sponsorpay.publisher.mbe.b_2.a.c();
    }

    public void startViewingOffer() {
        checkActivity();

        // Uses the intent from the last offers-available callback. If none has arrived, or an
        // error has cleared it, only a log line is written.
        if (offerIntent != null) {
            activity.startActivityForResult(offerIntent, REQUEST_CODE_SPONSOR_PAY_VIDEO);
        } else {
            Log.d("DKSponsorPay", "no intent available");
        }
    }

    private void checkActivity() {
        if (activity == null) {
            throw new IllegalArgumentException("must call setActivity()");
        }
    }

    protected static native void DKSponsorPayOnSPBrandEngageOffersAvailable();
    protected static native void DKSponsorPayOnSPBrandEngageOffersNotAvailable();

    public static native void DKSponsorPayOnChangeStatusCloseAborted();
    public static native void DKSponsorPayOnChangeStatusCloseFinished();
    public static native void DKSponsorPayOnChangeStatusError();

    @Override
    public void onSPBrandEngageError(String s) {
        Log.d("DKSponsorPay", "SPBrandEngage - an error occured:\n" + s);
        this.offerIntent = null;
    }

    @Override
    public void onSPBrandEngageOffersAvailable(Intent intent) {
        Log.d("DKSponsorPay", "SPBrandEngage - intent available");
        this.offerIntent = intent;
        DKSponsorPayOnSPBrandEngageOffersAvailable();
    }

    @Override
    public void onSPBrandEngageOffersNotAvailable() {
        Log.d("DKSponsorPay", "SPBrandEngage - no offers for the moment");
        DKSponsorPayOnSPBrandEngageOffersNotAvailable();
    }

    private DKSponsorPay() {
        com.sponsorpay.publisher.mbe.b_2.a.a(false);
    }
}
