package engine.doc.sheet;

/**
 * Stand-in for the engine's cell of a table's data sheet (see CellData): the index of its
 * attributes in the workbook's library.
 */
public interface TableCell {
    int getFormatIndex();

    default int getAttrIndex() {
        return getFormatIndex();
    }
}
