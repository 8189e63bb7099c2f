/*
 * Asks how to delete the selected cells, offering four radio options in this order: shift left,
 * shift up, whole row, whole column. The Workbook2 constructor maps the chosen index to a
 * deleteCells code when OK is pressed. The other constructor takes an argument list and a
 * MainControl and preselects the index held in args[0]; on OK it puts the index at the front of
 * the list and runs command 47. buildUi must run after cellMode is set, because it picks the title
 * and labels from that flag. When the sheet has a range or table selected, the initial option is
 * guessed by probing cells just past the selection.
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
import app.ui.CommonMetrics;
import layout.metrics.IconMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

/**
 * 删除单元格对话框.
 */
public class DeleteCellsDialog extends EDialog implements ActionListener {

    private EButtonGroup optionGroup;
    /**
     * This static field is shared by all instances; it is passed to init and replaced by init's
     * result each time a dialog is built.
     */
    private static int lastDialogHandle;

    /**
     * Element 0 is read as the option to preselect, and the chosen option is later inserted in
     * front of the existing elements.
     */
    private List args;

    private MainControl sheetCommands;

    private Workbook2 controller;

    private boolean cellMode;

    public DeleteCellsDialog(Workbook2 controller, Frame frame, boolean flag) {
        super(frame, flag);
        this.controller = controller;
        this.buildUi();

        this.show();
    }

    public DeleteCellsDialog(Frame frame, boolean flag, List args, MainControl sheetCommands) {
        super(frame, flag);
        // This is set before buildUi so the title and row/column labels use the cell-mode text;
        // controller stays null here, so no option is guessed from the sheet.
        cellMode = true;
        this.buildUi();
        this.args = args;
        this.sheetCommands = sheetCommands;
        if (args != null) {
            Object obj = args.get(0);
            if (obj != null) {
                int mode = (Integer) obj;
                // Values outside 0..3 are ignored, and the group keeps its initial selection.
                if (mode >= 0 && mode <= 3)
                    optionGroup.setSelectIndex(mode);
            }
        }

        this.show();
    }

    private void buildUi() {
        this.setTitle(this.cellMode ? "删除单元格" : "删除");


        // The content width is two toolbar buttons plus a thin border and a DPI-scaled gap; the
        // title and both buttons are laid out on it.
        int width = CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 + CommonMetrics.THIN_BORDER + UIConstants.DPIAdjust(20);
        ETitle title = new ETitle("删除", width);
        title.added(this.panel, 0, 0);

        // On a right-to-left sheet the first label describes a rightward shift; without a
        // controller, the left-shift text is used.
        ERadioButton shiftLeft = new ERadioButton(controller == null ? " 右侧单元格左移(L)" : (controller.getSheet().isRightToLeft() ? " 左侧单元格右移(L)" : " 右侧单元格左移(L)"), true, 'L');
        shiftLeft.added(this.panel, IconMetrics.LEFT_MARGIN, CommonMetrics.ITEM_SPACING + IconMetrics.TOP_MARGIN);
        // When the controller reports that shifting is disabled, both shift options are greyed
        // out, and the guess below chooses between row and column deletion instead.
        if (controller != null && controller.isShiftDisabled()) {
            shiftLeft.setEnabled(false);
        }

        ERadioButton shiftUp = new ERadioButton(" 下方单元格上移(U)", false, 'U');
        shiftUp.added(this.panel, IconMetrics.LEFT_MARGIN, CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);
        if (controller != null && controller.isShiftDisabled()) {
            shiftUp.setEnabled(false);
        }

        ERadioButton deleteRow = new ERadioButton(this.cellMode ? " 删除整行(R)" : " 整行(R)", false, 'R');
        deleteRow.added(this.panel, IconMetrics.LEFT_MARGIN, CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);

        ERadioButton deleteCol = new ERadioButton(this.cellMode ? " 删除整列(C)" : " 整列(C)", false, 'C');
        deleteCol.added(this.panel, IconMetrics.LEFT_MARGIN, CommonMetrics.ITEM_SPACING + 3 * CommonMetrics.ROW_SPACING_A + IconMetrics.TOP_MARGIN);

        optionGroup = new EButtonGroup(new ERadioButton[]{shiftLeft, shiftUp, deleteRow, deleteCol}, this, null);

        int buttonTop = CommonMetrics.ITEM_SPACING + 4 * CommonMetrics.ROW_SPACING_A + CommonMetrics.TAB_GAP + IconMetrics.TOP_MARGIN + CommonMetrics.HALF_BORDER;
        // OK ends half a thin border left of the centre line, and Cancel starts half a thin border
        // right of it.
        ok = new EButton("确定", this.panel, (width - CommonMetrics.THIN_BORDER) / 2 - CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonTop, this);
        cancel = new EButton("取消", this.panel, (width + CommonMetrics.THIN_BORDER) / 2, buttonTop, this);

        AuthorInfo book = controller != null ? controller.getSheet() : null;

        // A default is guessed only when the sheet has a range or table selected; otherwise the
        // group keeps its initial selection.
        if (book != null && (book.isRangeSelected() || book.isTableSelected())) {
            if (controller.isShiftDisabled()) {
                optionGroup.setSelectIndex(this.defaultDeleteOption());
            } else {
                optionGroup.setSelectIndex(this.defaultShiftOption());
            }
        }

        ok.addActionListener(this);
        // The height covers the button row plus ICON_SIZE_SMALL and 3 more.
        DeleteCellsDialog.lastDialogHandle = this.init(DeleteCellsDialog.lastDialogHandle, width, buttonTop + CommonMetrics.ICON_SIZE_SMALL + 3);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int option = optionGroup.getSelectIndex();
        // The index is read before close() so it matches the option shown at the click.
        close();

        if (!cellMode) {
            AuthorInfo authorInfo = controller.getSheet();
            // If the sheet has no selections, nothing is deleted.
            if (authorInfo.getSelections().size() <= 0) {
                return;
            }
            if (option == 0) {
                // Options 0 to 3 map to deleteCells codes 9, 7, 3 and 5.
                controller.deleteCells(9);
            } else if (option == 1) {
                controller.deleteCells(7);
            } else if (option == 2) {
                controller.deleteCells(3);
            } else if (option == 3) {
                controller.deleteCells(5);
            }
        } else {
            if (args == null) {
                args = new Vector();
            }
            // Inserting at index 0 moves any earlier arguments one place to the right, so the
            // chosen option leads the list passed with command 47.
            args.add(0, option);
            sheetCommands.execute(args, 47, 0);
        }
    }

