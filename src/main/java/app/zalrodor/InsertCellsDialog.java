/*
 * Asks how to insert cells, offering four radio options in this order: shift right, shift down,
 * whole row, whole column. The Workbook2 constructor lays out the dialog, guesses a default from
 * cells in and around the first selection, and on OK maps the index to an insertCells code. The
 * argument-list constructor preselects args[0]; on OK it puts the index at the front of the list
 * and runs command 46 through MainControl. cellMode must be set before buildUi, which uses it for
 * the title, the labels and whether to guess a default. extraAction sets SelectionState active
 * again only for cell-mode dialogs.
 */
package app.zalrodor;

import emo.doors.CellRange;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.view.state.SelectionState;
import app.ui.CommonMetrics;
import layout.metrics.IconMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

/**
 * 插入单元格对话框
 */
public class InsertCellsDialog extends EDialog implements ActionListener {

    private Workbook2 controller;
    private EButtonGroup optionGroup;
    /**
     * This static field is shared by all instances; it is passed to init and replaced by init's
     * result each time a dialog is built.
     */
    private static int lastDialogHandle;

    private List args;

    private MainControl sheetCommands;

    private boolean cellMode;

    public InsertCellsDialog(Frame frame, Workbook2 controller) {
        super(frame, true);
        this.controller = controller;
        this.buildUi();

        show();
    }

    public InsertCellsDialog(Frame frame, boolean modal, List args, MainControl sheetCommands) {
        super(frame, modal);
        // This is set before buildUi, so the cell-mode title and labels are used and the
        // sheet-based guess is skipped; that also keeps the null controller from being read.
        cellMode = true;
        buildUi();
        this.args = args;
        this.sheetCommands = sheetCommands;
        if (args != null) {
            Object obj = args.get(0);
            if (obj != null) {
                int para = (Integer) obj;
                // Values outside 0..3 leave the initial selection in place.
                if (para >= 0 && para <= 3) {
                    optionGroup.setSelectIndex(para);
                }
            }
        }

        show();
    }

    private void buildUi() {
        this.setTitle(cellMode ? "插入单元格" : "插入");

        int width = CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 + CommonMetrics.THIN_BORDER + CommonMetrics.LINE_OFFSET;
        ETitle title = new ETitle("插入", width);
        title.added(this.panel, 0, 0);

        // The label follows the sheet's writing direction; without a controller, the rightward
        // text is shown.
        ERadioButton shiftRight = new ERadioButton(controller == null ? " 活动单元格右移(I)" : (controller.getSheet().isRightToLeft() ? " 活动单元格左移(I)" : " 活动单元格右移(I)"), false, 'I');
        shiftRight.added(this.panel, IconMetrics.LEFT_MARGIN, CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);
        if (controller != null && controller.isShiftDisabled()) {
            shiftRight.setEnabled(false);
        }

        ERadioButton shiftDown = new ERadioButton(" 活动单元格下移(D)", true, 'D');
        shiftDown.added(this.panel, IconMetrics.LEFT_MARGIN, 2 * CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);
        if (controller != null && controller.isShiftDisabled()) {
            shiftDown.setEnabled(false);
        }

        ERadioButton insertRow = new ERadioButton(this.cellMode ? " 整行插入(R)" : " 整行(R)", false, 'R');
        insertRow.added(this.panel, IconMetrics.LEFT_MARGIN, 3 * CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);

        ERadioButton insertColumn = new ERadioButton(this.cellMode ? " 整列插入(C)" : " 整列(C)", false, 'C');
        insertColumn.added(this.panel, IconMetrics.LEFT_MARGIN, 4 * CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);

        optionGroup = new EButtonGroup(new ERadioButton[]{shiftRight, shiftDown, insertRow, insertColumn}, this, null);

        int buttonTop = 5 * CommonMetrics.ROW_SPACING_A + CommonMetrics.TAB_GAP + IconMetrics.TOP_MARGIN;
        // The width grows to fit the wider of the two shift labels plus a thin border and a
        // DPI-scaled gap, and it is fixed before the buttons are centred on it.
        width = Math.max(width, Math.max(shiftRight.getWidth(), shiftDown.getWidth()) + CommonMetrics.THIN_BORDER + UIConstants.DPIAdjust(20));
        ok = new EButton("确定", this.panel, (width - CommonMetrics.THIN_BORDER) / 2 - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonTop, this);
        cancel = new EButton("取消", this.panel, (width + CommonMetrics.THIN_BORDER) / 2, buttonTop, this);

        // A default is guessed only on the controller path: with shifting disabled, between whole
        // row and whole column; otherwise between the two shifts.
        if (!this.cellMode) {
            if (controller != null && controller.isShiftDisabled()) {
                optionGroup.setSelectIndex(this.defaultInsertOption());
            } else {
                optionGroup.setSelectIndex(this.defaultShiftOption());
            }
        }

        ok.addActionListener(this);
        lastDialogHandle = this.init(lastDialogHandle, width, buttonTop + CommonMetrics.ICON_SIZE_SMALL + 3);
    }

