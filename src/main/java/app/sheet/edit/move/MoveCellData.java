/*
 * A CellEntry subclass with public slots for the data carried along with a formula entry; the
 * constructor passes its arguments to CellEntry unchanged.
 */
package app.sheet.edit.move;

import app.core.model.AuthorInfo;
import app.model.data.CellEntry;
import app.model.sheet.FormulaCell;

import java.util.ArrayList;

/**
 * The formula entry a sheet keeps, with the data it carries along when it moves or is split
 * (RangeMover.copyCellData); hasData tells that it holds such data.
 */
public class MoveCellData extends CellEntry {
    public Object sourceData, formatData, styleData, extraData;
    /**
     * refList starts empty and hasData starts false, so a new entry carries nothing until it is
     * filled.
     */
    public ArrayList refList = new ArrayList();
    public boolean hasData;

    public MoveCellData(AuthorInfo sheet, int anchorRow, int anchorColumn, int startRow, int startColumn, int endRow, int endColumn, FormulaCell formula) {
        super(sheet, anchorRow, anchorColumn, startRow, startColumn, endRow, endColumn, formula);
    }
}
