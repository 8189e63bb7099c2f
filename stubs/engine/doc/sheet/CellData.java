package engine.doc.sheet;

/**
 * Stand-in for the engine's cell record of a table's data sheet: the index of its properties in
 * the workbook's library (engine.data.sheet.LibrarySet). The program's sheet cell
 * (app.common.model.Cell) is such a record.
 */
public interface CellData {
    int getFormatIndex();

    default int getPropsIndex() {
        return getFormatIndex();
    }
}
