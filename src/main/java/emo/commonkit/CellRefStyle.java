/*
 * Records whether the active document is a workbook set to R1C1 references; any other document, or
 * none, gives A1.
 */
package emo.commonkit;

/**
 * Cell reference style: A1 or R1C1 (the current workbook's setting).
 */
public final class CellRefStyle {
    public final boolean r1c1;

    private CellRefStyle(boolean r1c1) {
        this.r1c1 = r1c1;
    }

    /**
     * Reads the setting when called; an existing instance does not follow later changes to the
     * workbook.
     */
    public static CellRefStyle getDefault() {
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        return new CellRefStyle(doc != null && doc.document instanceof app.core.model.Workbook2
            && ((app.core.model.Workbook2) doc.document).isR1C1());
    }
}
