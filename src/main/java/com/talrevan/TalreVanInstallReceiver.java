/*
 * Listens for the Play Store install referrer broadcast, picks a click id and any partner request
 * id out of the URL-encoded referrer, and stores them in private shared preferences. The SDK later
 * reads those two keys and appends them to its "open" request. Everything runs inside one try
 * block, so a missing action, missing extras or bad encoding is only logged.
 */
package com.talrevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.net.URLDecoder;

/**
 * Broadcast receiver for app install referrers
 * from Play Store.
 */

public class TalreVanInstallReceiver extends BroadcastReceiver {

    /**
     * Writes only the values that were found, so an earlier stored value survives when a new
     * referrer lacks it. commit writes synchronously before the receiver returns.
     */
    private void saveReferrer(Context context, String clickId, String installReferrer) {
        SharedPreferences referrerPrefs = context.getSharedPreferences("grow_mobile_install_receiver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = referrerPrefs.edit();

        if (clickId != null) {
            editor.putString("click_id", clickId);
        }

        if (installReferrer != null) {
            editor.putString("partner_req_id", installReferrer);
        }

        editor.commit();
    }

    /**
     * Entry point of the receiver. Collects click id and partner
     * request id parameters.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();

            if (action.equals("com.android.vending.INSTALL_REFERRER")) {
                Bundle extras = intent.getExtras();
                String rawInstallReferrer = extras.getString("referrer");

                if (rawInstallReferrer == null || rawInstallReferrer.equals("")) {
                    return;
                }

                // A cheap check on the raw string before decoding. Referrers with neither marker
                // are ignored entirely.
                if (rawInstallReferrer.contains("click_id") || rawInstallReferrer.contains("_req_id")) {
                    String installReferrer = URLDecoder.decode(rawInstallReferrer, "UTF-8");

                    String[] parts = installReferrer.split("&");

                    String clickId = null;
                    String partnerReqId = null;

                    for (String part : parts) {
                        // Pieces without exactly one '=', such as "flag" or "a=b=c", are skipped.
                        // When a key repeats, the last occurrence wins.
                        String[] splitParts = part.split("=");

                        if (splitParts.length == 2) {
                            if (splitParts[0].equals("click_id")) {
                                clickId = splitParts[1];
                            } else if (splitParts[0].endsWith("_req_id")) {
                                // The key is kept with the value, so "foo_req_id=42" is stored as
                                // "foo_req_id:42".
                                partnerReqId = String.format("%s:%s", splitParts[0], splitParts[1]);
                            }
                        }
                    }

                    if (clickId != null || partnerReqId != null) {
                        saveReferrer(context, clickId, partnerReqId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("Error in install receiver: " + e.toString());
        }
    }
}
