/*
 * Subclass of PrintingDialog that adds no behaviour of its own; it passes the owner frame and
 * print controller straight to the superclass.
 */
package app.addon.print.dialog;

import emo.file.print.PrintController;
import emo.file.print.PrintingDialog;

import java.awt.Frame;

/**
 * "Printing" dialog shown while an add-in prints: Cancel only closes the dialog; the add-in stops printing itself.
 */
public class AddonPrintingDialog extends PrintingDialog {
    public AddonPrintingDialog(Frame frame, PrintController controller) {
        super(frame, controller);
    }
}
