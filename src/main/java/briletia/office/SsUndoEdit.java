package briletia.office;

import java.util.Hashtable;

import briletia.interfaces.IEdit;

/**
 * 表格组件的Undo编辑：改动者、附加数据、是否已撤消（表格的网页编辑器不在本程序中）。
 */
public class SsUndoEdit implements IEdit {

	private final String uid;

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
