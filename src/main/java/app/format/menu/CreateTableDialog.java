/*
 * Modal dialog that asks for a cell range and whether it has a header row, then builds a MergeInfo
 * over that range inside an UndoableAction and runs it through CommandRunner. Each constructor
 * prefills the range field from the active sheet's first selected range through formatRange, which
 * can grow a single cell into a wider region with expandRange and adjustForBorders and sets
 * hasHeader, which then seeds the checkbox. actionPerformed validates the text, checks it against
 * existing merges, builds and executes the command, then refreshes the sheet view. When a
 * sourceTable is given, its style is applied instead of creating a plain table.
 */
package app.format.menu;

import emo.commonkit.CommandRunner;
import emo.commonkit.RangeFormat;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.doors.CellRange;
import emo.doors.ref.RangeRef;
import emo.doors.undo.UndoableAction;
import emo.ss1.style.CellStyle;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.edit.action.SheetUpdater;
import app.sheet.format.flag.PreviewControl;
import app.sheet.style.BorderListener;
import g.border.style.CellBorderSet;
import g.border.style.MergeFinder;
import g.border.style.MergeInfo;
import app.protect.editor.SheetEditor;
import app.sheet.view.SheetView;
import app.ui.CommonMetrics;
import layout.metrics.ToolbarMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * 创建列表对话框。
 */
