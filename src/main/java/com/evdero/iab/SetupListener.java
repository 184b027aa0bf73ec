/*
 * Handles the end of billing setup. On failure it complains and marks billing unsupported. On
 * success it marks billing supported and gives the renderer a SetupQueryTask, which does the SKU
 * loading and the inventory request.
 */
package com.evdero.iab;

class SetupListener implements SetupFinishedListener {
    final BaseIabActivity activity;
    
    SetupListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onSetupFinished(final IabResult result) {
        BaseIabActivity.logMessage("Setup finished.");
        if (!result.isSuccess()) {
            this.activity.complain("Problem setting up in-app billing: " + result);
            this.activity.iabSupported = false;
            return;
        }
        this.activity.iabSupported = true;
        BaseIabActivity.logMessage("Setup successful. Querying inventory.");
        this.activity.glSurfaceView.getRenderer().addPixelberryTask(new SetupQueryTask(this));
    }
}
