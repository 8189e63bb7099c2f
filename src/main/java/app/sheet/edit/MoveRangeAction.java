/*
 * Undo step for one review record of a range move. Undo removes the record from model 0, moves the
 * cells back through the controller while ReviewController.restoring is set, then drops the record
 * from the review list and refreshes. Redo stores the record under its key again, repeats the
 * move, and lists the record if it is displayed. Two actions move cells: "移动范围" for a range and
 * "移动电子表格文档" for a whole sheet; any other action moves none.
 */
package app.sheet.edit;

import emo.doors.CellBounds;
import emo.doors.undo.UndoBase;

import app.model.data.RevisionRecord;
import app.core.model.Workbook2;

/**
 * 移动范围
 */
public class MoveRangeAction extends UndoBase {
	private Workbook2 sheet;
	private RevisionRecord record;

	public MoveRangeAction(Workbook2 workbook, RevisionRecord record) {
		this.sheet = workbook;
		this.record = record;
	}

	/**
	 * 撤销范围区域的移动
	 *
	 * @return 是否成功
	 */
	@Override
	public boolean undo() {
		if (!super.undo())
			return false;
		ReviewController controller = (ReviewController)this.sheet.getController(19);
		// Set only around the moves below, and cleared before removeRecord runs.
		ReviewController.restoring = true;
		this.sheet.getModel(0).setItem(20, this.record.getKey(), null);
		String action = this.record.getAction();
		if (action.equals("移动范围")) {
			int sourceSheet = this.record.getSourceSheet();
			int targetSheet = this.record.getTargetSheet();
			CellBounds sourceBounds = this.record.getSourceBounds();
			CellBounds targetBounds = this.record.getTargetBounds();
			int startRow = sourceBounds.getStartRow();
			int startCol = sourceBounds.getStartColumn();
			int endRow = sourceBounds.getEndRow();
			int endCol = sourceBounds.getEndColumn();
			// Size comes from the source bounds, e.g. rows 2-4, columns 1-2 give rows 3 and cols
			// 2; moveArea gets the target's top-left first and the source's top-left last.
			int rows = endRow - startRow + 1;
			int cols = endCol - startCol + 1;
			int targetRow = targetBounds.getStartRow();
			int targetCol = targetBounds.getStartColumn();
			// A target sheet of -1 is handled as a move within one sheet.
			if ((targetSheet == -1) || (sourceSheet == targetSheet))
				controller.moveArea(targetRow, targetCol, rows, cols, startRow, startCol);
			else
				controller.moveAreaBetween(sourceSheet, targetSheet, targetRow, targetCol, rows, cols, startRow, startCol);
		} else if (action.equals("移动电子表格文档")) {
			int sheetIndex = this.record.getSourceSheet();
			// Moves a block of 1048576 rows by 16384 columns from 0,0 to 0,0, with the source
			// sheet index passed as both sheets.
			controller.moveAreaBetween(sheetIndex, sheetIndex, 0, 0, 1048576, 16384, 0, 0);
		}
		ReviewController.restoring = false;
		ReviewController.removeRecord(this.sheet, this.record);
		controller.refresh();
		return true;
	}

	/**
	 * 重做范围区域的移动
	 *
	 * @return 是否成功
	 */
	@Override
	public boolean redo() {
		if (!super.redo())
			return false;
		ReviewController controller = (ReviewController)this.sheet.getController(19);
		this.sheet.getModel(0).setItem(20, this.record.getKey(), this.record);
		String action = this.record.getAction();
		if (action.equals("移动范围")) {
			int sourceSheet = this.record.getSourceSheet();
			int targetSheet = this.record.getTargetSheet();
			CellBounds sourceBounds = this.record.getSourceBounds();
			CellBounds targetBounds = this.record.getTargetBounds();
			// Redo swaps the two corners passed to moveArea and takes the size from the target
			// bounds instead of the source bounds.
			int startRow = targetBounds.getStartRow();
			int startCol = targetBounds.getStartColumn();
			int endRow = targetBounds.getEndRow();
			int endCol = targetBounds.getEndColumn();
			int rows = endRow - startRow + 1;
			int cols = endCol - startCol + 1;
			int targetRow = sourceBounds.getStartRow();
			int targetCol = sourceBounds.getStartColumn();
			if ((targetSheet == -1) || (sourceSheet == targetSheet))
				controller.moveArea(targetRow, targetCol, rows, cols, startRow, startCol);
			else
				controller.moveAreaBetween(targetSheet, sourceSheet, targetRow, targetCol, rows, cols, startRow, startCol);
		} else if (action.equals("移动电子表格文档")) {
			int sheetIndex = this.record.getTargetSheet();
			// For a whole-sheet move, redo uses the target sheet index where undo used the source
			// index.
			controller.moveAreaBetween(sheetIndex, sheetIndex, 0, 0, 1048576, 16384, 0, 0);
		}
		if (ReviewController.isDisplayed(this.record, this.sheet))
			controller.addRecord(this.record);
		return true;
	}

	@Override
	public void clear() {
		this.record = null;
	}
}