    /**
     * Returns 0 or 1, choosing between the two shift options by looking at cells next to the first
     * selection.
     */
    private int defaultShiftOption() {
        AuthorInfo book = controller.getSheet();
        if (book == null) {
            return 0;
        }
        Vector selections = book.getSelections();
        if (selections != null && selections.size() > 0) {
            CellRange range = (CellRange) selections.get(0);
            // The start and end columns go into blockStart and blockEnd, and the start and end
            // rows go into blockLeft and blockRight.
            int blockStart = range.getStartColumn();
            int blockEnd = range.getEndColumn();
            int blockLeft = range.getStartRow();
            int blockRight = range.getEndRow();
            boolean hasRightCells = false;
            boolean hasBottomCells = false;
            // 1048575 为最大行号，16383 为最大列号
            if (blockRight < 1048575) {
                // Calls getCell with end row + 1 for each selected column; the bound check above
                // keeps that row inside the sheet.
                for (int r = blockStart; r <= blockEnd; ++r) {
                    if (book.getCell(blockRight + 1, r) != null) {
                        hasRightCells = true;
                        break;
                    }
                }
            }
            if (blockEnd < 16383) {
                // Calls getCell for each selected row with end column + 1, guarded against the
                // last column in the same way.
                for (int c = blockLeft; c <= blockRight; ++c) {
                    if (book.getCell(c, blockEnd + 1) != null) {
                        hasBottomCells = true;
                        break;
                    }
                }
            }
            if (hasBottomCells) {
                if (hasRightCells) {
                    // When both probes find a cell, the longer side decides: rows 2..9 by columns
                    // 1..3 give a row span of 7, which is greater than 2, so the result is 0.
                    return blockRight - blockLeft > blockEnd - blockStart ? 0 : 1;
                }
                return 0;
            }
            if (hasRightCells) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Uses the same probes as defaultShiftOption but answers 3 or 2, so whole-column or whole-row
     * deletion is preselected when shifting is disabled.
     */
    private int defaultDeleteOption() {
        AuthorInfo book = controller.getSheet();
        if (book == null) {
            return 3;
        }
        Vector selections = book.getSelections();
        if (selections != null && selections.size() > 0) {
            CellRange range = (CellRange) selections.get(0);
            int blockStart = range.getStartColumn();
            int blockEnd = range.getEndColumn();
            int blockLeft = range.getStartRow();
            int blockRight = range.getEndRow();
            boolean hasRightCells = false;
            boolean hasBottomCells = false;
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
            if (hasBottomCells) {
                if (hasRightCells) {
                    // Rows 2..9 by columns 1..3 give a row span of 7, which is greater than 2, so
                    // the result is 3.
                    return blockRight - blockLeft > blockEnd - blockStart ? 3 : 2;
                }
                return 3;
            }
            if (hasRightCells) {
                return 2;
            }
            return 3;
        }
        return 3;
    }
}
