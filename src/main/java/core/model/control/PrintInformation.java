/*
 * Prints a document window's view through the Java print API and records the outcome for the
 * caller. showPrintDialog picks a Printable from the kind of view. If no print service exists, it
 * writes the pages as images into a new temporary folder. Otherwise it shows the system dialog and
 * prints on OK. Its results are kept in fields, so getDialogResult and getFolder are read after
 * that call.
 */
package core.model.control;

import emo.system.FocusPanel;

import java.awt.Frame;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Printing of a document window: the print dialog and its result.
 */
public class PrintInformation {
    private final FocusPanel window;

    /**
     * Stays 0 until showPrintDialog runs; afterwards it is 1 only when pages were printed or
     * written.
     */
    private int result;

    /**
     * Set only on the no-service path of showPrintDialog; other paths leave it as it was.
     */
    private java.io.File folder;

    public PrintInformation(FocusPanel window) {
        this.window = window;
    }

    /**
     * Opens the print dialog and on OK prints the window's content (text or table); without a print service it asks nothing and uses the image printer (each page written
     * as an image in getFolder). Result 1 if printed, 0 if cancelled or nothing printed.
     * @param productType the document type; a presentation prints the slide list
     */
    public void showPrintDialog(Frame frame, int productType) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(window.getDisplayName());
        java.awt.Component view = window.getView();
        try {
            // Text views use their own paginating Printable. Otherwise type 0 prints the view as a
            // table scaled to the page width, and any other type draws the whole view once on a
            // single page.
            java.awt.print.Printable pages = view instanceof JTextComponent ? ((JTextComponent) view).getPrintable(null, null)
                : productType == 0 ? ((JTable) view).getPrintable(JTable.PrintMode.FIT_WIDTH, null, null)
                : (g, format, page) -> {
                    if (page > 0) {
                        return java.awt.print.Printable.NO_SUCH_PAGE;
                    }
                    // Moves the origin to the imageable area so the view is not drawn under the
                    // page margins.
                    g.translate((int) format.getImageableX(), (int) format.getImageableY());
                    view.printAll(g);
                    return java.awt.print.Printable.PAGE_EXISTS;
                };
            job.setPrintable(pages);
            // Without a print service no dialog is shown. The folder name ends in the current time
            // in milliseconds, so repeated runs go to separate folders.
            if (job.getPrintService() == null) {
                folder = new java.io.File(System.getProperty("java.io.tmpdir"), "office-print" + java.io.File.separator
                    + window.getDisplayName() + "-" + System.currentTimeMillis());
                // The result is 1 when the image printer reports at least one page: one page gives
                // 1 > 0, no pages gives 0.
                result = emo.file.print.ImagePrinter.print(pages, new java.awt.print.PageFormat(), folder) > 0 ? 1 : 0;
                return;
            }
            result = job.printDialog() ? 1 : 0;
            if (result == 1) {
                job.print();
            }
        } catch (PrinterException | java.io.IOException e) {
            // A failure while printing or writing images reports 0, even after the dialog was
            // confirmed.
            result = 0;
        }
    }

    /** Folder where the image printer puts page images; null if it was not used. */
    public java.io.File getFolder() {
        return folder;
    }

    public int getDialogResult() {
        return result;
    }
}
