/*
 * Keeps a per-user undo and redo history for a document where several users' steps interleave in
 * one history, and each user can undo or redo only steps carrying their own uid. addEdit records
 * each step in the undo list and in a full history list with matching indexes, and hands the
 * step's entry to the editor dialog or a shape mediator. compoundUndo and compoundRedo take the
 * user's newest step plus every later step, roll them all back or forward, shift the offsets of
 * the other steps to fit, and reapply those others, so only the user's step changes. The step's
 * changeset is then appended as a revision through the message handler. The step moves between the
 * undo and redo lists, and on redo it returns to its original undo slot.
 */
package briletia.office.wp;

import emo.doors.undo.UndoableAction;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import engine.text.undo.TextUtil;
import engine.text.undo.UndoableObjectEdit;
import engine.text.undo.UndoPosition;
import app.document.model.core.DocumentCore;
import engine.app.model.doc.EditorDialog;

import engine.text.edit.group.GroupedAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import briletia.office.UndoManager;
import briletia.office.WpUndoEdit;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;

public class WPUndoManager extends UndoManager {

	/**
	 * Undo steps in the order added. An undone step's slot is set to null rather than removed, so
	 * index i here always matches index i in allEdits.
	 */
	private List edits;//撤销列表
	
	/**
	 * Undone steps waiting for redo, appended in the order they were undone. Entries are removed
	 * outright, never nulled.
	 */
	private List redits;//恢复列表
	
	/**
	 * Every step added, in order, emptied only by clearEditAll. It gives a step's home slot in
	 * edits and the steps that came after it.
	 */
	private List allEdits;//记录所有操作的列表
	
	private EditorDialog manager;
	
	private int appType;
	
	/**
	 * Must be set before compoundUndo or compoundRedo reaches a step with a changeset, because its
	 * database receives the revision.
	 */
	private MessageHandler handler; //协同处理
	
	/**
	 * Optional. When set, compoundUndo0 and compoundRedo0 refresh its display after replaying.
	 */
	private AppContext2 mainControl;
	
    private int MAX = 128;//最大容量
    
    /**
     * 当前要保存的节点位置
     */
    private int indexOfNextAdd = 0;
    
    private int limit = MAX;
    
	public WPUndoManager(EditorDialog manager, int type){
		super(manager, type);
		this.manager = manager;
        edits = new ArrayList();
        redits = new ArrayList();
        allEdits = new ArrayList();
        this.appType = type;
	}
	
	public void setHandler(MessageHandler handler){
		this.handler = handler;
	}
	
	public void setMainControl(AppContext2 main){
		this.mainControl = main;
	}
	
	public WPUndoManager addEdit(WpUndoEdit edit, UndoEntry wpentry, String mes, AppContext2 main, String uid){
		return addEdit(edit, wpentry, mes, null, main, uid);
	}
	
	/**
	 * The step is dropped when there is no entry, or when the entry is an action with no children,
	 * so empty groups never reach either list. Otherwise the edit is appended to edits and
	 * allEdits together, keeping their indexes aligned. A shape mediator target fires its own
	 * update. A solid object or document core target is wrapped and handed to the editor dialog.
	 * Any other target, null included, is recorded here only.
	 */
	public WPUndoManager addEdit(WpUndoEdit edit, UndoEntry wpentry, String mes,Object target, AppContext2 main, String uid){
		 
		if (wpentry == null){
			return this;
		}
		
		if(wpentry instanceof UndoableAction){
			int size = ((UndoableAction)wpentry).getChildren().size();
			if(size == 0)
				return this;
		}
		
		edit.setEioEdit(wpentry);
        edits.add(edit);
        allEdits.add(edit);
        
        if(wpentry != null){
        	if (target instanceof IShapeMediator){
        		((IShapeMediator)target).fireUndoableEditUpdate(wpentry, mes);
        	}else if(target instanceof ISolidObject ||
        			target instanceof DocumentCore){
        		addUndoableEdit(wpentry, target);
        	}
        }
        
        return this;
	}

	/**
	 * Passes a null entry, so the full overload returns at its null check and records nothing.
	 */
	public WPUndoManager addEdit(WpUndoEdit edit, String uid){
		addEdit(edit, null, null, null, (AppContext2) null, uid);
		return this;
	}

	/**
	 * Wraps the entry together with its target in an UndoableObjectEdit before adding it to the
	 * editor dialog. A null entry is ignored.
	 */
	public WPUndoManager addUndoableEdit(UndoEntry entry, Object target) {
		if (entry == null)
            return this;
        manager.addUndoEntry(new UndoableObjectEdit(target, entry));
		return this;
	}

	public WPUndoManager initActiveEdit(UndoableAction action) {
		manager.setActiveAction(action);
		return this;
	}

