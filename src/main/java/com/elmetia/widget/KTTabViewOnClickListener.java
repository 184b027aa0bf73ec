/*
 * Binds one tab's fixed position to its KTTabView, so a click on that tab's view calls selectTab
 * with that position and true.
 */
package com.elmetia.widget;

import android.view.View;

/**
 * Selects the tapped tab. Tapping the selected tab fires its item click.
 */
class KTTabViewOnClickListener implements View.OnClickListener
{
    final KTTabView tabView;
    final int position;
    
    KTTabViewOnClickListener(KTTabView tabView, int position)
    {
        this.tabView = tabView;
        this.position = position;
    }
    
    @Override
    public void onClick(View v)
    {
        tabView.selectTab(position, true);
    }
}
