/*
 * Reports a tap on the positive button as index 0, matching the buttons[0] that
 * AlertDialogRunnable put there, then removes the dialog from DKDialogHelper.dialogs. The
 * framework's which value is ignored.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlertPositiveButtonListener implements OnClickListener {
    /** Pointer to runnable. */
    final AlertDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    AlertPositiveButtonListener(AlertDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        DKDialogHelper.dispatchClick(owner.requestId, 0);
        DKDialogHelper.dialogs.remove(dialog);
    }
}