	/**
	 * With a non-null name, the presentation form is fired with all four values; otherwise only
	 * name0 is used. Listeners are notified in both cases.
	 */
	public WPUndoManager fireUndoActionName(String name, String name0, long l, boolean b) {
		if(name != null)
			manager.fireUndoNameWithPresentation(name, name0, l, b);
		else
			manager.fireUndoNameSimple(name0);
		manager.notifyChanged();
		return this;
	}

	/**
	 * Finishes the editor dialog's active entry only when it is an UndoableAction.
	 */
	public WPUndoManager endEdit() {
		UndoEntry entry = manager.getActiveEntry();
		if (entry instanceof UndoableAction)
            ((UndoableAction)entry).finishEdit();
		return this;
	}

	public WPUndoManager updateUndo(AppContext2 main) {
		main.getDisplay().refresh();
		return this;
	}

	/**
	 * Skips undone (null) slots. A step whose owner was cleared to null never matches.
	 */
	public boolean canUndo(String uid) {
		int size = edits.size();
		for(int i=0; i<size; i++){
			WpUndoEdit edit = (WpUndoEdit)edits.get(i);
			if(edit == null) continue;
			if(uid.equals(edit.getUID()))
				return true;
		}
		return false;
	}

	public boolean canRedo(String uid) {
		int size = redits.size();
		for(int i=0; i<size; i++){
			if(uid.equals(((WpUndoEdit)redits.get(i)).getUID()))
				return true;
		}
		return false;
	}
	
	/**
	 * The slot at index must already exist. compoundRedo passes the step's allEdits index, which
	 * is the slot removeUndoIEdit nulled when the step was undone.
	 */
	private void addUndoIEdit(int index, WpUndoEdit edit){
		edits.set(index,  edit);
	}
	
	private void addRedoIEdit(WpUndoEdit edit){
		redits.add(edit);
	}
	
	private void removeUndoIEdit(WpUndoEdit edit){
		// getEditIndex searches allEdits by identity. Because edits and allEdits grow together,
		// that index is also the step's slot in edits.
		int index = getEditIndex(edit); 
		edits.set(index,  null);//保持其它节点索引位置不变
	}

	private void removeRedoIEdit(WpUndoEdit edit){
		redits.remove(edit);
	}

	/**
	 * Walks from the newest slot back, so it returns this user's most recent live step, or null if
	 * there is none.
	 */
	public WpUndoEdit getFirstUndo(String uid) {
		int size = edits.size();
		for(int i=size-1; i>=0; i--){
			WpUndoEdit edit = (WpUndoEdit)edits.get(i);
			if(edit == null) continue;
			if(uid.equals(edit.getUID()))
				return edit;
		}
		return null;
	}

	/**
	 * Walks redits from the end, giving the step this user undid most recently.
	 */
	public WpUndoEdit getFirstRedo(String uid) {
		int size = redits.size();
		for(int i=size-1; i>=0; i--){
			WpUndoEdit edit = (WpUndoEdit)redits.get(i);
			if(uid.equals(edit.getUID()))
				return edit;
		}
		return null;
	}

	/**
	 * 进行解决冲突撤销操作
	 */
	public WpUndoEdit compoundUndo(String uid){
		// ulist runs newest first and ends with this user's newest step, with every later step
		// before it. Null means the user has nothing to undo.
		List ulist = getUndoList(uid);
		if(ulist == null) return null;
		//收集底层撤销项
		List elist = new ArrayList();
		Iterator it = ulist.iterator();
		while(it.hasNext())
			elist.add(((WpUndoEdit)it.next()).getEioEdit());

		// entrys holds the same entries oldest first, so its head is this user's entry, matching
		// ulist after the reverse below.
		List entrys = new ArrayList();
		for(it=elist.iterator(); it.hasNext();)
			entrys.add(0, it.next());

		Collections.reverse(ulist);
		
		// Drops the user's step from the heads of ulist and entrys. For a grouped entry, it shifts
		// the offsets of the later steps by what its children insert or remove. elist is a
		// separate list and still holds every entry.
		processUndoEffect(ulist, entrys, true);
		
		//进行实际撤销操作
		if(compoundUndo0((List)elist)){
			//获取实际撤销节点,并进行差异变换
			WpUndoEdit edit = getFirstUndo(uid);
			// getFirstUndo finds the same step that ended ulist, because replaying entries does
			// not change the edits list.
			if(edit != null){
				Changeset backset = edit.getCs();
				if(backset != null){
					// The stored changeset is turned into its backset before being appended as a
					// revision; compoundRedo appends the stored one unchanged.
					Changeset revset = backset.changeToBackset();
					//处理Revision版本差异冲突
					handler.getDb().appendRevision(revset);
				}
				//移动节点到Redo
				edit.setRedo(true);
				// Nulling the slot first and then appending to redits makes canUndo and
				// getFirstUndo stop seeing the step while canRedo starts to.
				removeUndoIEdit(edit);
				addRedoIEdit(edit);
				return edit;
			}
		}
		return null;
	}
	
