/*
 * Moves a cell range inside an open workbook. It searches the main frame's document windows for a
 * workbook named like the source address, resolves both sheet names to indexes, hands the move to
 * the workbook's controller 19 (the target index before the source) and refreshes the workbook.
 * Only mode -1 does anything.
 */
package app.dragdrop;

import app.core.model.Workbook2;
import app.sheet.edit.ReviewController;

import emo.doors.CellAddress;
import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * Moves a range from source to target in a workbook (such as "移动范围" when reapplying changes).
 */
public final class CommandRunner {
    private CommandRunner() {
    }

    /**
     * Moves the cells (values and formats) of source range source to the top left of target (mode -1 moves; other modes are not in this program);
     * the workbook names of source and target are among the open workbooks, sheets are by name.
     */
    public static void execute(CellAddress source, CellAddress target, byte mode, Object data) {
        for (FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            // Any other mode, or a source workbook that is not open, leaves everything unchanged.
            if (mode == -1 && window.document instanceof Workbook2 && ((Workbook2) window.document).getName().equals(source.getBookName())) {
                Workbook2 book = (Workbook2) window.document;
                int from = index(book, source.getSheetName()), to = index(book, target.getSheetName());
                ((ReviewController) book.getController(19)).moveAreaBetween(to, from, source.getStartRow(), source.getStartCol(),
                    source.getRowCount(), source.getColumnCount(), target.getStartRow(), target.getStartCol());
                book.refresh();
                // Only the first matching window is used.
                return;
            }
        }
    }

    private static int index(Workbook2 book, String sheet) {
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equals(sheet)) {
                return i;
            }
        }
        // An unknown sheet name falls back to the active sheet.
        return book.getActiveSheetIndex();
    }
}
