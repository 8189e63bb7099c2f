/*
 * Exposes a document's page settings under another name for print preview, passing document and
 * view straight to PageSetup and returning its settings unchanged.
 */
package core.shape.control;

import app.print.PageSettings;
import app.ribbon.shape.PageSetup;

import emo.doors.Document2;

/**
 * Page setup of the document (name used by print preview, same as PageSetup).
 */
public class ShapeController extends PageSetup {
    public ShapeController(Document2 document, Object view) {
        super(document, view);
    }

    public PageSettings getPageSettings() {
        return getSettings();
    }
}
