/*
 * Immutable locator of one cell: the row element plus the start and end offsets of the cell's text
 * in the document.
 */
package app.model.table.cell;

import javax.swing.text.Element;

/**
 * A cell of a table in a text document: the table row's paragraph (cells separated by tabs) and the cell's text range.
 */
public class TableModelCell {
    /** The table row holding the cell. */
    public final Element row;

    /** Start and end of the cell's text (without the separating tab). */
    public final int start, end;

    public TableModelCell(Element row, int start, int end) {
        this.row = row;
        this.start = start;
        this.end = end;
    }
}