	/**
	 * 进行解决冲突恢复操作
	 */
	public WpUndoEdit compoundRedo(String uid) {
		// rlist runs from the most recently undone step back to this user's newest redo step. Null
		// means the user has nothing to redo.
		List rlist = getRedoList(uid);
		if(rlist == null) return null;
		//收集底层恢复项
		List elist = new ArrayList();
		Iterator it = rlist.iterator();
		while(it.hasNext())
			elist.add(((WpUndoEdit)it.next()).getEioEdit());
		
		List entrys = new ArrayList();
		for(it=elist.iterator(); it.hasNext();)
			entrys.add(0, it.next());

		Collections.reverse(rlist);
		
		// With isUndo false, grouped children that remove are handled as insert effects, and
		// children that insert as remove effects.
		processUndoEffect(rlist, entrys, false);

		//进行实际恢复操作
		if(compoundRedo0((List)elist)){
			//获取实际恢复节点,并进行差异变换
			WpUndoEdit edit = getFirstRedo(uid);
			if(edit != null){
				Changeset backset = edit.getCs();
				if(backset != null){
					//处理Revision版本差异冲突
					handler.getDb().appendRevision(backset);
				}
				//移动节点到Undo
				edit.setRedo(false);
				removeRedoIEdit(edit);
				// The step returns to the slot it held before its undo, not to the end.
				// processRedoEffect then shifts the live steps added after it.
				addUndoIEdit(getEditIndex(edit), edit);
				//进行面向对象Redo前与其它节点的 双向绑定撤销恢复处理
				processRedoEffect(edit);
				return edit;
			}
		}
		return null;
	}
	
