/*
 * Classifies undo entries, which may be trees of nested UndoableAction objects, as inserts,
 * removals, attribute, style or format changes, or table edits, and works out the document range
 * an entry touches. The public has methods answer yes or no, and the private get methods return
 * the matching entry. getOffsetAndLen combines both in a fixed priority: insert, then remove, then
 * change. No state is kept.
 */
package briletia.office.wp;

import emo.doors.undo.UndoableAction;
import emo.doors.undo.UndoEntry;

import core.table.model.edit.TableEdit;
import core.table.model.edit.TableInsertEdit;
import core.text.shape.edit.InsertObjectEdit;
import core.text.shape.edit.InsertShapeEdit;
import core.text.shape.edit.RemoveShapeEdit;
import core.text.shape.edit.ShapeEdit;
import core.text.content.edit.AttrChangeEdit;
import core.text.content.edit.FormatChangeEdit;
import core.text.content.edit.InsertContentEdit;
import core.text.content.edit.InsertTextEdit;
import core.text.content.edit.RemoveTextEdit;
import core.text.content.edit.StyleChangeEdit;

import java.util.Vector;

public class WPEditUtil {
	/**
	 * Searches depth first through nested actions and stops at the first insert found at any
	 * depth. A null entry or null child gives false for that branch.
	 */
	public static boolean hasInsert(UndoEntry edit) {
		if(edit == null) return false;
		if(isInsert(edit))
			return true;
		if(edit instanceof UndoableAction){
			Vector childEdits = ((UndoableAction)edit).getEdits();
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				if(hasInsert((UndoEntry)childEdits.get(i)))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches five insert edit classes, or any entry whose presentation name equals one of three
	 * fixed strings. A null entry fails every test and gives false.
	 */
	private static boolean isInsert(UndoEntry edit) {
		if(edit instanceof TableInsertEdit)
			return true;
		if(edit instanceof InsertTextEdit)
			return true;
		if(edit instanceof InsertContentEdit)
			return true;
		if(edit instanceof InsertShapeEdit)
			return true;
		if(edit instanceof InsertObjectEdit)
			return true;
		if(edit != null && "插入图片".equals(edit.getPresentationName()))
			return true;
		if(edit != null && "插入自选图形".equals(edit.getPresentationName()))
			return true;
		if(edit != null && "插入文本框".equals(edit.getPresentationName()))
			return true;
		return false;
	}
	
	public static boolean hasRemove(UndoEntry edit){
		if(edit == null) return false;
		if(isRemove(edit))
			return true;
		if(edit instanceof UndoableAction){
			Vector childEdits = ((UndoableAction)edit).getEdits();
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				if(hasRemove((UndoEntry)childEdits.get(i)))
					return true;
			}
		}
		return false;
	}
	/**
	 * Looks only at the entry and its direct children, while hasInsert and hasRemove recurse to
	 * any depth. hasTable below uses the same one-level search.
	 */
	public static boolean hasChangeAttr(UndoEntry edit) {
		if(edit == null) return false;
		if(isChangeAttr(edit))
			return true;
		if(edit instanceof UndoableAction){
			Vector childEdits = ((UndoableAction)edit).getEdits();
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				if(isChangeAttr((UndoEntry)childEdits.get(i)))
					return true;
			}
		}
		return false;
	}
	
