/*
 * Keeps per-key lists of IEdit records for undo and redo beside a core EIOUndoManager, which holds
 * the actual UndoSpike objects, and moves records between the two lists whenever the core manager
 * undoes or redoes steps. addEdit records an edit, discards that key's redo records and hands the
 * spike to a shape mediator, the core manager or the view's undo target. A separate list,
 * alledits, holds recorded edits newest first, capped at MAX. Its position i is matched with
 * position size-1-i of the core manager's edit list, so methods that cast the manager to
 * PgUndoManager can count steps and delete an edit in both places at once. The type given to the
 * constructor picks the branches: with type 1 the alledits entries are treated as SsUndoEdit, with
 * type 4 as PgUndoEdit.
 */
package briletia.office;

import emo.commonkit.UndoUtil;
import emo.doors.undo.CompoundSpike;
import emo.doors.undo.UndoSpike;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.DoorsView;

import app.config.AppConfig;
import core.doc.undo.manage.EIOUndoManager;
import core.doc.undo.manage.SolidBean;
import core.pg.undo.PgTextSpike;
import core.pg.undo.PgUndoManager;
import core.pg.undo.ShapeCompoundSpike;
import core.pg.undo.SlidePropertySpike;
import core.pg.undo.SlideSpike;
import core.pg.view.PresentationView;
import core.shape.undo.BeanUndoSpike;
import core.word.text.undo.TextInputSpike;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import briletia.interfaces.IEdit;

/**
 * 用统一的方式 来管理各个组件的Undo编辑
 * 
 * 编辑事件存储最大数16个，否则将删除老的。
 */
public class UndoManager {

	/**正常的编辑事件*/
	private Hashtable edits;

	/**重做的编辑事件*/
	private Hashtable redits;
	
	/**所有保存的编辑事件*/
	private Vector alledits;

	/**核心编辑事件管理器*/
	private EIOUndoManager manager;
	
	//编辑事件的最大个数
	private int MAX = 16;

	/**
	 * Selects behaviour in addEdit, addAllIEdit and setIndexNext; only the values 1 and 4 are
	 * tested anywhere here.
	 */
	private int appType;

	/**
	 * 构造函数 初始化UndoManager。
	 */
	public UndoManager(EIOUndoManager manager, int type) {
		// Methods that cast this manager to PgUndoManager need that subtype here; the three tables
		// start empty, and each key's Vector is created lazily on its first add.
		this.manager = manager;
		edits = new Hashtable();
		redits = new Hashtable();
		alledits = new Vector();
		appType=type;
	}
    

	/**
	 * Returns the live list itself, newest first, so any change made through it also shifts the
	 * position mapping that the counting and deleting methods rely on.
	 */
	public Vector getAlledits() {
		return alledits;
	}
	
	/**
	 * 增加编辑事件到此事件管理器中。
	 * @param edit 待增加的编辑事件
	 * @param undoSpike 待增加的核心编辑事件
	 * @param edittype 编辑事件名
	 * @param bean 编辑事件involve的对象
	 * @param doorsview  当前文档的doorsview
	 * @param appID 编辑事件所属的编辑名
	 */
	public UndoManager addEdit(IEdit edit, UndoSpike undoSpike, String edittype, Object bean, DoorsView doorsview, String appID) {
		// The record is stored before the redo list is cleared, so a new edit always starts a
		// fresh undo branch, and the discarded redo records are disposed.
		addUndoIEdit(edit, appID);
		clearRedoEdit(appID);
		if (undoSpike != null) {
			// The spike is routed by the bean's type: a shape mediator fires its own undo event, a
			// solid object or SolidBean goes to the core manager, and otherwise only appType 1
			// posts it to the view; any other case drops the spike.
			if (bean instanceof IShapeMediator) {
				((IShapeMediator) bean).fireUndoableEditUpdate(undoSpike, edittype);
			} else if (bean instanceof ISolidObject || bean instanceof SolidBean) {
				addUndoableEdit(undoSpike, bean);
			} else if (appType==1) {
				// doorsview must be non-null on this path, since its frame and view are
				// dereferenced to reach the undo target.
				UndoUtil.postEdit(undoSpike, doorsview.getFrame().getView().getUndoTarget(), edittype);
			}
		}
		return this;
	}
	
