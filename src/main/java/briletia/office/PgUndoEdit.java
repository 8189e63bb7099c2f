/*
 * Carries one undo/redo step for interop editing as a serializable value: a type code, a UUID
 * string shared by the steps of one button action, and a Hashtable of named values. The first
 * constructor caches the first slide and shape ids from the table's int arrays; the second takes
 * them directly. Every other accessor reads the table on each call and returns -1, false or null
 * when a key is missing.
 */
package briletia.office;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import briletia.interfaces.IEdit;

/**
 * 用于表示互操作用到的撤销重做的类
 */
public class PgUndoEdit implements IEdit, Serializable {
	/**
	 * 操作类型
	 */
	private int type;

	/**
	 * 用于标记操作属于哪个按钮操作
	 */
	private String UUID;

	/**
	 * 图形id
	 */
	private int solidObjectID = -1;

	/**
	 * 当前幻灯片id
	 */
	private int slideID = -1;

	/**
	 * 存放撤销重做相关类型的Hashtable实例
	 */
	private Hashtable data;

	/**
	 * Starts false in both constructors and changes only through setHasDone.
	 */
	private boolean hasDone;

	/**
	 * 带参构造函数
	 *
	 * @param type
	 *            操作类型
	 * @param data
	 *            Hashtable实例代表操作
	 * @param UUID
	 *            按钮操作
	 */
	public PgUndoEdit(int type, Hashtable data, String UUID) {
		this.type = type;
		this.data = data;
		this.UUID = UUID;
		this.hasDone = false;
		// data must be non-null here and the id entries must be int[]; e.g. slideIds {7, 9} caches
		// 7, while an empty array leaves -1.
		Object slideIds = data.get("slideIds");
		Object shapeIds = data.get("shapeIds");
		if (slideIds != null) {
			int[] id = (int[]) slideIds;
			if (id.length > 0) {
				this.slideID = id[0];
			}
		}
		if (shapeIds != null) {
			int[] id = (int[]) shapeIds;
			if (id.length > 0) {
				this.solidObjectID = id[0];
			}
		}
	}

	/**
	 * 带参构造函数
	 *
	 * @param type
	 *            操作类型
	 * @param data
	 *            Hashtable实例代表操作
	 * @param UUID
	 *            按钮操作
	 * @param solidObjectID
	 *            图形ID
	 * @param slideID
	 *            幻灯片ID
	 */
	public PgUndoEdit(int type, Hashtable data, String UUID, int solidObjectID,
			int slideID) {
		this.type = type;
		this.data = data;
		this.UUID = UUID;
		this.hasDone = false;
		// The ids are taken as given and need not match the slideIds and shapeIds held in data.
		this.solidObjectID = solidObjectID;
		this.slideID = slideID;
	}

	/**
	 * 获取图形ID
	 *
	 * @return solidObjectID
	 */
	public int getSolidObjectID() {
		return solidObjectID;
	}

	/**
	 * 设置图形ID
	 *
	 * @param solidObjectID
	 *            图形ID
	 */
	public void setSolidObjectID(int solidObjectID) {
		this.solidObjectID = solidObjectID;
	}

	/**
	 * 获取幻灯片ID
	 *
	 * @return slideID
	 */
	public int getSlideID() {
		return slideID;
	}

	/**
	 * 设置幻灯片ID
	 *
	 * @param slideID
	 *            幻灯片ID
	 */
	public void setSlideID(int slideID) {
		this.slideID = slideID;
	}

	/**
	 * 获取是否已做操作
	 *
	 * @return hasDone 是否已做操作
	 */
	public boolean isHasDone() {
		return hasDone;
	}

	/**
	 * 设置是否已做操作
	 *
	 * @param hasDone
	 *            是否已做操作
	 */
	public void setHasDone(boolean hasDone) {
		this.hasDone = hasDone;
	}

	public int getEditType() {
		return this.type;
	}

	public Hashtable getData() {
		return this.data;
	}

	public String getUID() {
		return this.UUID;
	}

	/**
	 * No offset is kept; always returns null.
	 */
	public Long getOffset() {
		return null;
	}

	/**
	 * Read from the table on each call, so they may differ from the cached slideID and
	 * solidObjectID once the setters are used.
	 */
	public int[] getSlideIds() {
		return (int[]) data.get("slideIds");
	}

	public int[] getShapeIds() {
		return (int[]) data.get("shapeIds");
	}

	public long[] getUndoArray() {
		return (long[]) data.get("undoSelect");
	}

	public long[] getRedoArray() {
		return (long[]) data.get("redoSelect");
	}

	/**
	 * Hashtable cannot hold null values, so containsKey suffices before unboxing; a stored -1
	 * cannot be told apart from a missing key.
	 */
	public int getLastShapeId() {
		return data.containsKey("lastShapeId") ? ((Integer) data
				.get("lastShapeId")).intValue() : -1;
	}

