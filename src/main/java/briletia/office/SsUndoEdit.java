/*
 * Undo edit holding a fixed author id, a mutable data table and an undone flag.
 */
package briletia.office;

import java.util.Hashtable;

import briletia.interfaces.IEdit;

/**
 * Undo edit of the spreadsheet component: who changed it, attached data, whether undone (the spreadsheet web editor is not in this program).
 */
public class SsUndoEdit implements IEdit {

	private final String uid;

	/**
	 * getData returns this table itself, so changes made by callers stick; dispose empties it but
	 * keeps uid and hasDone.
	 */
	private final Hashtable data = new Hashtable();

	private boolean hasDone;

	public SsUndoEdit(String uid) {
		this.uid = uid;
	}

	public boolean isHasDone() {
		return hasDone;
	}

	public void setHasDone(boolean hasDone) {
		this.hasDone = hasDone;
	}

	public String getUID() {
		return uid;
	}

	public Hashtable getData() {
		return data;
	}

	public void dispose() {
		data.clear();
	}
}
