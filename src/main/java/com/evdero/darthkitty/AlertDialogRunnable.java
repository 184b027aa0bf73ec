package com.evdero.darthkitty;

import android.app.AlertDialog;

/**
 * Display an alert dialog with the specified buttons.
 */
final class AlertDialogRunnable implements Runnable {
    /** The body text of the dialog. */
    final String message;
    /** The title of the dialog. */
    final String title;
    /** The identifier of the dialog. */
    final long requestId;
    /** The buttons to display in the dialog. */
    final String[] buttons;
    /** Whether to show a G+ icon on the first button. */
    final boolean showGPlusIcon;

    /**
     * Constructor.
     * @param title The title of the dialog.
     * @param message The body text of dialog.
     * @param buttons The list of buttons to display.
     * @param requestId The identifier of the dialog.
     */
    AlertDialogRunnable(String title,
                        String message,
                        String[] buttons,
                        long requestId,
                        boolean showGPlusIcon) {
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.requestId = requestId;
        this.showGPlusIcon = showGPlusIcon;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DKDialogHelper.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        // Up to three buttons map to positive, negative and neutral, reported as indices 0, 1 and
        // 2. More than three become a list that reports the tapped row.
        if (buttons.length <= 3) {
            if (buttons.length >= 1) {
                builder.setPositiveButton(buttons[0],
                        new AlertPositiveButtonListener(this));
            }
            if (buttons.length >= 2) {
                builder.setNegativeButton(buttons[1],
                        new AlertNegativeButtonListener(this));
            }
            if (buttons.length >= 3) {
                builder.setNeutralButton(buttons[2],
                        new AlertNeutralButtonListener(this));
            }
        } else {
            // In list mode, item index 1 and a cancel both report 1.
            builder.setItems(buttons, new AlertItemClickListener(this));
        }

        builder.setOnCancelListener(new AlertCancelListener(this));

        final AlertDialog alert = builder.create();

        // Add a G+ icon if that option was specified
        if (showGPlusIcon && buttons.length >= 1) {
            DKDialogHelper.addGPlusIconToDialog(alert);
        }
        DKDialogHelper.showDialogAndMaintainImmersiveMode(alert, DKDialogHelper.activity);
        // The dialog is tracked once shown; each listener removes it after reporting.
        DKDialogHelper.dialogs.add(alert);
    }
}
