/*
 * Undo step for the last count records of item type 20 in model 0: the constructor captures them,
 * undo removes each from the workbook and the review controller, and redo puts them back under the
 * same keys.
 */
package app.sheet.edit;

import emo.doors.undo.UndoBase;

import app.model.data.RevisionRecord;
import app.core.model.Workbook2;

/**
 * 固定数量修订记录的撤销动作
 * <p>
 * 撤销时移除最后 n 条修订记录，重做时重新加入
 */
public class FixedRowBlockAction extends UndoBase {
	Workbook2 sheet;
	int count;
	RevisionRecord[] rowCells;

	/**
	 * 记录最后n条修订
	 *
	 * @param workbook 工作簿
	 * @param count    记录数
	 */
	public FixedRowBlockAction(Workbook2 workbook, int count) {
		this.count = count;
		this.sheet = workbook;
		this.rowCells = new RevisionRecord[this.count];
		loadRows();
	}

	/**
	 * 读取最后n条修订记录
	 */
	private void loadRows() {
		// With 8 records and count 3, indices 5, 6 and 7 are read in order; fewer records than
		// count, or none, leave every slot null.
		int total = this.sheet.getModel(0).getCount(20);
		int length = this.rowCells.length;
		if ((total > 0) && (total >= length))
			for (int i = 0; i < length; i++) {
				this.rowCells[i] = ((RevisionRecord)this.sheet.getItem(0, 20, total - length + i));
			}
	}

	/**
	 * 移除这些修订记录
	 * @return 是否成功
	 */
	@Override
	public boolean undo() {
		if (!super.undo())
			return false;
		ReviewController controller = (ReviewController)this.sheet.getController(19);
		int i;
		for (i = 0; i < this.count; i++) {
			this.sheet.putItem(0, 20, this.rowCells[i].getKey(), null);
			ReviewController.removeRecord(this.sheet, this.rowCells[i]);
		}
		// The refresh runs once after all records are removed, and only if controller 19 exists.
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
			// Only records the controller reports as displayed are added back to its list.
			if ((controller != null) && ReviewController.isDisplayed(this.rowCells[i], this.sheet))
				controller.addRecord(this.rowCells[i]);
		}
		return true;
	}

	@Override
	public void clear() {
		this.sheet = null;
		this.rowCells = null;
	}
}
