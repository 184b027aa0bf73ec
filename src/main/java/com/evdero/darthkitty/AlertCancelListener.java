/*
 * Reports a cancelled alert as a click, then drops the dialog from DKDialogHelper.dialogs.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class AlertCancelListener implements OnCancelListener {
    /** Pointer to runnable. */
    final AlertDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    AlertCancelListener(AlertDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A dialog with at most one button gets index 0 and any other gets 1. For example, one
        // button gives 0, while three buttons or a five-item list give 1.
        DKDialogHelper.dispatchClick(owner.requestId, owner.buttons.length <= 1 ? 0 : 1);
        DKDialogHelper.dialogs.remove(dialog);
    }
}
