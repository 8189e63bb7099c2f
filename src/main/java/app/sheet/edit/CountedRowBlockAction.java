/*
 * Undo step that captures the last count records of item type 20 in model 0 when built, removes
 * them on undo and restores them on redo.
 */
package app.sheet.edit;

import emo.doors.undo.UndoBase;

import app.model.data.RevisionRecord;
import app.core.model.Workbook2;

/**
 * 记数修订记录的撤销动作
 * <p>
 * 撤销时移除最后 n 条修订记录，重做时重新加入
 */
public class CountedRowBlockAction extends UndoBase {
	Workbook2 sheet;
	int count;
	RevisionRecord[] rowCells;

	public CountedRowBlockAction(Workbook2 workbook, int count) {
		this.sheet = workbook;
		this.count = count;
		this.rowCells = new RevisionRecord[this.count];
		loadRows();
	}

	/**
	 * 读取最后n条修订记录
	 */
	private void loadRows() {
		// With 10 records and count 3, indices 7, 8 and 9 are read in order; with fewer records
		// than count, or none, nothing is read and every slot stays null.
		int total = this.sheet.getModel(0).getCount(20);
		int length = this.rowCells.length;
		if ((total > 0) && (total >= length))
			for (int i = 0; i < length; i++)
				this.rowCells[i] = ((RevisionRecord)this.sheet.getItem(0, 20, total - length + i));
		else
			return;
	}

	/**
	 * 移除这些修订记录
	 * @return 是否成功
	 */
	@Override
	public boolean undo() {
		if (!super.undo())
			return false;
		int i = 0;
		for (i = 0; i < this.count; i++) {
			// Each record leaves the workbook by its key and then the review data; the view is
			// refreshed once, after the loop.
			this.sheet.putItem(0, 20, this.rowCells[i].getKey(), null);
			ReviewController.removeRecord(this.sheet, this.rowCells[i]);
		}
		ReviewController controller = (ReviewController)this.sheet.getController(19);
		if (controller != null)
			controller.refresh();
		return true;
	}

	/**
	 * 重新加入这些修订记录
	 * @return 是否成功
	 */
	@Override
	public boolean redo() {
		if (!super.redo())
			return false;
		ReviewController controller = (ReviewController)this.sheet.getController(19);
		for (int i = 0; i < this.count; i++) {
			this.sheet.putItem(0, 20, this.rowCells[i].getKey(), this.rowCells[i]);
			// Records return under the same keys; the controller lists only the ones it reports as
			// displayed.
			if ((controller != null) && ReviewController.isDisplayed(this.rowCells[i], this.sheet))
				controller.addRecord(this.rowCells[i]);
		}
		return true;
	}

	@Override
	public void clear() {
		this.rowCells = null;
	}
}