    /**
     * Returns 0 or 1; a missing sheet or an empty selection gives 1.
     */
    private int defaultShiftOption() {
        AuthorInfo book = controller.getSheet();
        if (book == null) {
            return 1;
        }
        Vector selections = book.getSelections();
        if (selections == null || selections.size() <= 0) {
            return 1;
        }
        CellRange range = (CellRange) selections.get(0);
        int blockStart = range.getStartColumn();
        int blockEnd = range.getEndColumn();
        int blockLeft = range.getStartRow();
        int blockRight = range.getEndRow();
        boolean hasRightCells = false;
        boolean hasBottomCells = false;
        boolean hasCellsInside = false;

        // 1048575 为最大行号，16383 为最大列号
        if (blockRight < 1048575) {
            // Calls getCell with end row + 1 for each selected column; this result is
            // hasRightCells.
            for (int r = blockStart; r <= blockEnd; ++r) {
                if (book.getCell(blockRight + 1, r) != null) {
                    hasRightCells = true;
                    break;
                }
            }
        }
        if (blockEnd < 16383) {
            // Calls getCell for each selected row with end column + 1; this result is
            // hasBottomCells.
            for (int c = blockLeft; c <= blockRight; ++c) {
                if (book.getCell(c, blockEnd + 1) != null) {
                    hasBottomCells = true;
                    break;
                }
            }
        }
        // Scans every cell of the block, and both loops stop at the first non-null cell.
        for (int r = blockStart; r <= blockEnd && !hasCellsInside; ++r) {
            for (int c = blockLeft; c <= blockRight; ++c) {
                if (book.getCell(c, r) != null) {
                    hasCellsInside = true;
                    break;
                }
            }
        }
        // height is the column span and width is the row span, each computed as end minus start.
        int height = blockEnd - blockStart;
        int width = blockRight - blockLeft;
        if (hasBottomCells) {
            if (width > height) {
                return 0;
            }
            // Example: columns 0..3 and rows 0..1, with a cell found past the end column. width 1
            // is not greater than height 3, so an empty block with no hit on the other probe gives
            // 0, and anything else gives 1.
            return !hasCellsInside && !hasRightCells ? 0 : 1;
        }
        if (width > height) {
            // Example: rows 0..4 by columns 0..1 with no cell past the end column. width 4 is
            // greater than height 1, so an empty block gives 1 and a block with content gives 0.
            return !hasCellsInside ? 1 : 0;
        }
        return 1;
    }

    /**
     * Uses the same probes and branches as defaultShiftOption, with 3 in place of 0 and 2 in place
     * of 1; a missing sheet or an empty selection gives 2.
     */
    private int defaultInsertOption() {
        AuthorInfo book = controller.getSheet();
        if (book == null) {
            return 2;
        }
        Vector selections = book.getSelections();
        if (selections == null || selections.size() <= 0) {
            return 2;
        }
        CellRange range = (CellRange) selections.get(0);
        int blockStart = range.getStartColumn();
        int blockEnd = range.getEndColumn();
        int blockLeft = range.getStartRow();
        int blockRight = range.getEndRow();
        boolean hasRightCells = false;
        boolean hasBottomCells = false;
        boolean hasCellsInside = false;
        // 1048575 为最大行号，16383 为最大列号
        if (blockRight < 1048575) {
            for (int r = blockStart; r <= blockEnd; ++r) {
                if (book.getCell(blockRight + 1, r) != null) {
                    hasRightCells = true;
                    break;
                }
            }
        }
        if (blockEnd < 16383) {
            for (int c = blockLeft; c <= blockRight; ++c) {
                if (book.getCell(c, blockEnd + 1) != null) {
                    hasBottomCells = true;
                    break;
                }
            }
        }
        for (int r = blockStart; r <= blockEnd && !hasCellsInside; ++r) {
            for (int c = blockLeft; c <= blockRight; ++c) {
                if (book.getCell(c, r) != null) {
                    hasCellsInside = true;
                    break;
                }
            }
        }

        int height = blockEnd - blockStart;
        int width = blockRight - blockLeft;
        if (hasBottomCells) {
            if (width > height) {
                return 3;
            }
            return !hasCellsInside && !hasRightCells ? 3 : 2;
        }
        if (width > height) {
            return !hasCellsInside ? 2 : 3;
        }
        return 2;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int option = optionGroup.getSelectIndex();
        // The index is read before close() so it matches the option shown at the click.
        close();

        if (!cellMode) {
            AuthorInfo authorInfo = controller.getSheet();
            // If the sheet has no selections, nothing is inserted.
            if (authorInfo.getSelections().size() <= 0) {
                return;
            }
            if (option == 0) {
                // Indices 0, 1 and 2 map to insertCells codes 8, 6 and 2; any other index falls
                // through to 4.
                controller.insertCells(8);
            } else if (option == 1) {
                controller.insertCells(6);
            } else if (option == 2) {
                controller.insertCells(2);
            } else {
                controller.insertCells(4);
            }
        } else {
            if (args == null) {
                args = new Vector();
            }
            // A null list is first replaced by a new Vector; the option is then placed ahead of
            // any existing arguments before command 46 runs.
            args.add(0, option);
            sheetCommands.execute(args, 46, 0);
        }
    }

    @Override
    protected void extraAction() {
        if (this.cellMode) {
            SelectionState.setActive(true);
        }
    }
}
