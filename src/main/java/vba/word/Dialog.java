/*
 * Base for macro dialog wrappers; the constructor takes parent before app but passes them to
 * OfficeBaseImpl as (app, parent).
 */
package vba.word;

import gui.tools.preview.GraphPreview;
import vba.office.OfficeBaseImpl;

/**
 * A program dialog in a macro (see vba.word.dialog): mdialog finds the dialog shown in the program.
 */
public class Dialog extends OfficeBaseImpl {
    /**
     * Protected, so subclasses reach the program dialog directly.
     */
    protected final GraphPreview mdialog;

    /**
     * @param style the dialog kind (macro dialog constant)
     */
    public Dialog(Object parent, Object app, GraphPreview dialog, int style) {
        super(app, parent);
        this.mdialog = dialog;
    }
}