	/**
	 * Identity search, so an equal but distinct step is not found. Returns -1 when the step is
	 * absent.
	 */
	private int getEditIndex(WpUndoEdit edit){
		int index = -1, size = allEdits.size();
		for(int i=0; i<size; i++){
			if(edit == allEdits.get(i)){
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Collects live steps from newest back to this user's newest one, inclusive. For example,
	 * edits [A(u1), B(u2), null, C(u2)] with u1 gives [C, B, A]. If the user has no step, null is
	 * returned.
	 */
	private List getUndoList(String uid) {
		List l = new ArrayList();
		int size = edits.size();
		for(int i=size-1; i>=0; i--){
			WpUndoEdit edit = (WpUndoEdit)edits.get(i);
			if(edit == null) continue;
			l.add(edit);
			if(uid.equals(edit.getUID()))
				return l;
		}
		return null;
	}
	
	private List getRedoList(String uid) {
		List l = new ArrayList();
		int size = redits.size();
		for(int i=size-1; i>=0; i--){
			WpUndoEdit edit = (WpUndoEdit)redits.get(i);
			l.add(edit);
			if(edit.getUID().equals(uid))
				return l;
		}
		return null;
	}
	

	/**
	 * 进行实际撤销操作
	 */
	private boolean compoundUndo0(List elist){
		// elist arrives newest first, so later steps are undone before the user's own, and skipped
		// entries are passed over. For entries C, B, A, with A the user's, the undo order is C, B,
		// A and rlist becomes A, B, C.
		List rlist = new ArrayList();
		if(elist.size() > 0){
			int size = elist.size();
			for(int i=0; i<size; i++){
				UndoEntry entry = (UndoEntry)elist.get(i);
				if(entry.isSkipped()) continue;
				// Returns false at the first failed undo; entries already undone stay undone.
				if(!entry.undo()) return false;
				rlist.add(0, entry); //进行恢复操作反向排序处理
			}
		}
		// With one entry there is nothing to replay. Otherwise the head of rlist, the user's
		// entry, is removed so it stays undone, the others' offsets are fitted to it, and B then C
		// are redone.
		if(rlist.size() > 1){
			//排除最近一个撤销项
			processUndoEffect0(rlist, true);

			//恢复处理
			int size = rlist.size();
			for(int i=0; i<size; i++){
				UndoEntry entry = (UndoEntry)rlist.get(i);
				if(entry.isSkipped()) continue;
				if(!entry.redo()) return false;
			}
		}
		if(mainControl != null)
			mainControl.getDisplay().refresh();
		return true;
	}
	
	/**
	 * Mirrors compoundUndo0. Entries are redone in list order, then every one except the user's is
	 * undone again in reverse order, so only the user's step ends up reapplied.
	 */
	private boolean compoundRedo0(List elist){
		List rlist = new ArrayList();
		if(elist.size() > 0){
			int size = elist.size();
			for(int i=0; i<size; i++){
				UndoEntry entry = (UndoEntry)elist.get(i);
				if(entry.isSkipped()) continue;
				if(!entry.redo()) return false;
				rlist.add(0, entry); //进行撤销操作反向排序处理
			}
		}
		
		if(rlist.size() > 1){
			//排除最近一个回复项
			processUndoEffect0(rlist, false);

			//执行撤销操作处理
			int size = rlist.size();
			for(int i=0; i<size; i++){
				UndoEntry entry = (UndoEntry)rlist.get(i);
				if(entry.isSkipped()) continue;
				if(!entry.undo()) return false;
			}
		}
		if(mainControl != null)
			mainControl.getDisplay().refresh();
		return true;
	}
	
	/**
	 * 性能效果刷新
	 * @param todoList
	 * @param isUndo 是否为撤销操作
	 */
	private List processUndoEffect0(List todoList, boolean isUndo) {
		//排除最近一次撤销或恢复的结果
		UndoEntry exceptionEntry = (UndoEntry)todoList.remove(0);

		if(WPEditUtil.hasRemove(exceptionEntry) || WPEditUtil.hasInsert(exceptionEntry)){
			processEffect0(exceptionEntry, todoList, isUndo);
		}
		
		return todoList;
	}

	/**
	 * 性能效果刷新
	 * @param todoList
	 */
	private List processUndoEffect(List todoList, boolean isUndo) {
		//排除最近一次撤销或恢复的结果
		UndoEntry exceptionEntry = (UndoEntry)todoList.remove(0);
		if(exceptionEntry instanceof UndoableAction){
			for (Object obj : ((UndoableAction) exceptionEntry).getChildren()) {
			}
			return todoList;
		}
		
		return todoList;
	}
	
	
	
	/**
	 * 处理撤销结果集
	 * @param exceptionEntry  被除外对象
	 * @param entryList		直接影响的元素集合
	 */
	private void processEffect0(UndoEntry exceptionEntry, List entryList, boolean isUndo){
		// Builds one row per entry as [start, length, sub, e_sub]; processEffect later sets start
		// to start - sub and end to length + e_sub. The base row is the kept entry's, and its
		// extras start at -1, which the tests below read as the kept row.
		long[] exception = WPEditUtil.getOffsetAndLen(exceptionEntry);//最近操作结果
		int size = entryList.size();
		//保存参与效果处理的元素
		List<long[]> effectList = new ArrayList<long[]>();
		long[] base = new long[4];
		System.arraycopy(exception, 0, base, 0, 2);
		base[2] = -1;base[3] = -1;
		// effectList[j] pairs with entryList[j-1], and j = 0 pairs with the kept entry.
		effectList.add(base);
		for(int i=0; i<size; i++){
			UndoEntry curEntry = (UndoEntry)entryList.get(i);
			long[] curInfo = WPEditUtil.getOffsetAndLen(curEntry);//当前操作结果
			long[] temp = new long[4];// 构造 temp 数组
			System.arraycopy(curInfo, 0, temp, 0, 2);
			int listSize = effectList.size();

			// ssi is the entry's original start. It may be pulled left by rows it lies after in
			// the first case.
			long ssi = temp[0];
			
			//分组数据处理
			for(int j=listSize-1; j>=0;j--){
				//从最后一次更新结果开始处理 
				long st = temp[0];//需要处理偏移量
				long le = temp[1];//需要处理长度量
				long[] current = effectList.get(j);
				long current_st = current[0];
				long current_len = current[1];
				long current_extra_st = current[2];
				
				// Rows are checked from newest to oldest, each against the entry that produced it.
				UndoEntry entry = exceptionEntry;
				if(j > 0){
					entry = (UndoEntry)entryList.get(j-1);
				}
				
				if(!inSameArea(st, current_st)) //不同区域则不处理
					continue;
				
				// ss keeps only the upper 32 bits of st, with one fixed value raised by one. A
				// range swallowed below falls back to ss with length zero.
				long ss = st & 0xFFFFFFFF00000000l;
				if(ss == 0x1000000000000000l)
					ss+= 1;
				// Four cases are chosen by undo or redo and by the kinds of the row's entry and
				// the current one; on redo, insert and remove swap roles. This first case covers
				// two inserts on undo or two removes on redo.
				if(isUndo && WPEditUtil.hasInsert(entry) && WPEditUtil.hasInsert(curEntry)
				        || !isUndo && WPEditUtil.hasRemove(entry) && WPEditUtil.hasRemove(curEntry)){//插入后续的插入操作
				
					// A start inside the row's range takes its distance from ss as sub when the
					// row is the kept one. Against a later row it copies that row's sub and stops
					// scanning. A start at or past the range end takes the kept row's length as
					// sub, while a later row pulls ssi left by its length.
					if(ssi > current_st 
							&& ssi < current_st + current_len){
						if(current_extra_st != -1) {
							temp[2] = current_extra_st;
							break;
						}
						temp[2] = ssi - ss;
					}else if(ssi >= current_st + current_len){
						if(current_extra_st == -1)
							temp[2] = current_len;
						else
							ssi -= current_len;
					}
				}else if(isUndo && WPEditUtil.hasInsert(entry) && (WPEditUtil.hasRemove(curEntry) || WPEditUtil.hasChangeAttr(curEntry))
				        || !isUndo && WPEditUtil.hasRemove(entry) && WPEditUtil.hasInsert(curEntry)){//交叉为删除操作
					//undo操作进行前一个为插入后一个为删除操作
					if(st <= current_st && st+le >= current_st + current_len){//删除区域大于操作区域,减掉操作区域长度,偏移量归为原
						// The current range covers the row's range. For example, a row at 10 with
						// length 5 against st 8 with length 10: with the kept row the length drops
						// to 5; with a later row the length moves into e_sub instead.
						if(current_extra_st == -1) {
							temp[1] = le - current_len;
						}else{
							temp[3] += current_len;//修剪长度添加新的修剪参数
							temp[1] -= current_len;//修剪长度添加新的修剪参数
						}							
					}
					else if(st <= current_st && st+le < current_st + current_len){//删除区域小于操作区域,减掉操作区域长度,偏移量归为原
						// The current range starts at or before the row and ends inside it. For
						// example, a row at 10 with length 5 against st 8 with length 4: with the
						// kept row the length becomes 10 - 8 = 2.
						if(current_extra_st == -1) {
							temp[1] = current_st - st;
						}else{
							temp[3] += current_len + current_st - st - le;//修剪长度添加新的修剪参数
							temp[1] -= current_len - (current_len + current_st - st - le);//修剪长度添加新的修剪参数
						}
					}else if(st > current_st && st <= current_st + current_len && st+le <= current_st + current_len){//操作包含在被删除区域,跟随到新偏移量，并清空影响长度
						// The current range lies inside the row's range. With the kept row it
						// collapses to ss with length 0; with a later row it takes that row's sub.
						if(current_extra_st == -1) {
							temp[0] = ss;
							temp[1] = 0;
						}									
						else {
							temp[2] = current_extra_st;

						}								
					}
					else if(st > current_st && st <= current_st + current_len && st+le > current_st + current_len){//操作左包含删除区域，偏移量退回去，长度变为右侧长度
						// The current range starts inside the row and runs past its end. For
						// example, a row at 10 with length 5 against st 12 with length 8: the
						// start moves back to 10 and the length becomes 12 + 8 - 10 - 5 = 5.
						if(current_extra_st == -1) {
							temp[0] = current_st;
							temp[1] = st + le - current_st - current_len;
						}else{
							temp[3] += current_len  - (st - current_st);//修剪长度添加新的修剪参数
							temp[1] -=  le - (current_len - (st - current_st));//修剪长度添加新的修剪参数
							temp[2] = current_extra_st;
						}
					}
					
				}else if(isUndo && WPEditUtil.hasRemove(entry) && WPEditUtil.hasInsert(curEntry) 
				        || !isUndo && WPEditUtil.hasInsert(entry) && WPEditUtil.hasRemove(curEntry) ){//先操作删除后操作插入
					// An entry at or after the row's start has its sub reduced by the row's
					// length, which moves its final start right.
					if(st >= current_st){
						temp[2] -= current_len;//修剪偏移量
					}
				}else if(isUndo && WPEditUtil.hasRemove(entry) && (WPEditUtil.hasRemove(curEntry) || WPEditUtil.hasChangeAttr(curEntry)) 
				        || !isUndo && WPEditUtil.hasInsert(entry) && WPEditUtil.hasInsert(curEntry) ){//插入后面加删除或加粗操作 
					// At or after the row's start, sub grows by the row's length, which moves the
					// final start left. A range starting before the row and reaching into it
					// collapses to ss with length 0, and the earlier row is widened in place to
					// begin at st and include le.
					if(st >= current_st){
						temp[2] += current_len;//加偏移量，实现向左对齐
					}else if(st < current_st && st+le > current_st){//插入后操作置顶到当前元素的最前面
						temp[0] = ss;
						temp[1] = 0;
						current[0] = st;
						current[1] += le;//无条件添加上删除的元素长度
					}
				}
			}
			effectList.add(temp);
		}
		
		// The kept entry is put back at the head so entryList[k] lines up with effectList[k] for
		// processEffect, then removed, leaving the caller's list as it came.
		entryList.add(0, exceptionEntry);
		long[] baseTemp = effectList.get(0);
		// The kept row's -1 markers are clamped to 0 so they do not move its own offsets.
		baseTemp[2] = baseTemp[2] < 0 ? 0 : baseTemp[2];
		baseTemp[3] = baseTemp[3] < 0 ? 0 : baseTemp[3];
		processEffect(entryList, effectList);
		entryList.remove(0);
		
	}

	/**
	 * Applies row i to entry i, so both lists must have the same length and order.
	 */
	private void processEffect(List entries, List<long[]> effectList){
		int size = entries.size();
		
		for(int i=0; i<size; i++){
			UndoEntry entry = (UndoEntry)entries.get(i); 
			processEffect0(effectList.get(i), entry);
		}
	}
	
	/**
	 * For example, the row [10, 5, 3, 2] sets the start to 7 and the end to 7. An entry is marked
	 * collapsed when start minus sub has zero low 32 bits and length plus e_sub is 0. A start or
	 * end at or below Integer.MIN_VALUE is left alone, but a position forces the end update.
	 * Children of an action get the same row.
	 */
	private void processEffect0(long[] effectInfo, UndoEntry effect){
		long offset = effectInfo[0];
		long len = effectInfo[1];
		long sub = effectInfo[2];
		long e_sub = effectInfo[3];//过期截断长度量

		if(((offset - sub) & 0xFFFFFFFFL) == 0 && len+e_sub == 0){//左边完全覆盖影响长度,置为无效结果
			effect.setCollapsed(true);
		}

		if(effect.getStartOffset() > Integer.MIN_VALUE  ){
			effect.setStartOffset(offset - sub);//向前偏移
		}if(effect.getEndOffset() > Integer.MIN_VALUE || effect.getPosition() != null){
			effect.setEndOffset(len + e_sub);//向后压缩
			UndoPosition pos = effect.getPosition();
			if(pos != null){
         		pos.setOffset(len+e_sub);
			}
		}
		if(effect instanceof UndoableAction){
			Vector vec = ((UndoableAction)effect).getChildren();
			int size = vec.size();
			for(int i=0; i<size; i++){
				processEffect0(effectInfo, (UndoEntry)vec.get(i));
			}
		}
	}
	
	private void processUndoEffect() {
	}
	
	
	/**
	 * Two offsets match when TextUtil gives them the same area index. Offsets in different areas
	 * never shift each other.
	 */
	private boolean inSameArea(long offset, long offset2){
		int area0 = TextUtil.getAreaIndex(offset);
		int area1 = TextUtil.getAreaIndex(offset2);
		if(area0 == area1) return true;
		return false;
	}
	
	/**
	 * startOffset is subtracted, so a negative value moves the entry right. An endOffset below 0
	 * leaves the end and the position untouched, which lets processRedoEffect pass -1 to shift
	 * starts only. Children of an action get the same shift.
	 */
	private void processEffect(long startOffset, long endOffset, UndoEntry effect){
		long offset = effect.getStartOffset();
		if(offset > Integer.MIN_VALUE){
			effect.setStartOffset(offset - startOffset);//向前偏移
		}

		offset = effect.getEndOffset();
		if(endOffset >= 0 && offset > Integer.MIN_VALUE){
			effect.setEndOffset(endOffset);//向后压缩
			UndoPosition pos = effect.getPosition();
			if(pos != null)
         		pos.setOffset(endOffset);
		}

		if(effect instanceof UndoableAction){
			Vector vec = ((UndoableAction)effect).getChildren();
			int size = vec.size();
			for(int i=0; i<size; i++){
				processEffect(startOffset, endOffset, (UndoEntry)vec.get(i));
			}
		}
	}
	

	/**
	 * 进行面向对象Redo前与其它节点的 双向绑定撤销恢复处理
	 */
	private void processRedoEffect(WpUndoEdit edit){
		// Collects, newest first, the steps added after edit that are currently applied, not in
		// redo state, with their entries. Steps added before edit are not shifted.
		List elist = new ArrayList();
		List dlist = new ArrayList(); //redo先期有效日志
		//双向恢复处理
		for(int i=allEdits.size()-1; i>=0; i--){
			WpUndoEdit temp = (WpUndoEdit)allEdits.get(i);
			if(temp == edit) break;
			if(!temp.isRedo()){
				elist.add(temp);
				dlist.add(temp.getEioEdit());
			}
		}
		processRedoEffect(edit.getEioEdit(), elist, dlist);

	}
	
	/**
	 * 处理当前操作对队列的影响
	 * @param entry 当前操作
	 * @param elist 受影响的日志队列
	 */
	private void processRedoEffect(UndoEntry entry, List elist, List dlist){
		// A returning insert pushes each collected step at or after its start, in the same area,
		// right by its length: an insert at 10 with length 5 moves a step at 20 to 25. A returning
		// remove pulls steps strictly after its start left, moving 20 to 15. Both the entry and
		// its WpUndoEdit are shifted.
		long[] current = WPEditUtil.getOffsetAndLen(entry);//当前操作结果
		int size = dlist.size();
		if(WPEditUtil.hasInsert(entry)){//删除进行长度偏移后续偏移
			for(int i=0; i<size; i++){
				UndoEntry temp = (UndoEntry)dlist.get(i);
				WpUndoEdit edit = (WpUndoEdit)elist.get(i); 
				long[] tempInfo = WPEditUtil.getOffsetAndLen(temp);
				long offset = 0;
				if(tempInfo[0] >= current[0] && inSameArea(current[0], tempInfo[0]))
					offset = current[1];
				processEffect(-offset, -1, temp);
				processWPEidtEffect(-offset, edit);
			}
		}else if(WPEditUtil.hasRemove(entry)){//后续操作进行长度偏移,节点进行长度偏移
			for(int i=0; i<size; i++){
				UndoEntry temp = (UndoEntry)dlist.get(i);
				WpUndoEdit edit = (WpUndoEdit)elist.get(i); 
				long[] tempInfo = WPEditUtil.getOffsetAndLen(temp);
				long offset = 0;
				if(tempInfo[0] > current[0] && inSameArea(current[0], tempInfo[0]))
					offset = current[1];
				processEffect(offset, -1, temp);
				//面向wpedit节点进行偏移处理
				processWPEidtEffect(offset, edit);
			}
		}
	}
	
	/**
	 * 处理当前操作对队列的影响
	 * @param edits 受影响的日志队列
	 * @param dlist 受影响的底层撤销项
	 */
	private List processUndoEffect(List edits, List dlist, boolean isUndo){
		// Both heads are the step being undone or redone, and dropping both keeps edits and dlist
		// index-aligned. Only a GroupedAction applies its children; any other entry adjusts
		// nothing. On undo, an inserting child pulls later steps left and a removing child pushes
		// them right.
		edits.remove(0);//剔除当前操作
		UndoEntry entry = (UndoEntry)dlist.remove(0);//剔除当前操作
		if(entry instanceof GroupedAction){
			for (Object obj : ((GroupedAction) entry).getChildren()) {
				if(isUndo){
					if(WPEditUtil.hasInsert((UndoEntry)obj)){
						processInsertEffect((UndoEntry)obj, edits, dlist);
					}else if(WPEditUtil.hasRemove((UndoEntry)obj)){
						processRemoveEffect((UndoEntry)obj, edits, dlist);
					}
				}else{
					if(WPEditUtil.hasRemove((UndoEntry)obj)){
						processInsertEffect((UndoEntry)obj, edits, dlist);
					}else if(WPEditUtil.hasInsert((UndoEntry)obj)){
						processRemoveEffect((UndoEntry)obj, edits, dlist);
					}
				}
			}
		}
		return dlist;
	}

	/**
	 * 处理当前操作对队列的影响
	 * @param entry 当前操作
	 * @param elist 受影响的日志队列
	 */
	private void processInsertEffect(UndoEntry entry, List elist, List dlist){
		// For each later step i, the steps before it in the list are walked back first. An insert
		// before the step pulls current's start left, and a remove at or before it moves the
		// step's start right by the remove length. current is changed in place, so these shifts
		// carry into later steps.
		long[] current = WPEditUtil.getOffsetAndLen(entry);//当前操作结果
		int size = dlist.size();
		for(int i=0; i<size; i++){
			WpUndoEdit edit = (WpUndoEdit)elist.get(i); 
			long[] tempInfo = WPEditUtil.getOffsetAndLen((UndoEntry)dlist.get(i));
			long offset = 0;
			for(int j=i-1; j>=0; j--){
				UndoEntry temp = (UndoEntry)dlist.get(j);
				if(WPEditUtil.hasInsert(temp)
						&& inSameArea(WPEditUtil.getOffsetAndLen(temp)[0], tempInfo[0])){
					long[] tInfo = WPEditUtil.getOffsetAndLen(temp);
					if(tempInfo[0] > tInfo[0]){
						if(tempInfo[0] < tInfo[0]+tInfo[1])
							offset = tempInfo[0] - tInfo[0];
						else
							offset = tempInfo[1];
						current[0] -= offset;
					}
				}else if(WPEditUtil.hasRemove(temp)
						&& inSameArea(WPEditUtil.getOffsetAndLen(temp)[0], tempInfo[0])){
					long[] tInfo = WPEditUtil.getOffsetAndLen(temp);
					if(tempInfo[0] >= tInfo[0])
						tempInfo[0] += tInfo[1];
				}
			}
			// A step starting inside the range moves back by its distance into it, and a step past
			// the end moves back by the full length. For a range at 10 with length 5, a step at 12
			// goes to 10 and one at 30 goes to 25.
			if(tempInfo[0] > current[0] && inSameArea(current[0], tempInfo[0])){
				if(tempInfo[0] < current[0] + current[1])
					offset = tempInfo[0] - current[0];
				else
					offset = current[1];
			}
			processWPEidtEffect(offset, edit);
		}
	}

	/**
	 * 处理当前操作对队列的影响
	 * @param entry 当前操作
	 * @param elist 受影响的日志队列
	 */
	private void processRemoveEffect(UndoEntry entry, List elist, List dlist){
		// Uses the same walk as processInsertEffect, but any step after the range start in the
		// same area gets offset -length. This moves it right by the full length: a range at 10
		// with length 5 moves a step at 20 to 25.
		long[] current = WPEditUtil.getOffsetAndLen(entry);//当前操作结果
		int size = dlist.size();
		for(int i=0; i<size; i++){
			WpUndoEdit edit = (WpUndoEdit)elist.get(i); 
			long[] tempInfo = WPEditUtil.getOffsetAndLen((UndoEntry)dlist.get(i));
			long offset = 0;
			for(int j=i-1; j>=0; j--){
				UndoEntry temp = (UndoEntry)dlist.get(j);
				if(WPEditUtil.hasInsert(temp)
						&& inSameArea(WPEditUtil.getOffsetAndLen(temp)[0], tempInfo[0])){
					long[] tInfo = WPEditUtil.getOffsetAndLen(temp);
					if(tempInfo[0] > tInfo[0]){
						if(tempInfo[0] < tInfo[0]+tInfo[1])
							offset = tempInfo[0] - tInfo[0];
						else
							offset = tempInfo[1];
						current[0] -= offset;
					}
				}else if(WPEditUtil.hasRemove(temp)
						&& inSameArea(WPEditUtil.getOffsetAndLen(temp)[0], tempInfo[0])){
					long[] tInfo = WPEditUtil.getOffsetAndLen(temp);
					if(tempInfo[0] >= tInfo[0])
						tempInfo[0] += tInfo[1];
				}
			}
			if(tempInfo[0] > current[0] && inSameArea(current[0], tempInfo[0]))
				offset = -current[1];
			processWPEidtEffect(offset, edit);
		}
	}
	
	/**
	 * 面向日志节点的偏移处理
	 * @param offset
	 * @param edit
	 */
	private void processWPEidtEffect(long offset, WpUndoEdit edit){
		// Subtracts offset from both ends of the step, so positive offsets move it left and
		// negative ones move it right.
		edit.setOffset(edit.getOffset() - offset);
		edit.setEndOffset(edit.getEndOffset() - offset);
	}
	
	
	/**
	 * Clears all three lists together, which keeps edits and allEdits slot-aligned.
	 */
	public void clearEditAll() {
		edits.clear();
		allEdits.clear();
        redits.clear();
	}

	/**
	 * Drops the undo steps of user uid: they stay in place owned by no user (null), so nobody can undo
	 * them and the others' undo still allows for them.
	 */
	public void clearUndoEdit(String uid) {
		for (int i = 0; i < edits.size(); i++) {
			// setUID(null) makes the step match no uid in canUndo, getFirstUndo or getUndoSize,
			// yet getUndoList still collects it as a later step.
			if (edits.get(i) != null && uid.equals(((WpUndoEdit) edits.get(i)).getUID())) {
				((WpUndoEdit) edits.get(i)).setUID(null);
			}
		}
	}

	public void clearRedoEdit(String uid) {
		redits.clear();
	}

	/**
	 * Counts this user's live undo steps, skipping null slots.
	 */
	public int getUndoSize(String uid) {
		int s = 0;
		int size = edits.size();
		for(int i=0; i<size; i++){
			WpUndoEdit edit = (WpUndoEdit)edits.get(i);
			if(edit == null) continue;
			if(uid.equals(edit.getUID()))
				s++;
		}
		return s;
	}

	/**
	 * Counts this user's steps waiting in the redo list.
	 */
	public int getRedoSize(String uid) {
		int s = 0;
		int size = redits.size();
		for(int i=0; i<size; i++){
			if(uid.equals(((WpUndoEdit)redits.get(i)).getUID()))
				s++;
		}
		return s;
	}
	
	public EditorDialog getEIOUndoManager() {
	    return manager;
	}
	
	private int getIndexInAll(WpUndoEdit edit){
		int index = -1, size = allEdits.size();
		for(int i=0; i<size; i++){
			if(edit == allEdits.get(i)){
				index = i;
				break;
			}
		}
		return index;
	}

}