	public UndoManager addEdit(IEdit edit, UndoSpike undoSpike, String edittype,DoorsView doorsview, String appID) {
		// Passing a null bean skips both the mediator and solid branches, so the spike is posted
		// only when appType is 1.
		addEdit(edit, undoSpike, edittype,null,doorsview,appID);
		return this;
	}
	public UndoManager addEdit(IEdit edit,String appID) {
		// With a null spike only the record bookkeeping runs: the edit is stored and this key's
		// redo list is cleared.
		addEdit(edit, null,null,null,null, appID);
		return this;
	}

	/**
	 * 增加一个eiospike到核心编辑事件管理器中
	 * @param undoSpike  UndoSpike
	 * @param bean Object
	 */
	public UndoManager addUndoableEdit(UndoSpike undoSpike, Object bean) {
		if (undoSpike != null) {
			// The bean travels with the spike inside a BeanUndoSpike; a null spike adds nothing.
			manager.addEdit(new BeanUndoSpike(bean, undoSpike));
		}
		return this;
	}
	
	
	public UndoManager initActiveEdit(CompoundSpike eas) {
		manager.setActiveEdit(eas);
		return this;
	}

	/**
	 * 设置当前撤销操作的名称。
	 */
	public UndoManager fireUndoActionName(String key,String groupId,long time,boolean nosure) {
		// A null key only sets the group id, without naming the action; fireUndoChanged runs in
		// both cases.
		if(key!=null){
			manager.setUndoActionName(key,groupId, time, nosure);
		}else{
			manager.setUndoGroup(groupId);
		}
		manager.fireUndoChanged();
		return this;
	}

	/**
	 * 结束当前eiospike的收集工作。
	 */
	public UndoManager endEdit() {
		UndoSpike active = manager.getActiveEdit();
		// Only a CompoundSpike can be ended; any other active spike, or none, is left as it is.
		if (active instanceof CompoundSpike) {
			((CompoundSpike) active).end();
		}
		return this;
	}

	public UndoManager updateUndo(DoorsView doorsview){
		doorsview.getUndoSupport().refresh();
		return this;
	}

	/**
	 * 清除所有的编辑事件。
	 */
	public void clearEditAll() {
		// Disposes every record under every key in both tables; alledits is not touched here,
		// which is why clearPGAllEdits also empties it.
		Enumeration keys = edits.keys();
		if (keys != null) {
			while (keys.hasMoreElements()) {
				clearUndoEdit((String) keys.nextElement());
			}
		}
		keys = redits.keys();
		if (keys != null) {
			while (keys.hasMoreElements()) {
				clearRedoEdit((String) keys.nextElement());
			}
		}
	}
	
	/**
	 * 清除一个编辑类型的所有的编辑事件。
	 * @param edittype 编辑类型。
	 */
	public void clearEdit(String edittype) {
		clearUndoEdit(edittype);
		clearRedoEdit(edittype);
	}

	/**
	 * 清除一个编辑类型的所有的 undo 编辑事件。
	 * @param edittype 编辑类型。
	 */
	public void clearUndoEdit(String edittype) {
		// Each record is disposed before its key is dropped; an unknown key is ignored.
		if (edits.containsKey(edittype)) {
			Vector temp = (Vector) edits.get(edittype);
			for (Object aTemp : temp) {
				((IEdit) aTemp).dispose();
			}
			temp.clear();
			edits.remove(edittype);
		}
	}
	
	/**
	 * 清除一个编辑类型的所有的 redo 编辑事件。
	 * @param edittype 编辑类型。
	 */
	public void clearRedoEdit(String edittype) {
		if (redits.containsKey(edittype)) {
			Vector temp = (Vector) redits.get(edittype);
			for (Object aTemp : temp) {
				((IEdit) aTemp).dispose();
			}
			temp.clear();
			redits.remove(edittype);
		}
	}
	
	/**
	 * 清除和指定 sheet相关的所有的编辑事件。
	 * @param sheet_id 页id。
	 */
	public void clearUndoForSheet(int sheet_id) {
		Enumeration keys = edits.keys();
		if (keys != null) {
			while (keys.hasMoreElements()) {
				clearUndo((String) keys.nextElement(),sheet_id);
			}
		}
		keys = redits.keys();
		if (keys != null) {
			while (keys.hasMoreElements()) {
				clearRedo((String) keys.nextElement(),sheet_id);
			}
		}
	}
	
