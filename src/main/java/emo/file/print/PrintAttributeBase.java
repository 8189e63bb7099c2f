/*
 * Links the page setup dialog to one document: applyAttributes gives the dialog the caller's
 * settings plus this handler's title and page flags, and execute hands OK back to readAttributes,
 * which saves them as the document's page setup. beforeApply ends a cell edit in a sheet view so
 * its value isn't lost. The paper lookups map a paper size value or a width and height to an index
 * in PrintSettings.paperSizes.
 */
package emo.file.print;

import app.core.model.Workbook2;
import app.print.PageSettings;
import app.print.PrintSetupHandler;

import emo.doors.Document2;
import emo.system.AppContext2;

import javax.swing.JTable;

/**
 * Handler of the page setup dialog (app.grid.PrintSetupDialog): prepares the dialog's settings for the document (attributes
 * plus applyAttributes) and reads changes back on OK (readAttributes). The view gives application and workbook; its edit ends first.
 */
public abstract class PrintAttributeBase implements PrintSetupHandler {
    /** The document the settings belong to. */
    protected final Document2 document;

    /** The dialog's settings: title (775), kind (281) and pages shown (flags 7, 8, 9, 20, 26). */
    protected final PageSettings attributes = new PageSettings();

    public PrintAttributeBase(Document2 document) {
        this.document = document;
        // Only the title is set here; subclasses add their own keys.
        attributes.setObject(775, "页面设置");
    }

    /**
     * The view the handler is in (the handler itself).
     */
    public PrintAttributeBase getView() {
        return this;
    }

    public AppContext2 getAppContext() {
        // Passes null, taking the application's context instead of one from this document.
        return AppContext2.getInstance(null);
    }

    /**
     * The workbook the view shows, null when not a workbook.
     */
    public Workbook2 getWorkbook() {
        return document.getWorkbook();
    }

    /**
     * Ends the edit in progress in the view (a cell edit in the sheet) before settings apply.
     */
    public void beforeApply() {
        // The stop only runs when the view is a JTable in the middle of an edit.
        if (document.getView().getView() instanceof JTable && ((JTable) document.getView().getView()).isEditing()) {
            ((JTable) document.getView().getView()).getCellEditor().stopCellEditing();
        }
    }

    /**
     * Whether the document has several sections: documents here have one.
     */
    public boolean hasMultipleSections() {
        return false;
    }

    /**
     * The dialog's settings: a copy of settings (empty settings when null) plus attributes.
     * @param flag the caller's flag
     * @param mode 1 lets subclasses fill in their own values
     */
    public PageSettings applyAttributes(PageSettings settings, int flag, int mode) {
        // The caller's settings aren't changed; keys from attributes replace the same keys in the
        // copy.
        PageSettings s = settings == null ? new PageSettings() : settings.clone();
        s.putAll(attributes);
        return s;
    }

    /**
     * Reads the dialog's settings back on OK and returns them, stored as the document's page setup.
     */
    protected PageSettings readAttributes(PageSettings settings) {
        // Saving happens before the settings are returned, so callers reading the page setup again
        // see the new values.
        app.ribbon.shape.PageSetup.save(document, settings);
        return settings;
    }

    /**
     * A dialog step: code 7 with subcommand 0 is OK and reads the settings back (readAttributes); a non-zero subcommand (window closed)
     * applies nothing and returns null. Other steps (prepare and check) return the settings as they are.
     */
    public PageSettings execute(PageSettings settings, int code, int sub) {
        // A null return from a closed window means nothing is saved.
        if (code == 7) {
            return sub == 0 ? readAttributes(settings) : null;
        }
        return settings;
    }

    /**
     * Paper type of paper size size (its index in PrintSettings.paperSizes), -1 if unknown.
     */
    protected int findPaperType(int size) {
        for (int i = 0; i < PrintSettings.paperSizes.length; i++) {
            if (PrintSettings.paperSizes[i] == size) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Paper type of width w and height h (portrait, points, within 1 point), -1 if unknown.
     */
    protected int findPaperTypeBySize(double w, double h) {
        for (int i = 0; i < PrintSettings.paperSizes.length; i++) {
            // Each size holds the width in its high 16 bits and the height in its low 16, so a
            // landscape width and height must be swapped before the call.
            if (Math.abs((PrintSettings.paperSizes[i] >>> 16) - w) < 1 && Math.abs((PrintSettings.paperSizes[i] & 0xffff) - h) < 1) {
                return i;
            }
        }
        return -1;
    }
}
