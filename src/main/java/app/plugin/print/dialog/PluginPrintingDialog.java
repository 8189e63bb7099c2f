/*
 * Adds no behaviour of its own: the constructor hands the frame and print controller straight to
 * PrintingDialog.
 */
package app.plugin.print.dialog;

import emo.file.print.PrintController;
import emo.file.print.PrintingDialog;

import java.awt.Frame;

/**
 * "Printing" dialog shown while a plugin prints: Cancel only closes the dialog; the plugin stops printing itself.
 */
public class PluginPrintingDialog extends PrintingDialog {
    public PluginPrintingDialog(Frame frame, PrintController controller) {
        super(frame, controller);
    }
}
