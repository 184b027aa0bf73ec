/*
 * Reports a tap on the negative button as index 1, matching the buttons[1] that
 * AlertDialogRunnable put there, then removes the dialog from DKDialogHelper.dialogs. The
 * framework's which value is ignored.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlertNegativeButtonListener implements OnClickListener {
    /** Pointer to runnable. */
    final AlertDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    AlertNegativeButtonListener(AlertDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        DKDialogHelper.dispatchClick(owner.requestId, 1);
        DKDialogHelper.dialogs.remove(dialog);
    }
}
