/*
 * Registers program dialogs; the dialog itself does the registration.
 */
package emo.system;

import emo.ebeans.EDialog;

/**
 * Dialogs opened by the program.
 */
public final class DialogManager {
    private DialogManager() {
    }

    /** Registers an open dialog (as EDialog.addDialog; unregistered on close). */
    public static void register(EDialog dialog) {
        dialog.addDialog();
    }
}
