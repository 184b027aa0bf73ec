/*
 * Handles taps in the list form that AlertDialogRunnable uses for more than three buttons. The
 * tapped row index is reported unchanged as the button index, and the dialog is then removed from
 * DKDialogHelper.dialogs.
 */
package com.evdero.darthkitty;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlertItemClickListener implements OnClickListener {
    /** Pointer to runnable. */
    final AlertDialogRunnable owner;

    /**
     * Constructor.
     * @param owner Pointer to calling runnable.
     */
    AlertItemClickListener(AlertDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
            final int which) {
        DKDialogHelper.dispatchClick(owner.requestId, which);
        DKDialogHelper.dialogs.remove(dialog);
    }
}