public class CreateTableDialog extends EDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    private AppContext2 app;
    private AuthorInfo sheet;
    /**
     * Null means a plain table is created; otherwise it is handed to MergeInfo together with
     * titled and selects the other command label.
     */
    private CellBorderSet sourceTable = null;
    private boolean titled = true;
    /**
     * Written by formatRange during construction, before the checkbox reads it.
     */
    private boolean hasHeader = false;
    private ERange rangeInput;
    private ECheckBox headerCheck;
    private CellRange sourceRange;
    /**
     * Passed to init and replaced by its return value, so every instance of this dialog shares it
     * with the next one opened.
     */
    private static int savedPosition;

    /**
     * 创建创建列表对话框。
     */
    public CreateTableDialog(AppContext2 app, Frame owner) {
        super(owner, true);
        this.app = app;
        setTitle("\u521b\u5efa\u5217\u8868");
        sheet = ((SheetEditor) app.getEditor()).getBook().getActiveSheet();
        // The first entry of the sheet's range list is treated as the current selection.
        sourceRange = (CellRange) sheet.getRangeList().get(0);
        rangeInput = new ERange("", ToolbarMetrics.RANGE_FIELD_WIDTH, 33);
        rangeInput.added(panel, 0, 0, new ELabel("\u5217\u8868\u4e2d\u7684\u6570\u636e\u7684\u4f4d\u7f6e(W):", 'W'), -1, this);
        rangeInput.setText(formatRange(sourceRange, sheet));

        headerCheck = new ECheckBox("\u5217\u8868\u6709\u6807\u9898(M)", false, 'M', this);
        // This has to follow the setText(formatRange(...)) call above, since that call is what
        // sets hasHeader.
        headerCheck.setSelected(hasHeader);
        int y = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.CHAR_WIDTH * 2;
        headerCheck.added(panel, 0, y);
        ok = new EButton("\u786e\u5b9a");
        int button_x = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.CHAR_WIDTH + CommonMetrics.MIN_BORDER;
        ok.added(panel, button_x, y, this);
        ok.addActionListener(this);
        cancel = new EButton("\u53d6\u6d88");
        button_x += CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER;
        cancel.added(panel, button_x, y, this);
        setButton(ok, cancel);

        button_x += CommonMetrics.TOOLBAR_BUTTON_SIZE;
        y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HAIRLINE;
        // The final button_x and y, after the cancel button's width and a bottom margin are added,
        // are what init receives.
        savedPosition = init(savedPosition, button_x, y);
    }

    /**
     * 创建创建列表对话框。
     */
    public CreateTableDialog(AppContext2 app, Frame owner, CellBorderSet sourceTable, boolean titled) {
        // Same layout as the other constructor; the only differences are the stored sourceTable
        // and titled values.
        super(owner, true);
        this.titled = titled;
        this.sourceTable = sourceTable;
        this.app = app;
        setTitle("\u521b\u5efa\u5217\u8868");
        sheet = ((SheetEditor) app.getEditor()).getBook().getActiveSheet();
        sourceRange = (CellRange) sheet.getRangeList().get(0);
        rangeInput = new ERange("", ToolbarMetrics.RANGE_FIELD_WIDTH, 33);
        rangeInput.added(panel, 0, 0, new ELabel("\u5217\u8868\u4e2d\u7684\u6570\u636e\u7684\u4f4d\u7f6e(W):", 'W'), -1, this);
        rangeInput.setText(formatRange(sourceRange, sheet));

        headerCheck = new ECheckBox("\u5217\u8868\u6709\u6807\u9898(M)", false, 'M', this);
        headerCheck.setSelected(hasHeader);
        int y = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.CHAR_WIDTH * 2;
        headerCheck.added(panel, 0, y);
        ok = new EButton("\u786e\u5b9a");
        int button_x = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.CHAR_WIDTH + CommonMetrics.MIN_BORDER;
        ok.added(panel, button_x, y, this);
        ok.addActionListener(this);
        cancel = new EButton("\u53d6\u6d88");
        button_x += CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER;
        cancel.added(panel, button_x, y, this);
        setButton(ok, cancel);

        button_x += CommonMetrics.TOOLBAR_BUTTON_SIZE;
        y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HAIRLINE;
        savedPosition = init(savedPosition, button_x, y);
    }

    /**
     * Reuses the MergeFinder stored as workbook extension 10, or makes a fresh one, and uses it
     * for both expansion and header detection. A one-cell range is replaced by its merged region,
     * expanded; a larger range is kept. The text uses the start column and row plus the last
     * column and row.
     */
    private String formatRange(CellRange range, AuthorInfo sheet) {
        int col = range.getStartCol(), row = range.getStartRow();

        Workbook2 book = sheet.getWorkbook();
        MergeFinder key = (MergeFinder) book.getExtension(10);
        if (key == null) {
            key = new MergeFinder(book);
        }
        if (range.getEndCol() == col && range.getEndRow() == row) {
            range = expandRange(CellStyle.findMergedRange(sheet, row, col), sheet, key);
        }
        // Side effect: this sets the field that decides the checkbox's initial state.
        hasHeader = key.detectHeader(range, sheet);
        return RangeFormat.toText(range.getStartCol(), range.getStartRow(), range.getLastCol(), range.getLastRow());
    }

    /**
     * Only the OK button is handled; on any rejection focus returns to the range field and the
     * dialog stays open.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok) {
            String input = rangeInput.editor.getText();
            if (input == null) {
                MessageBox.show("w10111");
                rangeInput.editor.requestFocus();
                return;
            } else if (input.trim().length() == 0) {
                MessageBox.show("w10111");
                rangeInput.editor.requestFocus();
                return;
            }
            RangeRef ref = PreviewControl.parse(input,
                    ((SheetEditor) app.getEditor()).getBook().getActiveSheet());
            if (ref == null) {
                rangeInput.editor.requestFocus();
                return;
            }
            int startRow = ref.getStartRow();
            int startColumn = ref.getStartCol();
            int endRow = ref.getEndRow();
            // An end of -1 means the reference named one row or column, so the range collapses
            // onto the start; a reference to cell C5 becomes rows 4 to 4 and columns 2 to 2.
            if (endRow == -1) {
                endRow = startRow;
            }
            int endColumn = ref.getEndCol();
            if (endColumn == -1) {
                endColumn = startColumn;
            }
            AuthorInfo sheet1 = app.getBookManager().findBook(
                    ref.getBookName() + ref.getSheetName()).getSheetList().getSheetAt(ref.getSheetIndex(app));
            // The range must resolve to the sheet the dialog was opened on, otherwise it is
            // refused.
            if (sheet1 != sheet) {
                MessageBox.show("w11502");
                rangeInput.editor.requestFocus();
                return;
            }

            CellRange cellRange = new CellRange(startRow, startColumn, endRow, endColumn);
            Workbook2 book = sheet1.getWorkbook();
            MergeFinder key = (MergeFinder) book.getExtension(10);
            if (key == null) {
                key = new MergeFinder(book);
            }

            // A non-null result means the range collides with an existing merge; the method
            // returns with no further message and the dialog stays open.
            Object overlap = key.checkConflict(sheet1, startRow, startColumn, endRow, endColumn, headerCheck.isSelected(), false);
            if (overlap != null) {
                return;
            }

            UndoableAction undoableAction = new UndoableAction();

            // Taken before the MergeInfo is built so that SheetUpdater can be given the before and
            // after element lists.
            Vector originalElements = book.getElements();

            MergeInfo insertedTable = null;
            if (sourceTable != null) {
                insertedTable = new MergeInfo(sheet1, cellRange, headerCheck.isSelected(), undoableAction, sourceTable, titled);
            } else {
                // Only for a new table: a range running from row 0 to row 1048575 needs
                // confirmation, and any answer other than 0 cancels.
                if ((cellRange.getStartRow() == 0) && (cellRange.getEndRow() == 1048575)) {
                    int option = MessageBox.show("w51268");
                    if (option != 0) {
                        return;
                    }
                }
                insertedTable = new MergeInfo(sheet1, cellRange, headerCheck.isSelected(), undoableAction, false);
            }

            // When building the MergeInfo recorded no edits, nothing is committed or executed.
            if (undoableAction.isEmpty()) {
                return;
            }
            undoableAction.commit();
            if (sourceTable == null) {
                CommandRunner.execute(undoableAction, book, "\u521b\u5efa\u8868");
            } else {
                CommandRunner.execute(undoableAction, book, "\u5e94\u7528\u8868\u6837\u5f0f");
            }

            // The action now current for the store's owner is assumed to be a SheetUpdater; it
            // receives the element lists from before and after execution.
            UndoableAction currentUndoableAction = (UndoableAction) CommandRunner.lookup(book.getStore().getOwner()).getAction();

            SheetUpdater updater = (SheetUpdater) currentUndoableAction;
            updater.update(originalElements, book.getElements());

            // If the workbook still has no extension 10 after execution, the method stops here and
            // the dialog is not closed.
            if (book.getExtension(10) == null) {
                return;
            }

            SheetEditor appContext2 = (SheetEditor) this.app.getEditor();
            // The border listener is installed once per editor, only when none is present.
            if (appContext2 != null && appContext2.getBorderListener() == null) {
                appContext2.setBorderListener(new BorderListener(appContext2));
            }

            ((SheetView) app.getWindow().getView(null, 0)).dirty = true;
            app.undoManager.flush();

            app.getWindow().requestUpdate(8388608);

            // A redraw happens when the range spans more than one column, or when isAreaFree
            // reports true for the area from the row below the start down to the table's bottom
            // row.
            if (startColumn != endColumn || insertedTable.isAreaFree(startRow + 1, startColumn, insertedTable.getRange().getBottomRow(), endColumn)) {
                appContext2.getRedrawer().redraw();
            }
            close();
        }
    }

    /**
     * Starts from the merged region around the selected cell and trims it against each merge that
     * MergeFinder returns with relationTo at most 1. The trimming depends on where the sheet's
     * selection lies relative to that merge. If no merge is found, adjustForBorders decides the
     * result instead.
     */
    private CellRange expandRange(CellRange range, AuthorInfo sheet, MergeFinder key) {
        int startRow = range.getStartRow();
        int startColumn = range.getStartCol();
        int endRow = range.getEndRow();
        int endColumn = range.getEndCol();
        CellRange fullRange = (CellRange) sheet.getRangeList().get(0);
        if (key != null) {
            MergeInfo[] tableArray = key.findMerges(sheet, startRow, startColumn, endRow, endColumn);
            if (tableArray == null) {
                return adjustForBorders(new CellRange(startRow, startColumn,
                        endRow, endColumn));
            }
            for (int i = 0; i < tableArray.length; i++) {
                int relation = tableArray[i].relationTo(sheet, range);
                CellRange table = tableArray[i].getRange();
                if (relation <= 1) {
                    int t;
                    // Trimming only shrinks: with range columns 2 to 9, a merge starting at column
                    // 6 and a selection ending at column 3, endColumn becomes min(5, 9) = 5; the
                    // min with the old value keeps it from growing.
                    if (fullRange.getEndCol() < table.getStartCol()) {
                        t = endColumn;
                        endColumn = table.getStartCol() - 1;
                        if (endColumn > t) {
                            endColumn = t;
                        }
                    } else if (fullRange.getStartCol() > table.getEndCol()) {
                        t = startColumn;
                        startColumn = table.getEndCol() + 1;
                        if (startColumn < t) {
                            startColumn = t;
                        }
                    }

                    if (fullRange.getEndRow() < table.getStartRow()) {
                        t = endRow;
                        endRow = table.getStartRow() - 1;
                        if (endRow > t) {
                            endRow = t;
                        }
                    } else if (fullRange.getStartRow() > table.getEndRow()) {
                        t = startRow;
                        startRow = table.getEndRow() + 1;
                        if (startRow < t) {
                            startRow = t;
                        }
                    }
                }
            }
            // An empty corner cell is replaced by the selection's end cell; both corners use the
            // selection's end row and column.
            if (sheet.getCellAt(startRow, startColumn) == null) {
                startRow = fullRange.getEndRow();
                startColumn = fullRange.getEndCol();
            }
            if (sheet.getCellAt(endRow, endColumn) == null) {
                endRow = fullRange.getEndRow();
                endColumn = fullRange.getEndCol();
            }
        }
        return new CellRange(startRow, startColumn, endRow, endColumn);
    }

    /**
     * Acts only when the sheet's first range is a single cell; for a larger selection, or when
     * there is no range array, the range is returned unchanged. The passed range is changed in
     * place and also returned.
     */
    private CellRange adjustForBorders(CellRange range) {
        if (sheet.getRangeArray() == null) {
            return range;
        }
        CellRange primaryRange = sheet.getRangeArray()[0];
        int topRow = primaryRange.getTopRow();
        int leftColumn = primaryRange.getLeftCol();
        int bottomRow = primaryRange.getBottomRow();
        int rightColumn = primaryRange.getRightCol();
        if (topRow != bottomRow || leftColumn != rightColumn) {
            return range;
        }
        boolean rowClear = true;
        boolean colClear = true;
        int startRow, endRow, startCol, endCol;
        // The four bounds form the smallest box holding both the range and the selected cell; if
        // that box is one cell, nothing is trimmed.
        if (topRow < range.getStartRow()) {
            startRow = topRow;
        } else {
            startRow = range.getStartRow();
        }
        if (topRow > range.getEndRow()) {
            endRow = topRow;
        } else {
            endRow = range.getEndRow();
        }
        if (leftColumn < range.getStartCol()) {
            startCol = leftColumn;
        } else {
            startCol = range.getStartCol();
        }
        if (leftColumn > range.getEndCol()) {
            endCol = leftColumn;
        } else {
            endCol = range.getEndCol();
        }
        if (startRow == endRow && startCol == endCol) {
            return range;
        }
        // Scans the selected cell's column across the box rows, and the selected cell's row across
        // the box columns, looking for any non-null cell.
        for (int i = startRow; i <= endRow; i++) {
            Object cell = sheet.getCellAt(i, leftColumn);
            if (cell != null) {
                rowClear = false;
                break;
            }
        }
        for (int j = startCol; j <= endCol; j++) {
            Object cell = sheet.getCellAt(topRow, j);
            if (cell != null) {
                colClear = false;
                break;
            }
        }
        // An empty column is removed only when it is the range's left or right edge; with the
        // selected cell at column 2, range columns 2 to 6 and column 2 empty, the left edge moves
        // to 3.
        if (rowClear) {
            if (leftColumn == range.getLeftCol()) {
                range.setLeftCol(leftColumn + 1);
            } else if (leftColumn == range.getRightCol()) {
                range.setRightCol(leftColumn - 1);
            }
        }
        if (colClear) {
            if (topRow == range.getTopRow()) {
                range.setTopRow(topRow + 1);
            } else if (topRow == range.getBottomRow()) {
                range.setBottomRow(topRow - 1);
            }
        }
        return range;
    }
}