	/**
	 * 表示操作的方法号，用来区分操作内容的
	 * 
	 * @return method id
	 */
	public int getMethodId() {
		if (!data.containsKey("method"))
			return -1;
		return ((Integer) data.get("method")).intValue();
	}

	/**
	 * 操作值：操作。
	 * 
	 * @return op id
	 */
	public int getOperation() {
		if (!data.containsKey("operation"))
			return -1;
		return ((Integer) data.get("operation")).intValue();
	}

	/**
	 * 操作值：产生焦点的View的种类
	 */
	public int getFocusViewType() {
		if (!data.containsKey("focus"))
			return -1;
		return ((Integer) data.get("focus")).intValue();
	}

	/**
	 * 操作值：undo动作前选择的种类
	 * 
	 * @return undo 动作前选择的种类
	 */
	public int getUndoSelectType() {
		if (!data.containsKey("undoSType"))
			return -1;
		return ((Integer) data.get("undoSType")).intValue();
	}

	/**
	 * 操作值：redo动作后选择的种类
	 * 
	 * @return redo 动作后选择的种类
	 */
	public int getRedoSelectType() {
		if (!data.containsKey("redoSType"))
			return -1;
		return ((Integer) data.get("redoSType")).intValue();
	}

	/**
	 * Looks up an Integer key while the accessors use String keys, so e.g. containData(5) matches
	 * only an entry stored under Integer 5; it returns false after dispose.
	 */
	public boolean containData(int key) {
		return (data != null && data.containsKey(Integer.valueOf(key))) ? true
				: false;
	}

	/**
	 * Clears the caller's own table, since the constructors keep the reference; afterwards every
	 * table accessor except containData throws NullPointerException.
	 */
	public void dispose() {
		if (data != null) {
			data.clear();
			data = null;
		}
	}

	/**
	 * @return the isCrop
	 */
	public boolean isCrop() {
		// A stored value must be a Boolean or the cast fails.
		return data.get("isCrop") == null ? false
				: (Boolean) data.get("isCrop");
	}

	/**
	 * @return the startRow
	 */
	public int getStartRow() {
		// Position values must be Integer; a missing key gives -1.
		return data.get("startRow") == null ? -1 : (Integer) data
				.get("startRow");
	}

	/**
	 * @return the startCol
	 */
	public int getStartCol() {
		return data.get("startCol") == null ? -1 : (Integer) data
				.get("startCol");
	}

	/**
	 * @return the endRow
	 */
	public int getEndRow() {
		return data.get("endRow") == null ? -1 : (Integer) data.get("endRow");
	}

	/**
	 * @return the endCol
	 */
	public int getEndCol() {
		return data.get("endCol") == null ? -1 : (Integer) data.get("endCol");
	}

	/**
	 * Returns the stored Integer rather than a boolean, with -1 when absent.
	 */
	public int isBlink() {
		return data.get("isBlink") == null ? -1 : (Integer) data.get("isBlink");
	}

	public int rowCount() {
		return data.get("rowCount") == null ? -1
				: (Integer) data.get("rowCount");
	}

	public int colCount() {
		return data.get("colCount") == null ? -1
				: (Integer) data.get("colCount");
	}

	/**
	 * @return the isBeforeMerge
	 */
	public boolean isBeforeMerge() {
		return data.get("isBeforeMerge") == null ? false
				: (Boolean) data.get("isBeforeMerge");
	}

	/**
	 * The _A pair and the offsets follow the same rule: an Integer, or -1 when missing.
	 */
	public int changeStart_A() {
		return data.get("changeStart_A") == null ? -1
				: (Integer) data.get("changeStart_A");
	}

	public int changeEnd_A() {
		return data.get("changeEnd_A") == null ? -1
				: (Integer) data.get("changeEnd_A");
	}

	public int startOffset() {
		return data.get("startOffset") == null ? -1
				: (Integer) data.get("startOffset");
	}

	public int endOffset() {
		return data.get("endOffset") == null ? -1
				: (Integer) data.get("endOffset");
	}

	/**
	 * List entries come back as stored, or null when absent.
	 */
	public ArrayList cellArray() {
		return data.get("cellArray") == null ? null : (ArrayList) data
				.get("cellArray");
	}

	public ArrayList offsetArray() {
		return data.get("offsetArray") == null ? null : (ArrayList) data
				.get("offsetArray");
	}

	public ArrayList cellArray_A() {
		return data.get("cellArray_A") == null ? null : (ArrayList) data
				.get("cellArray_A");
	}

	public ArrayList offsetArray_A() {
		return data.get("offsetArray_A") == null ? null : (ArrayList) data
				.get("offsetArray_A");
	}

	public ArrayList cellStarts() {
		return data.get("cellStarts") == null ? null : (ArrayList) data
				.get("cellStarts");
	}

	public ArrayList cellEnds() {
		return data.get("cellEnds") == null ? null : (ArrayList) data
				.get("cellEnds");
	}
}
