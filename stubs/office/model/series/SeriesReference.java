package office.model.series;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.CellRange;

/**
 * Stand-in for the chart engine's reference from a series to cells of a workbook (its name, values
 * or categories): a sheet and a range, read afresh each time the chart is drawn.
 */
public class SeriesReference implements Cloneable {
    private final Workbook2 book;

    private AuthorInfo sheet;

    private CellRange range;

    public SeriesReference(Workbook2 book) {
        this.book = book;
    }

    public SeriesReference(AuthorInfo sheet, CellRange range) {
        this(sheet.getBook());
        this.sheet = sheet;
        this.range = range;
    }

    /** Reads reference text text (as Sheet1!$A$1:$A$5, = allowed; sheet owner when unnamed); false when not a reference. */
    public boolean parse(String text, AuthorInfo owner) {
        int[] r = app.spreadsheet.engine.calc.Formula.parseRef(text.trim().replaceFirst("^=", ""), book, owner);
        if (r == null || r[0] < 0) {
            return false;
        }
        sheet = book.getSheet(r[0]);
        range = new CellRange(r[1], r[2], r[3], r[4]);
        return true;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    public CellRange getRange() {
        return range;
    }

    /** Current values of the referenced cells, row by row (null for empty cells). */
    public Object[] getValues() {
        java.util.List<Object> l = new java.util.ArrayList<Object>();
        for (int r = range.getStartRow(); r <= range.getEndRow(); r++) {
            for (int c = range.getStartColumn(); c <= range.getEndColumn(); c++) {
                app.common.model.Cell cell = sheet.getCell(r, c);
                l.add(cell == null ? null : cell.getValue());
            }
        }
        return l.toArray();
    }

    /** Reference text, as 'Sheet1'!$A$1:$A$5. */
    @Override
    public String toString() {
        return "'" + sheet.getName() + "'!" + app.spreadsheet.engine.calc.Formula.rangeText(range.getStartRow(), range.getStartColumn(),
            range.getEndRow(), range.getEndColumn(), true);
    }

    /** Copies to another chart (the referenced cells stay). */
    public Object clone(emo.doors.ChartDocument from, int fromIndex, emo.doors.ChartDocument to, int toIndex, int flags) {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
