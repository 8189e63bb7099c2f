/*
 * Opens program dialogs for macros: a message box, the print dialog wrapped in before-print and
 * after-print document events, and a save-as chooser that writes the active document as an .eit
 * template into the settings folder. The print path runs its task on the event thread and reads
 * the outcome from the result field that the task writes.
 */
package application;

import application.util.Dialogs;
import application.workbooks.Workbook;
import application.workbooks.workbook.print.Print;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import vba.office.OfficeBaseImpl;

/**
 * Program dialogs a macro can open: message, print, save as official document template.
 */
public class EDialogs extends OfficeBaseImpl {
    /** Result of the last dialog (written by PrintDialogTask). */
    public int result;

    /**
     * The application is both application and parent.
     */
    EDialogs(Application2 app) {
        super(app, app);
    }

    /** Shows message text and returns the button pressed. */
    public int showMessageDialog(String text, int flags) {
        return Dialogs.showMessageDialog(text, flags);
    }

    /**
     * Opens the print dialog for print on the event thread and returns its result (1 print, 0 cancel). Fires document events before and after printing;
     * if the before-print event is cancelled, nothing is printed and 0 is returned.
     */
    public int showPrintDialog(Print print, Frame frame) throws Exception {
        Application2 app = (Application2) getApplication();
        // A cancelled before-print event stores 0 in result and returns without showing the
        // dialog.
        if (!app.fire(0, print.getWindow())) {
            return result = 0;
        }
        PrintDialogTask task = new PrintDialogTask(this, print, frame);
        // Same rule as Application2.runCommand: run directly on the event thread, otherwise wait
        // through invokeAndWait, whose exceptions propagate to the caller.
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeAndWait(task);
        }
        // After-print fires only when the dialog reported 1; a cancel sends no after-print event.
        if (result == 1) {
            app.fire(1, print.getWindow());
        }
        return result;
    }

    /**
     * Saves the current document as an official document template: picks a file name (.eit) in the template folder; returns true if saved, false if cancelled or not writable.
     */
    public boolean saveDocTemplateDialog(Frame owner, boolean modal) {
        // Requires a current document; with none, book is null and getName throws.
        Workbook book = ((Application2) getApplication()).getWorkbooks().getActiveWorkbook();
        File folder = new File(((Application2) getApplication()).mainControl.getSettings().getPath());
        // Creates the template folder when missing so the chooser can open in it.
        folder.mkdirs();
        JFileChooser chooser = new JFileChooser(folder);
        chooser.setDialogTitle("保存为公文模板");
        chooser.setFileFilter(new FileNameExtensionFilter("公文模板 (*.eit)", "eit"));
        // Proposes the document's display name plus .eit.
        chooser.setSelectedFile(new File(folder, book.getName() + ".eit"));
        if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        // Appends .eit unless the path already ends with it in any letter case: "memo" becomes
        // "memo.eit", "Memo.EIT" is kept; the result is that of saveAs.
        return book.getDocument2().saveAs(path.toLowerCase().endsWith(".eit") ? path : path + ".eit");
    }
}
