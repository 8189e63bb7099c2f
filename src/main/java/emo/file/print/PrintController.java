/*
 * Keeps print settings for each document kind in per-user java.util.prefs nodes under this package
 * and lists the printers that can be chosen. getPrintSettings makes a new PrintPreview over node
 * "print" + type on every call, so the stored values are the shared state and the wrapper objects
 * are not. applySettings marks a wrapper modified and then flushes it. The volatile cancel flag is
 * written from the controlling side and read by TextPrintable.print for each page. Envelope feed
 * parameters are kept under a key per printer name, next to the per-kind nodes.
 */
package emo.file.print;

import emo.system.AppContext2;

import java.util.prefs.Preferences;

/**
 * Print control: print settings of each document kind (PrintPreview).
 */
public class PrintController {
    private final AppContext2 app;

    /**
     * @param type the current document's kind (0 spreadsheet, 1 text, 2 presentation)
     */
    public PrintController(AppContext2 app, int type) {
        this.app = app;
    }

    /**
     * Print settings of documents of kind type.
     */
    public PrintPreview getPrintSettings(int type) {
        // Type 1 maps to child node "print1". Callers that ask for the same type read and write
        // the same stored values, even though each call returns a new wrapper.
        return new PrintPreview(Preferences.userNodeForPackage(PrintController.class).node("print" + type));
    }

    public PrintPreview getSettings(int type) {
        return getPrintSettings(type);
    }

    /**
     * Applies settings: marks them changed and writes them to the user settings.
     */
    public void applySettings(int type, PrintPreview settings) {
        // The modified flag is written before refresh, so the flush that follows stores it along
        // with the other settings.
        settings.setModified(true);
        settings.refresh(app, true);
    }

    /**
     * Printers available: local print service names (from PrintServices), then the image printer (ImagePrinter, pages as images).
     */
    public static String[] getPrinters() {
        return getPrinters(false);
    }

    private static String[] getPrinters(boolean refresh) {
        javax.print.PrintService[] services = PrintServices.getPrintServices(null, null, refresh);
        // The extra slot holds the image printer, so the list is never empty: with no print
        // services it is just {ImagePrinter.NAME}.
        String[] names = new String[services.length + 1];
        for (int i = 0; i < services.length; i++) {
            names[i] = services[i].getName();
        }
        names[services.length] = ImagePrinter.NAME;
        return names;
    }

    /**
     * Whether printer name (any one when null) is available; refresh true looks up local print services again.
     */
    public static boolean isPrinterAvailable(String name, boolean refresh) {
        // A null name returns true before any lookup. Otherwise the name must equal a listed
        // printer exactly, and the image printer always counts.
        return name == null || java.util.Arrays.asList(getPrinters(refresh)).contains(name);
    }

    /**
     * Scale (%) for scaling mode mode of the print settings: 1 (scale to paper size) scales A4-wide content to the width of the paper
     * of documents of kind type; 100 otherwise.
     */
    public static int resolveOption(int mode, int type, PrintPreview preview) {
        // The high 16 bits of the packed paper size hold the width in points (see
        // PrintUnits.combine). Double arithmetic keeps the fraction until rounding, so paper wider
        // than A4_WIDTH gives more than 100.
        return mode == 1 ? (int) Math.round(100.0 * (preview.getPaperSize() >>> 16) / PrintConstants.A4_WIDTH) : 100;
    }

    /**
     * Volatile, so a cancel set on one thread is seen by the printing thread on its next
     * isCancelled call.
     */
    private volatile boolean cancelled;

    /**
     * Cancels (true) the print or export running; it stops before the next page.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Name of the local default printer, null when there is no printer. */
    public static String getPrinterName() {
        javax.print.PrintService service = javax.print.PrintServiceLookup.lookupDefaultPrintService();
        return service == null ? null : service.getName();
    }

    /** Envelope feed of printer (null: no printer): {feed method 0-5, 0 face up/1 down, 0 rotate clockwise/1 no rotation}. */
    public int[] getEnvelopeParams(String printer) {
        // Without a stored entry the default "0,0,1" applies. A stored value that is not a number
        // throws NumberFormatException, and one with fewer than three fields throws
        // ArrayIndexOutOfBoundsException.
        String[] p = Preferences.userNodeForPackage(PrintController.class).get("envelope." + printer, "0,0,1").split(",");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    /** Sets the default printer's envelope feed parameters (format as getEnvelopeParams). */
    public void setEnvelopeParams(int[] params) {
        // The key uses the current default printer's name, so getEnvelopeParams(getPrinterName())
        // reads the value back. params must hold at least three entries.
        Preferences.userNodeForPackage(PrintController.class).put("envelope." + getPrinterName(),
            params[0] + "," + params[1] + "," + params[2]);
    }

    /** Print settings of documents of kind type (as getPrintSettings). */
    public PrintPreview getPreview(int type) {
        return getPrintSettings(type);
    }

    /** The application printing runs in. */
    public AppContext2 getOwnerView() {
        return app;
    }
}
