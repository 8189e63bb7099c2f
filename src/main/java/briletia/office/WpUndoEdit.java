/*
 * Holds one word-processing undo record: a change type, a source UID, start and end offsets, an
 * optional Changeset, a redo flag, a core UndoEntry and a free data table. The offset getter
 * prefers a value derived from the attached entry, and dispose does nothing.
 */
package briletia.office;

import emo.doors.undo.UndoEntry;

import java.util.Hashtable;

import briletia.interfaces.IEdit;
import briletia.office.wp.WPEditUtil;
import briletia.office.wp.cooporation.Changeset;

/**
 * 文字处理组件的Undo编辑
 *
 */
public class WpUndoEdit implements IEdit {

	/**附加数据*/
	private Hashtable data;
	//文字在整个文档中的起始位置
	private Long offset;
	//文字在整个文档中的结束位置
	private Long endOffset;
	//改动来源
	private String UUID;
	//改动类型
	private int type;
	//改动描述
	private Changeset cs;
	//是否重做
	private boolean isRedo;

	/**
	 * 构造函数。
	 */
	public WpUndoEdit(int type, String UUID, Long offset, Long endOffset) {
		this.type=type;
		this.UUID=UUID;
		this.offset=offset;
		this.endOffset=endOffset;
		data=new Hashtable();
	}

	/** 是否重做
	 */
	public boolean isRedo() {
		return isRedo;
	}

	public void setRedo(boolean redo) {
		isRedo = redo;
	}

	public Changeset getCs() {
		return cs;
	}

	public void setCs(Changeset cs) {
		this.cs = cs;
	}

	public void setType(int type) {
		this.type=type;
	}

	/**
	 * Set separately from the constructor; while it is unset, getOffset depends on what WPEditUtil
	 * returns for it.
	 */
	private UndoEntry eioEdit;
	
	public int getEditType() {
		return type;
	}
	public Hashtable getData() {
		return data;
	}
	public void dispose() {
		
	}
	public String getUID(){
		return UUID;
	}
	public void setUID(String UUID){
		this.UUID = UUID;
	}
	public Long getOffset(){
		// When WPEditUtil derives values from the entry, the first of them is used; otherwise the
		// offset stored through the constructor or setOffset is returned.
		long[] values = WPEditUtil.getOffsetAndLen(eioEdit);
		if(values!=null)
			return values[0];
		return this.offset;
	}
	public Long getEndOffset(){
		return endOffset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public void setEndOffset(Long endOffset) {
		this.endOffset = endOffset;
	}

	public UndoEntry getEioEdit() {
		return eioEdit;
	}

	public void setEioEdit(UndoEntry eioEdit) {
		this.eioEdit = eioEdit;
	}

    @Override
    public String toString() {
        // Prints the stored offset, which can differ from what getOffset returns.
        StringBuilder sb = new StringBuilder("WpUndoEdit{");
        sb.append("offset=").append(offset);
        sb.append(", endOffset=").append(endOffset);
        sb.append('}');
        return sb.toString();
    }
}
