/*
 * Dialog dismiss listener that checks Google Play services again once the dialog closes. A status
 * of 0 (ConnectionResult.SUCCESS) resumes the GL surface view. Any other status finishes the
 * activity.
 */
package com.evdero.iab;

import android.content.DialogInterface;

import com.google.android.gms.common.GooglePlayServicesUtil;

class PlayServicesDismissListener implements DialogInterface.OnDismissListener {
    final BaseIabActivity activity;
    
    PlayServicesDismissListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity.getApplicationContext()) == 0) {
            this.activity.glSurfaceView.onResume();
        }
        else {
            this.activity.finish();
        }
    }
}
