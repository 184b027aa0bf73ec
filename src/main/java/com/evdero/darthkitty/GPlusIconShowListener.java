package com.evdero.darthkitty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.evdero.hwuandroid.R;

final class GPlusIconShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    /**
     * Constructor.
     * @param alert The AlertDialog that this listener is for.
     */
    GPlusIconShowListener(AlertDialog alert) {
        dialog = alert;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // By the time onShow runs the button exists and has a height to size against.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Add G+ icon
        final Drawable icon = DKDialogHelper.activity.getResources()
                .getDrawable(R.drawable.btn_g_plus_normal);
        // Size it at 60% of the height of the button
        int iconSize = (int) (positiveButton.getHeight() * 0.6);
        // Example: a 100 px high button gives a 60 x 60 icon. Bounds must be set here because
        // setCompoundDrawables uses the drawable's own bounds.
        icon.setBounds(0, 0, iconSize, iconSize);
        positiveButton.setCompoundDrawables(icon, null, null, null);
    }
}
