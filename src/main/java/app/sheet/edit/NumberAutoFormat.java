/*
 * Command handler that, after a single cell is entered, picks a number format from neighbouring
 * cells and applies it. onCommand routes command type 26 to fillRange, which checks for a one-cell
 * range and the document's auto input and auto format settings, then calls fillCell for each
 * sheet. fillCell gives up when the cell is empty, already styled, had an old value, or lies in a
 * range view.findRange reports. Otherwise findFormatIndex looks left along the row, then up the
 * column, for a style to set, and some values are adjusted to fit it.
 */
package app.sheet.edit;

import app.core.model.AuthorInfo;
import app.model.sheet.CellChange;
import app.core.model.Workbook2;
import app.sheet.format.ValueFormatter;
import app.format.CellFormat;
import app.doc.props.SectionProps;
import emo.doors.CellRange;
import emo.doors.ChartDocument;
import emo.doors.settings.DocumentSettings;
import emo.doors.undo.UndoableAction;
import emo.ss1.SheetCommand;
import emo.ss1.SheetCommandHandler;
import emo.ss1.SheetStyleTable;
import emo.ss1.format.FunctionSource;

public class NumberAutoFormat extends SheetCommandHandler {

    private Workbook2 view;

    public NumberAutoFormat(Workbook2 view) {
        this.view = view;
        // Registering in the constructor means the handler receives commands as soon as it exists.
        this.view.addCommandHandler(this);
    }

    @Override
    public void onCommand(SheetCommand command, UndoableAction event) {
        if (command.isHandled()) {
            return;
        }
        switch (command.getType()) {
        case 26:
            fillRange(command.getSheets(), command.getRanges(), command.getData());
            break;
        }
    }

    public void fillRange(AuthorInfo[] sheet, CellRange[] ranges, Object composite) {
        // Multi-range selections and ranges of more than one cell are ignored, so only a single
        // edited cell is formatted.
        if (ranges.length > 1) {
            return;
        }
        if (ranges[0].getColumnCount() != 1 || ranges[0].getRowCount() != 1) {
            return;
        }
        int col = ranges[0].getStartColumn(), row = ranges[0].getStartRow();
        DocumentSettings docProp = view.getFrame().getConfig().getDocumentSettings();
        if (!docProp.isAutoInputEnabled() || !docProp.isAutoFormatEnabled()) {
            return;
        }
        CellChange[] abs = null;
        if (composite instanceof CellChange[]) {
            abs = (CellChange[]) composite;
        }
        // Each sheet is paired with the CellChange at the same index; sheets past the end of that
        // array, or with a null entry, get a null old value.
        for (int s = sheet.length - 1; s >= 0; s--) {
            Object newV = null;
            if (abs != null && s < abs.length) {
                newV = abs[s] != null ? abs[s].getOldValue() : null;
            }
            fillCell(sheet[s], col, row, newV);
        }
    }

    public Object getResult(SheetCommand command, boolean throwable) {
        return null;
    }

    public void fillCell(AuthorInfo sheet, int col, int row, Object composite) {
        Object currV = sheet.getCellValue(row, col);
        // A style index of 1 or more means the cell already has a format, so it is left alone.
        if (currV == null || composite != null || sheet.getCellStyle(row, col) >= 1) {
            return;
        }
        // A cell inside a range found by findRange is not auto-formatted.
        if (view.findRange(sheet, new CellRange(row, col, row, col), 100, false) != null) {
            return;
        }
        int style = findFormatIndex(sheet, col, row, currV);
        if (style != -1) {
            sheet.setCellStyle(row, col, style);
            CellFormat wnd = view.getFormatTable().getFormat(style);
            if (currV instanceof Number) {
                // For a numeric format of category 6 the stored number is divided by 100, e.g. an
                // entered 25 is stored as 0.25.
                if (wnd.numeric && wnd.category == 6) {
                    sheet.setCellValue(row, col, new Double(((Number) currV).doubleValue() / 100));
                }
            } else if (currV instanceof SectionProps) {
                SectionProps wp = (SectionProps) currV;
                // The section value is cloned into a new ChartDocument built on the sheet
                // document's window, formatted with ValueFormatter and written back as that copy.
                ChartDocument doc = new ChartDocument(sheet.getDocument().getWindow());
                wp = (SectionProps) wp.clone(doc, -1, doc, -1, 0);
                ValueFormatter.apply(sheet, wp, wnd);
                sheet.setCellValue(row, col, wp);
            }
        }
    }

    public void clearFlags(int[] flags, boolean[][] selectResult) {
    }

    private int findFormatIndex(AuthorInfo sheet, int col, int row, Object currV) {
        int style = -1;
        // The row search needs at least three cells to the left and looks at no more than five;
        // e.g. col 8 checks columns 3 to 7, and col 4 checks columns 0 to 3.
        if (col >= 3) {
            int minC = col <= 5 ? 0 : col - 5;
            CellRange range = new CellRange(row, minC, row, col - 1);
            CellRange[] rets = view.filterRanges(sheet, new CellRange[] { range }, null, 100);
            if (rets != null) {
                // When filterRanges returns ranges, only the first is used; it must span at least
                // three columns and detection starts at its first column. A null result means the
                // whole window is searched.
                if (rets[0].getColumnCount() >= 3) {
                    style = FunctionSource.detectStyle(sheet, rets[0].getStartColumn(), col - 1, row, row, currV);
                }
            } else {
                style = FunctionSource.detectStyle(sheet, minC, col - 1, row, row, currV);
            }
        }
        // The column search above the cell runs only if the row search found nothing, with the
        // same window rule; e.g. row 10 checks rows 5 to 9.
        if (style == -1 && row >= 3) {
            int minR = row <= 5 ? 0 : row - 5;
            CellRange range = new CellRange(minR, col, row - 1, col);
            CellRange[] rets = view.filterRanges(sheet, new CellRange[] { range }, null, 100);
            if (rets != null) {
                if (rets[0].getRowCount() >= 3) {
                    style = FunctionSource.detectStyle(sheet, col, col, rets[0].getStartRow(), row - 1, currV);
                }
            } else {
                style = FunctionSource.detectStyle(sheet, col, col, minR, row - 1, currV);
            }
        }
        // The detected index, -1 included, goes through the sheet's style table before it is
        // returned; fillCell treats -1 as no format.
        return ((SheetStyleTable) sheet.getWorkbook().getFormatTable()).resolve(style);
    }

    public int getPriority() {
        return 100;
    }

    public void dispose() {
    }
}
