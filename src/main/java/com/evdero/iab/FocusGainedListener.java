/*
 * Focus listener for the Cocos2d-x GL surface view: when the view gains focus it logs the event
 * and asks the activity to resume its renderer.
 */
package com.evdero.iab;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class FocusGainedListener implements Cocos2dxGLSurfaceView.FocusGainListener {
    final BaseIabActivity activity;
    
    FocusGainedListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onFocusGained() {
        BaseIabActivity.logMessage("BaseIabActivity onFocusGained");
        this.activity.resumeRenderer();
    }
}