	/**
	 * 清除和指定sheet相关编辑类型的所有的 undo 编辑事件。
	 * @param edittype 编辑类型。
	 */
	public void clearUndo(String edittype, int sheet_id) {
		if (edits.containsKey(edittype)) {
			Vector temp = (Vector) edits.get(edittype);
			for (int i = 0; i < temp.size(); i++) {
				// sheet_id is boxed to an Integer, so only a stored Integer with the same value
				// matches; a missing "sheetId" entry throws here. The i-- step re-reads the slot
				// the removal filled, and the key stays mapped even if its list empties.
				if (((IEdit) temp.get(i)).getData().get("sheetId").equals(sheet_id)) {
					((IEdit) temp.get(i)).dispose();
					temp.removeElementAt(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * 清除和指定sheet相关编辑类型的所有的 redo 编辑事件。
	 * @param edittype 编辑类型。
	 */
	public void clearRedo(String edittype, int sheet_id) {
		if (redits.containsKey(edittype)) {
			Vector temp = (Vector) redits.get(edittype);
			for (int i = 0; i < temp.size(); i++) {
				// Same walk as clearUndo, over the redo table.
				if (((IEdit) temp.get(i)).getData().get("sheetId").equals(sheet_id)) {
					((IEdit) temp.get(i)).dispose();
					temp.removeElementAt(i);
					i--;
				}
			}
		}
	}

	/**
	 * 该编辑类型是否可以进行撤销。
	 * 
	 * @param type 编辑类型。
	 * @return 可以则返回true,否则false。
	 */
	public boolean canUndo(String type) {
		Vector v = (Vector) edits.get(type);
		if (v == null || v.size() <= 0)
			return false;
		return true;
	}
	

	/**
	 * 该编辑类型是否可以进行重做。
	 * 
	 * @param type 编辑类型。
	 * @return 可以则返回true,否则false。
	 */
	public boolean canRedo(String type) {
		Vector v = (Vector) redits.get(type);
		if (v == null || v.size() <= 0)
			return false;
		return true;
	}


	/**
	 * 增加一个IEdit事件,同时要考虑最大个数的限制。
	 * @param edit 待编辑的IEdit事件。
	 */
	private void addUndoIEdit(IEdit edit, String key) {
		Vector vector;
		if (!edits.containsKey(key)) {
			vector = new Vector();
			edits.put(key, vector);
		} else {
			vector = (Vector) edits.get(key);
		}
		// Caps each key's list at MAX. At 16 entries the oldest, at index 15, is dropped before
		// the new one goes in at index 0, so the size stays 16.
		if (vector.size() == MAX) {
			vector.remove(MAX - 1);
		}
		vector.add(0, edit);
		// The same record is also offered to alledits, which applies its own duplicate rule and
		// cap.
		addAllIEdit(edit);
	}
	/**
	 * 增加一个重做的IEdit事件。
	 * @param edit 待重做的IEdit事件。
	 */
	private void addRedoIEdit(IEdit edit, String key) {
		Vector vector;
		if (!redits.containsKey(key)) {
			vector = new Vector();
			redits.put(key, vector);
		} else {
			vector = (Vector) redits.get(key);
		}
		// Redo lists have no cap; they only fill through undo moves.
		vector.add(0, edit);
	}
	
	/**
	 * 删除一个IEdit事件,为null时删除第一个。
	 * @param edit 待删除的IEdit事件。
	 */
	private void removeUndoIEdit(IEdit edit, String key) {

		if (edits.containsKey(key)) {
			// A null edit removes the head, which throws if that key's list is empty.
			if (edit == null){
				((Vector) edits.get(key)).remove(0);
			}else{
				((Vector) edits.get(key)).remove(edit);
			}
		}
	}
	/**
	 * 删除一个需重做的IEdit事件,为null时删除第一个。
	 * @param edit 待删除的IEdit事件。
	 */
	private void removeRedoIEdit(IEdit edit, String key) {
		if (redits.containsKey(key)) {
			if (edit == null){
				((Vector) redits.get(key)).remove(0);
			}else{
				((Vector) redits.get(key)).remove(edit);
			}
		}
	}

	/**
	 * 取的第一个undo编辑事件。
	 * @param edittype 待取事件的所属编辑名。
	 * @return 取得到则返回存在的编辑事件IEdit,否则为null。
	 */
	public IEdit getFirstUndo(String edittype) {
		// Index 0 is the most recently added record, matching the order kept by addUndoIEdit.
		Vector v = (Vector) edits.get(edittype);
		if (v == null || v.size() == 0)
			return null;
		return (IEdit) v.get(0);
	}

	/**
	 * 取的　第一个redo编辑事件。
	 * @param edittype 待取事件的所属编辑名。
	 * @return 取得到则返回存在的编辑事件IEdit,否则为null。
	 */
	public IEdit getFirstRedo(String edittype) {
		Vector v = (Vector) redits.get(edittype);
		if (v == null || v.size() == 0)
			return null;
		return (IEdit) v.get(0);
	}

	/**
	 * 撤销最近的一个编辑事件。
	 * @param edittype 撤销编辑事件的所属编辑名。
	 * @return 撤销到则返回存在的编辑事件IEdit,否则为null。
	 */
	public IEdit compoundUndo(String edittype) {
		// The records move only after the core manager reports a successful single undo; on
		// failure both lists stay unchanged and null is returned.
		if (manager.undo(1)) {// 只需要undo最上面的就可以了
			IEdit edit = getFirstUndo(edittype);
			if (edit != null) {
				removeUndoIEdit(edit, edittype);
				addRedoIEdit(edit, edittype);
				return edit;
			}
		}
		return null;
	}

	/**
	 * 重做最近的一个撤销事件。
	 * @param edittype 重做编辑事件的所属编辑名。
	 * @return 重做到则返回存在的编辑事件IEdit,否则为null。
	 */
	public IEdit compoundRedo(String edittype) {
		// Mirror of compoundUndo: a successful single redo moves the head redo record back to the
		// front of the undo list.
		if (manager.redo(1)) {// 只需要redo最上面的就可以了
			IEdit edit = getFirstRedo(edittype);
			if (edit != null) {
				removeRedoIEdit(edit, edittype);
				addUndoIEdit(edit, edittype);
				return edit;
			}
		}
		return null;
	}

	/**
	 * 获取Undo编辑事件的个数。
	 * @param edittype 编辑事件的所属编辑名。
	 * @return 编辑事件的个数。
	 */
	public int getUndoSize(String edittype) {

		if (edits.containsKey(edittype)) {
			Vector temp = (Vector) edits.get(edittype);
			if (temp == null) {
				return 0;
			}
			return temp.size();
		}
		return 0;
	}

	/**
	 * 获取Redo编辑事件的个数。
	 * @param edittype 编辑事件的所属编辑名。
	 * @return 编辑事件的个数。
	 */
	public int getRedoSize(String edittype) {

		if (edits.containsKey(edittype)) {
			Vector temp = (Vector) redits.get(edittype);
			if (temp == null) {
				return 0;
			}
			return temp.size();
		}
		return 0;
	}
	
	/**
	 * <p>
	 * 获取与当前编辑管理器对应的核心编辑管理器。
	 * </p>
	 * @return 核心编辑管理器
	 */
	public EIOUndoManager getEIOUndoManager() {
		return manager;
	}

	/**
	 * 增加一个IEdit事件,同时要考虑最大个数的限制。
	 */
	private void addAllIEdit(IEdit edit) {
		// An edit already in the list is left where it is. Otherwise older entries with the same
		// UID that are marked done are dropped first, so each UID keeps only its newest done
		// entry.
		if(!alledits.contains(edit)){
            //相同的操作只保留最后一次
			for(int i=0;i<alledits.size();i++){
				// With appType 1 every entry is cast to SsUndoEdit, and with appType 4 to
				// PgUndoEdit, so the list must hold only that type; for other types nothing is
				// removed.
				if(appType==1&&((SsUndoEdit)alledits.get(i)).isHasDone()&&((IEdit)alledits.get(i)).getUID().equals(edit.getUID())){
					alledits.remove(i);
					i--;
				}else if(appType==4&&((PgUndoEdit)alledits.get(i)).isHasDone()&&((IEdit)alledits.get(i)).getUID().equals(edit.getUID())){
					alledits.remove(i);
					i--;
				}
			}
			alledits.add(0,edit);
			// With MAX 16, adding a 17th entry drops index 16, which is the oldest.
			if(alledits.size()>MAX){
				alledits.removeElementAt(MAX);
			}
		}
	}
	/**
	 * 如果重新赋值的对象和前面有残余的对象，需要重新赋值其在集合中的位置
	 */
	public void setIndexNext(String uid){
		// Moves the core manager's next-add index back by one for each done PgUndoEdit carrying
		// this uid; it has no effect unless appType is 4.
		for(int i=0;i<alledits.size();i++){
			if(appType==4&&((PgUndoEdit)alledits.get(i)).isHasDone()&&((IEdit)alledits.get(i)).getUID().equals(uid)){
				((PgUndoManager)manager).moveIndexOfNextAdd(-1);
			}
		}
	}
	
	/**
	 * 验证是否具备页面相关的撤消编辑
	 */
	public boolean isSlideRelativeEdit(UndoSpike edit){
		// The first child that is a SlideSpike or SlidePropertySpike returns true. The first
		// nested CompoundSpike met decides the result by recursion, and children after it are not
		// examined.
		if(edit instanceof CompoundSpike){
			Vector vector = ((CompoundSpike) edit).getEdits();
			for(int i=0;i<vector.size();i++){
				UndoSpike tt = (UndoSpike) vector.get(i);
				if(tt instanceof SlideSpike||tt instanceof SlidePropertySpike){
					return true;
				}
				else if(tt instanceof CompoundSpike){
					return isSlideRelativeEdit(tt);
				}
			}
		}
		return false;
	}
	/**
	 * 删除指定位置的编辑及其在核心编辑管理器中的对应
	 */
	private void delEdit(int i){
		//删除这个edit在重做面板的对应
		Vector v = ((PgUndoManager)manager).getEdits();
		((UndoSpike)v.get(alledits.size()-1-i)).die();
		// alledits is newest first and the core list oldest first, so with 5 entries position 0
		// maps to core index 4. The core side is removed while alledits still has its old size,
		// and the record is removed from both tables before it is dropped from alledits.
		v.removeElementAt(alledits.size()-1-i);
		((PgUndoManager)manager).moveIndexOfNextAdd(-1);
		//从撤销列表中删除
		removeEdit((PgUndoEdit) alledits.get(i), true);
		//从重做列表中删除
		removeEdit((PgUndoEdit)alledits.get(i),false);
		//删除自身
		alledits.removeElementAt(i);
	}
	
	/**
	 * 如果父页面以及对象删除将删除相关撤消操作
	 */
	public void delParentInvalidEdit(boolean isAllInputEdit,PresentationView ptv){
		// The scan stops at the first entry that is not a PgUndoEdit.
		for(int i=0;i<alledits.size()&&alledits.get(i) instanceof PgUndoEdit;i++){
			PgUndoEdit uEdit=((PgUndoEdit) alledits.get(i));
			int slideid= uEdit.getSlideID();
			int solid= uEdit.getSolidObjectID();
			Hashtable data = uEdit.getData();
			// method stays -1 when there is no data or no "method" entry, and that value falls to
			// the default branch, which deletes the edit.
			int method=-1;
			if(data!=null){
				if(data.get("method")!=null){
					method=((Integer)data.get("method")).intValue();
				}
			}
			// An edit is considered only when its slide or its solid object, looked up at id minus
			// one, no longer exists in the view.
			if((slideid>-1&&ptv.getSlide(slideid)==null)||(solid>-1&&ptv.getSolidObject(solid-1)==null)){
				switch (method) {
				case 1004: {
					// The "operation" entry is unboxed, so it must be present for method 1004, and
					// likewise for 1023.
					int operation = (Integer)data.get("operation");
					if((slideid>-1&&ptv.getSlide(slideid)==null)||
							(isAllInputEdit&&
									operation==10&&
									solid>-1&&
									ptv.getSolidObject(solid-1)==null)){
						// delEdit shifts later entries left, so i-- re-examines the same slot.
						delEdit(i);
						i--;
					}
					break;
				}
				// Edits with methods 1006 and 1007 are kept even when their slide or object is
				// gone.
				case 1006:
				case 1007:
					break;
				case 1009:
				case 1010: {
					// For 1009 and 1010 only redoSType 2 with a missing slide deletes the edit.
					int redoSType = (Integer)data.get("redoSType");//重做类型
					switch (redoSType) {
						case 2:
							if((slideid>-1&&ptv.getSlide(slideid)==null)){
								delEdit(i);
								i--;
							}
							break;
						default:
							break;
					}
					break;
				}
				case 1023: {
					int operation = (Integer)data.get("operation");
					if((isAllInputEdit&&
									operation==0&&
									solid>-1&&
									ptv.getSolidObject(solid-1)==null)||
							(slideid>-1&&ptv.getSlide(slideid)==null)){
						delEdit(i);
						i--;
					}
					break;
				}
				default:
					delEdit(i);
					i--;
					break;
				}
			}
		}
	}
	
	/**
	 * 获取真正的undo个数
	 */
	public int getRealUndoCount(String uid){
		// Returns the 1-based position, counted from the newest entry, of the first not-done
		// PgUndoEdit with this uid, or 0 if none is found or a non-PgUndoEdit comes first.
		// Example: [done A, not-done B with uid] gives 2.
		int count=1;
		boolean isSlideOpExist=false;
		for(int i=0;i<alledits.size();i++){
			if(alledits.get(i) instanceof PgUndoEdit){
				Vector vector = ((PgUndoManager)manager).getEdits();
				// Entries with no mirrored core spike are skipped and not counted.
				if((alledits.size()-1-i)<vector.size()){
					UndoSpike activeobject = (UndoSpike) vector.get(alledits.size()-1-i);
					// This may strip child spikes from a placeholder typing edit before it is
					// tested.
					changeHolderEdit(activeobject);
					//页面相关的编辑只保留第一个，其余删掉
					if(isSlideRelativeEdit(activeobject)&&!activeobject.isSignificant()
							&&!(uid.equals(((IEdit) alledits.get(i))
									.getUID())&&!isSlideOpExist))
					{
						// The first slide-related, non-significant edit is kept and each later one
						// is deleted. An edit carrying the uid is exempt only until the first such
						// edit has been seen.
						if(!isSlideOpExist){
							isSlideOpExist=true;
						}else{							
							delEdit(i);
							i--;
							continue;
						}
					}
					if (uid.equals(((IEdit) alledits.get(i)).getUID())
							&& !((PgUndoEdit)alledits.get(i)).isHasDone()) {
						return count;
					}
					count++;
				}
			}
			else
				return 0;
		}
		return 0;
	}
	/**
	 * 获取真正的redo个数
	 */
	public int getRealRedoCount(String uid){
		int count=1;
		boolean isSlideOpExist=false;
		// Walks from the oldest entry; the result is size+1-count, which is the 1-based position
		// from the newest. With 3 entries, a match at i=2 (count 1) returns 3.
		for(int i=alledits.size()-1;i>-1;i--){
			if(alledits.get(i) instanceof PgUndoEdit){
				Vector vector = ((PgUndoManager)manager).getEdits();
				if((alledits.size()-1-i)<vector.size()){
					UndoSpike activeobject = (UndoSpike) vector.get(alledits.size()-1-i);
					changeHolderEdit(activeobject);
					//页面相关的编辑只保留第一个，其余删掉
					if(isSlideRelativeEdit(activeobject)&&!activeobject.isSignificant()
							&&!uid.equals(((IEdit) alledits.get(i)).getUID())){
						if(!isSlideOpExist){
							isSlideOpExist=true;
						}else{							
							// No index adjustment is needed: the walk moves down, and removing
							// slot i leaves slots below i unchanged.
							delEdit(i);
							continue;
						}
					}
					if (uid.equals(((IEdit) alledits.get(i)).getUID())
							&& ((PgUndoEdit)alledits.get(i)).isHasDone()) {
						return alledits.size()+1-count;
					}
					count++;
				}
			}
			else
				return 0;
		}
		return 0;
	}
	
	public void setHasDone(int i,boolean b,String uid){
		// Sets the flag only when the entry at 0-based position i carries this uid.
		if(uid.equals(((IEdit) alledits.get(i)).getUID())){
			((PgUndoEdit)alledits.get(i)).setHasDone(b);
		}
	}
	
	/**
	 * 处理撤销重做数据
	 */
	public IEdit compoundUndo(String edittype,int index,boolean showTag,PresentationView ptv) {
		// index is a 1-based position in alledits, so the edit examined is at index-1.
		if(index<1)return null;
		if(showTag){
			IEdit ie = (IEdit) alledits.get(index-1);
			Hashtable data = ie.getData();
			// Both branches unbox "method", so the record's data must contain it. Related edits
			// are removed first and index is adjusted so that it still points at the same edit.
			int method=(Integer)data.get("method");
			switch (method) {
			case 1004:
				if(((Integer) data.get("operation"))==10){
					index=removeAllRelativeEdit(data, ptv, ie, index, false);
				}
				break;
			case 1006:
				index=removeAllRelativeEdit(data, ptv, ie, index, true);
				break;
			case 1010: {
				int redoSType = (Integer)data.get("redoSType");//重做类型
				switch (redoSType) {
					case 2:
						index=removeAllRelativeEdit(data, ptv, ie, index, false);
						break;
					case 3:
						index=removeAllRelativeEdit(data, ptv, ie, index, true);
						break;
					default:
						break;
				}
				break;
			}
			default:
				break;
			}
		}else{
			IEdit ie = (IEdit) alledits.get(index-1);
			Hashtable data = ie.getData();
			int method=(Integer)data.get("method");
			switch (method) {
			case 1004:
				if(((Integer) data.get("operation"))==11){
					index=removeAllRelativeEdit(data, ptv, ie, index, false);
				}
				break;
			case 1007:
				index=removeAllRelativeEdit(data, ptv, ie, index, true);
				break;
			case 1009: {
				int redoSType = (Integer)data.get("redoSType");//重做类型
				boolean show = ((Integer)data.get("operation")==1);
				if(show)switch (redoSType) {
				case 2:
					index=removeAllRelativeEdit(data, ptv, ie, index, false);
					break;
				case 3:
					index=removeAllRelativeEdit(data, ptv, ie, index, true);
					break;
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
		}
		// The core manager undoes index steps in both modes, but only when showTag is true does
		// the head record move from the undo list to the redo list.
		if (manager.undo(index)&&showTag) {// 只需要undo最上面的就可以了
			IEdit edit = getFirstUndo(edittype);
			if (edit != null) {
				removeUndoIEdit(edit, edittype);
				addRedoIEdit(edit, edittype);
				return edit;
			}
		}
		return null;
	}
	/**
	 * 删除相关编辑
	 * @return 调整后的index
	 */
	public int removeAllRelativeEdit(Hashtable thisdata,PresentationView ptv,IEdit thisie,int index,boolean filterold){
		// The arrays must be non-null with at least one element for whichever id is compared.
		int[] slideids=(int[])thisdata.get("slideIds");
		int[] shapeids=(int[])thisdata.get("shapeIds");
		for(int i=0;i<alledits.size();i++){
			boolean oth_isholder=false;
			// Holder matching is tested only when filterold is set or the current edit is itself a
			// holder.
			if(filterold||isHolder((PgUndoEdit)thisie, ptv))
				oth_isholder=isHolder((PgUndoEdit)alledits.get(i), ptv);
			// With filterold set, edits on slide slideIds[0] match; otherwise edits on object
			// shapeIds[0] match; in both cases any holder edit also matches.
			if(((filterold?((PgUndoEdit)alledits.get(i)).getSlideID()==slideids[0]:((PgUndoEdit)alledits.get(i)).getSolidObjectID()==shapeids[0]))||oth_isholder)
			{
				// Edits sharing thisie's UID are never removed, which keeps the edit at index-1.
				if(!thisie.getUID().equals(((IEdit)(alledits.get(i))).getUID())){
					//删除这个edit在重做面板的对应
					Vector v = ((PgUndoManager)manager).getEdits();
					((UndoSpike)v.get(alledits.size()-1-i)).die();
					v.removeElementAt(alledits.size()-1-i);
					((PgUndoManager)manager).moveIndexOfNextAdd(-1);
					//从撤销列表中删除
					removeEdit((PgUndoEdit) alledits.get(i), true);
					//从重做列表中删除
					removeEdit((PgUndoEdit)alledits.get(i),false);
					//删除自身
					alledits.removeElementAt(i);
					// Removing an entry before the target keeps index on that edit. With index 3
					// (position 2), removing position 1 gives index 2, and the edit has moved to
					// position 1.
					if(i<index){
						index--;
					}
					i--;
				}
			}
		}
		return index;
	}
	
	public boolean isHolder(PgUndoEdit puedit,PresentationView ptv){
		int shapeid = puedit.getSolidObjectID();
		if(shapeid!=-1){
			// The id is used as it stands here, while delParentInvalidEdit looks objects up at id
			// minus one.
			ISolidObject pp = ptv.getSolidObject(shapeid);
			if(pp!=null&&pp.isHolder()){
				return true;
			}
		}
		return false;
	}
	
	public void removeEdit(PgUndoEdit pgUndoEdit,boolean isUndo){
		// Removes every equal occurrence of the record under every key of the chosen table.
		Hashtable thisedits = isUndo?edits:redits;
		Iterator<String> it=thisedits.keySet().iterator();  
		while(it.hasNext())  
		{  
			Vector lsv=(Vector) thisedits.get(it.next());
			if(lsv!=null)
			for(int i=0;i<lsv.size();i++){
				if(lsv.get(i).equals(pgUndoEdit)){
					lsv.removeElementAt(i);
					i--;
				}
			}
		}
	}

	/**
	 * 重做最近的一个撤销事件。
	 * @param edittype 重做编辑事件的所属编辑名。
	 * @return 重做到则返回存在的编辑事件IEdit,否则为null。
	 */
	public IEdit compoundRedo(String edittype,int index,boolean canRedo) {
		// Redoes index core steps; only when canRedo is true does the head redo record move back
		// to the front of the undo list.
		if(index<1)return null;
		if (manager.redo(index)&&canRedo) {// 只需要redo最上面的就可以了
			IEdit edit = getFirstRedo(edittype);
			if (edit != null) {
				removeRedoIEdit(edit, edittype);
				addUndoIEdit(edit, edittype);
				return edit;
			}
		}
		return null;
	}

	/**
	 * ss专用 获取真正的undo个数
	 */
	public int getSSRealUndoCount(String uid) {
		// Same walk as getRealUndoCount for SsUndoEdit entries, without pruning, but it returns 1
		// rather than 0 when nothing matches or a different type is met.
		int count=1;
		for(int i=0;i<alledits.size();i++){
			if(alledits.get(i) instanceof SsUndoEdit){
				if (uid.equals(((IEdit) alledits.get(i)).getUID())&&!((SsUndoEdit)alledits.get(i)).isHasDone()) {
					return count;
				}
				count++;
			}
			else
				return 1;
		}
		return 1;
	}
	
	/**
	 * ss专用 获取真正的redo个数
	 */
	public int getSSRealRedoCount(String uid){
		int count=1;
		for(int i=alledits.size()-1;i>-1;i--){
			if(alledits.get(i) instanceof SsUndoEdit){
				if (uid.equals(((IEdit) alledits.get(i)).getUID())&&((SsUndoEdit)alledits.get(i)).isHasDone()) {
					// With 4 entries, a match at i=3 (count 1) returns 4, the oldest position.
					return alledits.size()+1-count;
				}
				count++;
			}
			else
				return 1;
		}
		return 1;
	}
	
	public void setSSHasDone(int i,boolean b,String uid){
		if(uid.equals(((IEdit) alledits.get(i)).getUID())){
			((SsUndoEdit)alledits.get(i)).setHasDone(b);
		}
	}

	/**
	 * 表格专用 获取Undo编辑事件
	 */
	public IEdit compoundSSUndo(String edittype,int index, boolean canUndo) {
		// Unlike compoundUndo with an index, there is no lower bound check on index here.
		if (manager.undo(index)&&canUndo) {// 只需要undo最上面的就可以了
			IEdit edit = getFirstUndo(edittype);
			if (edit != null) {
				removeUndoIEdit(edit, edittype);
				addRedoIEdit(edit, edittype);
				return edit;
			}
		}
		return null;
	}

	/**
	 * 表格专用 获取Redo编辑事件
	 */
	public IEdit compoundSSRedo(String edittype, int index, boolean canRedo) {
		if (manager.redo(index)&&canRedo) {// 只需要redo最上面的就可以了
			IEdit edit = getFirstRedo(edittype);
			if (edit != null) {
				removeRedoIEdit(edit, edittype);
				addUndoIEdit(edit, edittype);
				return edit;
			}
		}
		return null;
	}
	
	/**
	 * 对占位符的键入编辑，删除除文本输入以外的子编辑。
	 * @param activeObject
	 */
	public void changeHolderEdit(UndoSpike activeObject) {
		// The spike is changed only when its owner exists, is a holder whose placeholder type is
		// not a text type according to AppConfig, and its presentation name contains the escaped
		// marker text.
		if(activeObject instanceof ShapeCompoundSpike&&((ShapeCompoundSpike)activeObject).getOwner()!=null&&((ShapeCompoundSpike)activeObject).getOwner().isHolder()){
			if(!AppConfig.isTextPlaceHolder(((ShapeCompoundSpike)activeObject).getOwner().getPlaceHolderType())
					&&activeObject.getPresentationName().indexOf("\u952e\u5165")!=-1){
	            Vector vector = ((ShapeCompoundSpike) activeObject).getEdits();
	            for(int i=0;i<vector.size();i++){
	            	// The spike's own child list is edited in place, keeping only PgTextSpike and
	            	// TextInputSpike children; i-- re-checks the shifted slot.
	            	if(!(vector.get(i) instanceof PgTextSpike)&&!(vector.get(i) instanceof TextInputSpike)){
		            	vector.remove(vector.get(i));
		            	i--;
	            	}
	            }
			}
		}
	}
	
	public void changeIndexoOfNextAdd(int index){
		((PgUndoManager)manager).moveIndexOfNextAdd(1);
	}
	

	/**
	 * The core manager is reset first, then every per-key record is disposed, and alledits is
	 * emptied so both sides restart from empty together.
	 */
	public void clearPGAllEdits(){
		((PgUndoManager)manager).reset(null,"",0);
		clearEditAll();
		alledits.clear();
	}
}