	public static boolean hasTable(UndoEntry edit){
		if(edit == null) return false;
		if(isTableEdit(edit))
			return true;
		if(edit instanceof UndoableAction){
			Vector childEdits = ((UndoableAction)edit).getEdits();
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				if(isTableEdit((UndoEntry)childEdits.get(i)))
					return true;
			}
		}
		return false;
	}

	private static boolean isTableEdit(UndoEntry edit) {
		if(edit instanceof TableEdit)
			return true;
		return false;
	}
	
	private static boolean isChangeAttr(UndoEntry edit) {
		if(edit instanceof AttrChangeEdit)
			return true;
		else if(edit instanceof StyleChangeEdit)
			return true;
		else if(edit instanceof FormatChangeEdit)
			return true;
		return false;
	}

	private static boolean isRemove(UndoEntry edit) {
		if(edit instanceof RemoveTextEdit)
			return true;
		
		return false;
	}
	
	/**
	 * Insert wins over remove, and remove over change. For example, an action holding an insert
	 * with offset 10 and length 5 plus a later format change gives {10, 5}. Returns null, not an
	 * empty array, when no branch matches.
	 */
	public static long[] getOffsetAndLen(UndoEntry edit){
		long[] offsetAndLen = new long[2];
		if(hasInsert(edit)){
			UndoEntry insertEdit = getInsertEdit(edit);
			// Shape inserts report a length of 1, whatever getLength says.
			if(insertEdit instanceof ShapeEdit){
				offsetAndLen[0] = insertEdit.getOffset();
				offsetAndLen[1] = 1;
				return offsetAndLen;
			}
			offsetAndLen[0] = insertEdit.getOffset();
			offsetAndLen[1] = insertEdit.getLength();
			return offsetAndLen;
		} else if(hasRemove(edit)){
			UndoEntry removeEdit = getRemoveEdit(edit);
			offsetAndLen[0] = removeEdit.getOffset();
			// The length stays 0 from array creation unless one of the two checks below sets it.
			if(removeEdit instanceof RemoveShapeEdit)
				offsetAndLen[1] = 1;
			if(removeEdit instanceof RemoveTextEdit)
				offsetAndLen[1]=removeEdit.getRemovedContent().getSize();

			return offsetAndLen;
		} else if(hasChangeAttr(edit)){
			UndoEntry changeAttrEdit = getChangeAttrEdit(edit);
			offsetAndLen[0] = changeAttrEdit.getOffset();
			offsetAndLen[1] = changeAttrEdit.getLength();
			return offsetAndLen;
		}
		
		return null;
	}	
	/**
	 * Recurses depth first and returns the first attribute, style or format change it finds. A
	 * miss yields null, which isChangeAttr rejects, so the loop moves on to the next child.
	 */
	private static UndoEntry getChangeAttrEdit(UndoEntry edit) {
		if(isChangeAttr(edit)){
			return edit;
		} else if(edit instanceof UndoableAction){																						
			Vector childEdits = ((UndoableAction)edit).getEdits();
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				UndoEntry changeAttrEdit = getChangeAttrEdit((UndoEntry)childEdits.get(i));
				if(isChangeAttr(changeAttrEdit))
					return changeAttrEdit;
			}
		}
		return null;		
     }
		
	private static UndoEntry getRemoveEdit(UndoEntry edit) {
		if(isRemove(edit)) {
			return edit;
		} else if(edit instanceof UndoableAction){
			Vector childEdits = ((UndoableAction)edit).getEdits();
			
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				UndoEntry RemoveEdit = getRemoveEdit((UndoEntry)childEdits.get(i));
				if(isRemove(RemoveEdit))
					return RemoveEdit;
			}
		}
		return null;
	}

	/**
	 * For a shape-like insert, the entry must be an UndoableAction whose first child is also an
	 * UndoableAction, because both casts are unchecked and get(0) needs at least one child.
	 */
	private static UndoEntry getInsertEdit(UndoEntry edit) {
		if(isInsert(edit)) {
			if(isShapeEdit(edit)){
				// a shape insert keeps its shape edit among the edits of its first child action
				UndoableAction ua = (UndoableAction)((UndoableAction)edit).getEdits().get(0);
				Vector stampEdits = ua.getEdits();
				int len = stampEdits.size();
				for(int i=0;i<len;i++){
					UndoEntry stampEdit = (UndoEntry)stampEdits.get(i);
					if(stampEdit instanceof ShapeEdit)
						return stampEdit;
				}
				// With no ShapeEdit among the children, the whole entry is returned.
				// getOffsetAndLen then uses its getLength unless the entry is itself a ShapeEdit.
				return edit;
			}
			return edit;
		} else if(edit instanceof UndoableAction){
			Vector childEdits = ((UndoableAction)edit).getEdits();
			
			int len = childEdits.size();
			for(int i=0;i<len;i++){
				// A child's result counts whenever it is not null, including a ShapeEdit
				// returned from a nested shape insert.
				UndoEntry inserEdit = getInsertEdit((UndoEntry)childEdits.get(i));
				if(inserEdit != null)
					return inserEdit;
			}
		}
		return null;
	}
	
	/**
	 * Shares the three presentation names with isInsert, so any entry carrying one of them takes
	 * the shape path in getInsertEdit.
	 */
	private static boolean isShapeEdit(UndoEntry edit){
		if(edit instanceof ShapeEdit)
			return true;
		if(edit!=null&&"插入图片".equals(edit.getPresentationName()))
			return true;
		if(edit!=null&&"插入自选图形".equals(edit.getPresentationName()))
			return true;
		if(edit!=null&&"插入文本框".equals(edit.getPresentationName()))
			return true;
		return false;
	}
	
	/**
	 * True only when a change is present and no insert or remove is found. The insert and remove
	 * searches go to any depth.
	 */
	public static boolean onlyChangeAttr(UndoEntry edit){
		if(hasChangeAttr(edit)&&!hasRemove(edit)&&!hasInsert(edit))
			return true;
		return false;
	}
}
