/*
 * Undo step for a NameTable rename that holds two names and swaps them on each undo or redo. It is
 * built after the new name is stored, so the constructor's oldName argument becomes the name
 * applied first and the table's current name the one restored after that.
 */
package app.dialog2;

import app.core.model.AuthorInfo;
import app.model.NameTable;
import emo.doors.edit.BaseEdit;

final class RenameUndoAction extends BaseEdit {

	private NameTable name;
	private String newName;
	private String oldName;
	private AuthorInfo info;

	public RenameUndoAction(NameTable name, String oldName, AuthorInfo info)
	{
		this.name = name;
		this.newName = oldName;
		this.info = info;
		this.oldName = name.getName(info.getId());
	}

	@Override
	public boolean undo()
	{
		if (!super.undo()) {
			return false;
		}
		swap();
		return true;
	}

	@Override
	public boolean redo()
	{
		if (!super.redo()) {
			return false;
		}
		swap();
		return true;
	}

	// Applies the stored name and keeps the replaced one for the next undo/redo.
	private void swap()
	{
		name.setName(info.getId(), newName);
		info.addFlags(4194304L);
		newName = oldName;
		oldName = name.getName(info.getId());
	}
}
