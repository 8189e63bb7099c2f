/*
 * Finds table cells in plain document text and converts measurements between points and display
 * units. A table row is a paragraph marked with the TABLE attribute, and its cells are separated
 * by tab characters. The unit conversions simply delegate to DlgUtility.
 */
package app.view.selection;

import app.document.model.core.DocumentCore;
import app.model.table.cell.TableModelCell;

import javax.swing.text.Element;

/**
 * Table cells of text documents.
 */
public final class TableUnits {
    private TableUnits() {
    }

    /**
     * The cell at offset in document doc, or null if not in a table.
     */
    public static TableModelCell cellAt(long offset, DocumentCore doc) {
        // The paragraph at offset decides the matter: without the TABLE attribute the offset is
        // not in a table.
        Element row = doc.getContent().getParagraphElement((int) offset);
        if (!row.getAttributes().isDefined(DocumentCore.TABLE)) {
            return null;
        }
        String text = doc.getText();
        // The cell runs from just after the previous tab to the next tab. In a row "ab\tcd\tef"
        // starting at 0, offset 4 gives start 3 and end 5, which is "cd".
        int start = text.lastIndexOf('\t', (int) offset - 1) + 1, end = text.indexOf('\t', (int) offset);
        start = Math.max(start, row.getStartOffset());
        // Both bounds are kept within the row. When no tab follows inside the row, the cell ends
        // one before the row's end offset, which leaves out the paragraph end.
        end = end < 0 || end >= row.getEndOffset() ? row.getEndOffset() - 1 : end;
        return new TableModelCell(row, start, end);
    }

    /** Converts points to a value in unit unit (see DlgUtility.toDisplayUnit). */
    public static float toDisplay(float points, int unit) {
        return emo.commonkit.DlgUtility.toDisplayUnit(points, unit);
    }

    /** Converts a value in unit unit to points. */
    public static float fromDisplay(float value, int unit) {
        return emo.commonkit.DlgUtility.fromDisplayUnit(value, unit);
    }
}
