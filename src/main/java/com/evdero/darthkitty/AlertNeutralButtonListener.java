/*
 * Reports a tap on the neutral button as index 2, matching the buttons[2] that AlertDialogRunnable
 * put there, then removes the dialog from DKDialogHelper.dialogs. The which value is ignored.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlertNeutralButtonListener implements OnClickListener {
    /** Pointer to runnable. */
    final AlertDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    AlertNeutralButtonListener(AlertDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        DKDialogHelper.dispatchClick(owner.requestId, 2);
        DKDialogHelper.dialogs.remove(dialog);
    }
}
