/*
 * Listener that keeps the window in its chosen system UI mode. When visibility turns to 0, meaning
 * the system bars are shown again, it reapplies flag set 5382 to the decor view. Other values are
 * ignored.
 */
package com.evdero.iab;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final BaseIabActivity activity;
    
    SystemUiVisibilityListener(final BaseIabActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public void onSystemUiVisibilityChange(final int visibility) {
        if (visibility == 0) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(5382);
        }
    }
}
