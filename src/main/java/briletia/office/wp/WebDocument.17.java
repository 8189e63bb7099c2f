package briletia.office.wp;

import emo.doors.ChartDocument;
import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.layout.FlowView;
import app.ribbon.layout.ParagraphView;
import app.shape.action.ShapeMoveAction;
import app.shape.action.ShapeSizer;
import app.model.doc.core.DocumentCore;
import java.awt.geom.Point2D;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.WpUndoEdit;
import briletia.office.vo.SolidVO;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

/**
 * Remote document object. Each edit handles the incoming message, applies the change inside a
 * transaction, and records undo. It then pushes JSON to the group and returns the same map with
 * the relayout view.
 */
public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	
	/**
	 * Maps an Integer shape key to its SolidVO, which is used for solid relayout after a resize.
	 */
	private HashMap solids = new HashMap();

	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();
	
	public ChartDocument auxSheet;
	

	private IApplication application;
	private AppContext2 mainControl;

	private String userId;
	private DocumentCore doc;
	private DocSession word;
	private WPRelayouter relayouter;
	private MessageHandler handler;
	
	public synchronized Object mergeTableCell(HashMap param, String operId) throws RemoteException {
		Object object = checkLocked(param, operId);
		if (object != null) {
			return object;
		}
		param = handler.handleMessage(param, 1015, operId);
		
		HashMap start = (HashMap) param.get("start");
		Integer paraIndex = (Integer) start.get("offset");
		Integer pageIndex = (Integer)start.get("pageIndex");

		Integer areaType = (Integer) param.get("areaType");
		Integer selectType = (Integer) param.get("selectType");

		HashMap end = (HashMap) param.get("end");
		Long beforeOffset = new Long(((Integer) start.get("offset")).longValue());
		Long afterOffset = end != null ? new Long(((Integer) end.get("offset")).longValue()) : null;

		app.model.table.unit.TableUnit oldCell = app.command.table.TableUnits.cellAt(paraIndex, doc);

		HashMap before = new HashMap();
		before.put("startOffset", oldCell.getStart());
		before.put("startParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, oldCell.getStart()));
		before.put("endOffset", oldCell.getEnd());
		before.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, oldCell.getEnd()));

		Long offset = oldCell.getStart();

		HashMap pageView = (HashMap) param.get("pageView");
		
		long[] offsets = WPUtils.getSelectOffsetByFt(doc, param, false);
		// An end of -1 is widened to start + 1, so the range covers one position: {37, -1} becomes
		// {37, 38}.
		if (offsets[1] == -1) {
			offsets[1] = offsets[0] + 1;
		}
		Integer startCol = (Integer)param.get("startCol");
		// Only a single range with no startCol is expanded to its cell. Several ranges, or an
		// explicit start column, pass through as given.
		if((offsets.length == 2) && (startCol == null)) {
			offsets = app.command.table.SelectionState.expandSelection(offsets[0], offsets[1], app.command.table.TableUnits.cellAt(offsets[0], doc));
		}

		// ofsts[0] holds the number of ranges, the ranges themselves start at index 2
		int len = offsets.length / 2;
		// ofsts[1] stays 0. A single range {100, 140} becomes {1, 0, 100, 140}.
		long[] ofsts = new long[offsets.length + 2];
		ofsts[0] = len;
		System.arraycopy(offsets, 0, ofsts, 2, offsets.length);
		if(ofsts[3] == -1) {
			ofsts[3] = ofsts[2];
		}
		
		// The paragraph view is read before any change. getRelayoutView later receives it with the
		// cell's original start offset.
		ParagraphView oldPara = relayouter.getOldParagraphView(offset);
		
		word.setLayoutEnabled(false);
		beginEdit(word);
		WpUndoEdit uEdit = new WpUndoEdit(20, operId, beforeOffset, afterOffset);

		Changeset changeset = (Changeset) param.get("changeset");
		uEdit.setCs(changeset);

		uEdit.getData().put("pageIndex", pageIndex);
		uEdit.getData().put("areaType", areaType);
		
		if (selectType != null)
		{
			uEdit.getData().put("selectType", selectType);
		}
		
		
		word.beginTransaction();
		word.flushPending();		

		

		long[] cellOffsets = app.command.table.SelectionState.resolveSelection(word, ofsts);
		String actionName = "合并单元格";
		oldCell = app.command.table.SelectionState.getUnitInRange(doc, cellOffsets[0], cellOffsets[(cellOffsets.length - 1)]);
		if (oldCell.getInfo().isInvalid())
			return null;
		if (app.command.table.SelectionState.isProtected(word))
			return null;
		app.model.table.unit.TableCell newCell = null;
		if (oldCell != null) {
			boolean ct = app.table.merge.MergeRules.isBlocked(oldCell, cellOffsets);
			if (!ct) {
				if (app.table.merge.MergeRules.canMerge(oldCell, cellOffsets)) {
					// When the cells are not blocked and pass canMerge, a stored "w21014" value of
					// 2 stops the merge here. Only the layout is refreshed, and null is returned.
					if (MessageBox.getIntSetting("w21014") == 2) {
						doc.refreshLayout();

						return null;
					}		        	
		        }	
			}
			boolean can = app.table.merge.MergeRules.checkMergeable(word, cellOffsets, oldCell, true);
			if (can) {
				// Cells and row lists are gathered before mergeCells changes the document, so they
				// describe the cells as they were. The rows are merged after the cells, then the
				// collected cells are removed.
				java.util.ArrayList styleRows = app.ribbon.edit.table.TableOps.collectCells(word.getDocument(), cellOffsets);

				java.util.ArrayList RowOfLines = app.ribbon.edit.table.TableOps.buildRowList(word, styleRows);

				newCell = app.table.merge.MergeRules.mergeCells(word, cellOffsets);
				if ((RowOfLines != null) && (RowOfLines.size() > 0)) {
					app.ribbon.edit.table.TableOps.mergeRows(word, RowOfLines);
				}

				app.ribbon.edit.table.TableOps.removeCells(word, styleRows);

				int rs = 0;
				app.ribbon.edit.table.TableOps.setSpan(word.getDocument(), cellOffsets[0], 1L, rs);
			} else
				return null;
		}
		doc.refreshLayout();

		word.endTransaction();

        uEdit.getData().put("tableRange", new long[] {newCell.getStart(), newCell.getEnd()});
		if (newCell != null) {
			// Selecting is switched on only around selectAt. The final range then covers the whole
			// merged cell, start to end.
			word.getSelection().setSelecting(true);
			word.getSelection().selectAt(newCell.getStart(), false);
			word.getSelection().setSelecting(false);
		    word.getSelection().setRange(new long[] {newCell.getStart(), newCell.getEnd()});
		    // The current undo entry is taken after endTransaction, so it holds the whole merge.
		    emo.doors.undo.UndoEntry entry2 = word.getDocModel().getCurrentEntry();
			getUndoManager(word).addEdit(uEdit, entry2, actionName, mainControl, operId).fireUndoActionName(null, actionName, 0L, false)
					.updateUndo(mainControl);
		}
		Object relayoutView = relayouter.getRelayoutView(false, false, oldPara, offset, false, pageView, operId);
		
		HashMap afterMap = new HashMap();
		// Masking keeps the low 32 bits of the offset: 0x100000005 becomes 5.
		afterMap.put("endOffset", new Long(newCell.getStart() & 0xFFFFFFFFL));
		afterMap.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, newCell.getStart()));	
		afterMap.put("userId", application.getUserInfoByOperId(operId, 2));
		afterMap.put("tableRange", new long[] {newCell.getStart(), newCell.getEnd()});

		HashMap after = new HashMap();
		after.put("startOffset", oldCell.getStart());
		after.put("startParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, oldCell.getStart()));
		after.put("endOffset", oldCell.getEnd());
		after.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, oldCell.getEnd()));
	
        afterMap.put("before", before);
        afterMap.put("after", after);			
        // The head revision is read after the edit, so it is the revision that includes this
        // change.
        afterMap.put("revision", handler.getDb().getHeadRevisionNum());
        afterMap.put("areaType", areaType);        

		afterMap.put("pageIndex", start.get("pageIndex"));

		// The JSON for the group is packed before "view" is added, so other users get the change
		// data without the relayout view. Only the caller's returned map carries it.
		String jsonStr = _jsonUtils.pack(0, afterMap);
		this.application.pushToGroup(jsonStr, operId);

		afterMap.put("view", relayoutView);

		return afterMap;
	}
	
	public Object splitFTCell(HashMap param, String operId) throws RemoteException {
		Object object = checkLocked(param, operId);
		if (object != null) {
			return object;
		}
		param = this.handler.handleMessage(param, 1015, operId);

	     HashMap start = (HashMap)param.get("start");
	        Integer paraIndex = (Integer)start.get("offset");
	        Integer pageIndex = (Integer)start.get("pageIndex");
	        Integer areaType = (Integer)param.get("areaType");
	        
	        app.model.table.unit.TableUnit oldCell = app.command.table.TableUnits.cellAt(paraIndex.intValue(), this.doc);
	        
	        HashMap before = new HashMap();
	        before.put("startOffset", Long.valueOf(oldCell.getStart()));
	        before.put("startParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(this.doc, oldCell.getStart()));
	        before.put("endOffset", Long.valueOf(oldCell.getEnd()));
	        before.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(this.doc, oldCell.getEnd()));
	        
	        Long offset = oldCell.getStart();
	        
	        
	        HashMap end = (HashMap)param.get("end");
	        Long beforeOffset = Long.valueOf(((Integer)start.get("offset")).longValue());
	        Long afterOffset = end != null ? Long.valueOf(((Integer)end.get("offset")).longValue()) : null;
	        
	        HashMap pageView = (HashMap)param.get("pageView");
	        Integer c = (Integer)param.get("c");
	        Integer r = (Integer)param.get("r");
	        Boolean f = (Boolean)param.get("f");
	        Integer selectType = (Integer)param.get("selectType");
	        
	        long[] offsets = WPUtils.getSelectOffsetByFt(this.doc, param, false);
	        if (offsets[1] == -1L) {
	            offsets[1] = (offsets[0] + 1L);
	        }
	        
	        if (offsets.length == 2) {
	            offsets = app.command.table.SelectionState.expandSelection(offsets[0], offsets[1], app.command.table.TableUnits.cellAt(offsets[0], this.doc));
	        }
	        
	        // ofsts[0] holds the number of ranges, the ranges themselves start at index 2
	        int len = offsets.length / 2;
	        // Same layout as in mergeTableCell: {100, 140} becomes {1, 0, 100, 140}.
	        long[] ofsts = new long[offsets.length + 2];
	        ofsts[0] = len;
	        System.arraycopy(offsets, 0, ofsts, 2, offsets.length);
	        if(ofsts[3] == -1) {
				ofsts[3] = ofsts[2];
			}
	        ParagraphView oldPara = this.relayouter.getOldParagraphView(offset);
	        this.word.setLayoutEnabled(false);
	        beginEdit(this.word);
	        WpUndoEdit uEdit = new WpUndoEdit(25, operId, beforeOffset, afterOffset);
	        Changeset changeset = (Changeset)param.get("changeset");
	        uEdit.setCs(changeset);
	        uEdit.getData().put("pageIndex", pageIndex);
	        uEdit.getData().put("areaType", areaType);
	        if (selectType != null) {
	            uEdit.getData().put("selectType", selectType);
	        }
	        this.word.beginTransaction();
	        this.word.flushPending();
	        String actionName = "拆分单元格";
	        

	        // A collapsed range only places the caret. Otherwise the selection ends one before
	        // ofsts[3]: for {100, 140} it spans 100 to 139.
	        if (ofsts[3] == ofsts[2])
	        {
	            this.word.getSelection().moveTo(ofsts[2]);
	        }
	        else
	        {
	            this.word.getSelection().moveTo(ofsts[2]);
	            this.word.getSelection().extendTo(ofsts[3]-1);
	        }
	        long[] cellOffsets = app.command.table.SelectionState.getSelectedOffsets(this.word);
	        DocumentCore docCore = this.word.getDocument();
	        // Settings are applied to the cell found from the start offset. oldCell is then
	        // re-read from the resolved selection for the "after" range.
	        app.command.table.SettingsFactory.applyTo(oldCell, this.word);

	        oldCell = app.command.table.SelectionState.getUnitInRange(docCore, cellOffsets[0], cellOffsets[(cellOffsets.length - 1)]);
	        // The layout is computed from the expanded offsets, not from ofsts with its count
	        // prefix.
	        long[] tableRange = app.table.calc.CellLayoutCalc.computeLayout(docCore, offsets, f, r, c, WPUtils.getRowHeights(this.word, offsets));
	        this.word.endTransaction();
	        
	        
	        FlowView v = (FlowView)DocumentAccess.getAccessor().findNode(docCore, 10);
	        

	        if (oldCell.getInfo().isInvalid())
				return null;
			if (app.command.table.SelectionState.isProtected(word))
				return null;

			uEdit.getData().put("tableRange", tableRange);
	        emo.doors.undo.UndoEntry entry2 = this.word.getDocModel().getCurrentEntry();
	        getUndoManager(this.word).addEdit(uEdit, entry2, actionName, this.mainControl, operId).fireUndoActionName(null, actionName, 0L, false).updateUndo(this.mainControl);

	        this.application.writeLog("setTableProtity  layoutFlag=" + v.getLayoutFlag());
	        Object relayoutView = this.relayouter.getRelayoutView(false, false, oldPara, offset, false, pageView, operId);
	        HashMap afterMap = new HashMap();
	        afterMap.put("endOffset", Long.valueOf(tableRange[0] & 0xFFFFFFFFL));
	        afterMap.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(this.doc, tableRange[0]));
	        afterMap.put("userId", this.application.getUserInfoByOperId(operId, 2));
	        afterMap.put("tableRange", tableRange);        
	        
	        HashMap after = new HashMap();
			after.put("startOffset", oldCell.getStart());
			after.put("startParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, oldCell.getStart()));
			after.put("endOffset", oldCell.getEnd());
			after.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, oldCell.getEnd()));

	        afterMap.put("before", before);
	        afterMap.put("after", after);
	        afterMap.put("revision", handler.getDb().getHeadRevisionNum());
	        afterMap.put("areaType", areaType);        

			afterMap.put("pageIndex", start.get("pageIndex"));

	        String jsonStr = _jsonUtils.pack(0, afterMap);
	        this.application.pushToGroup(jsonStr, operId);
	        afterMap.put("view", relayoutView);

	        return afterMap;
	}
	
	/**
	 * Redo is cleared before dispatch, so even operations 11, 14 and unknown values, which all
	 * return null, drop the redo history.
	 */
	public Object changeShape(HashMap param, String operId) throws RemoteException
	{
		this.clearRedo(this.userId);
	    Integer type = (Integer)param.get("operation");
		     switch (type.intValue())
		     {
		       case 10:
		         return createShapeWP(param, operId);
		       case 12:
		         return changeShapeSizeWP(param, operId);
		       case 17:
		         return moveShapeWP(param, operId);
		       case 1:
		         return shapeTextInsert(param, operId);
		       case 2:
		         return shapeTextRemove(param, operId);
		       case 3:
		         return shapeTextReplace(param, operId);
		       case 15:
		         return addShapeText(param, operId);
					case 13:
						return changeShapeTypeWP(param, operId);
		       case 11:
		       case 14:
		       }
		return null;
		
	};

	/**
	 * Expects "data" as two lists. The first holds integers passed to createObjectWP. The second
	 * holds [x, y] pairs that become points. Fewer than two lists, or a point with a null x,
	 * returns null.
	 */
	private Object createShapeWP(HashMap param, String operId) throws RemoteException {

		param = handler.handleMessage(param, 1033, operId);
		List shapeList = ((List) param.get("data"));
		HashMap startInfo = (HashMap) param.get("start");

		Object end = param.get("end");
		HashMap pageView = (HashMap) param.get("pageView");
		
		Integer paraIndex = ((Integer) startInfo.get("paraIndex"));
		Integer afterPara = end != null ? (Integer)(((HashMap)end).get("paraIndex")) : null;

		Integer startOffset = (Integer) startInfo.get("offset");

		Object endOffset = (Object) (end != null ? (Integer)(((HashMap)end).get("offset")) : null);
		
		long start = startOffset.longValue();
		// Only the start offset is resolved through locateAt. endPos keeps the raw offset from the
		// message.
		start = this.doc.locateAt(start).resolveOffset(doc);
		long endPos = (end != null ? ((Integer) endOffset)
								.intValue() : startOffset.intValue());
		
		long offsets[] = new long[] { start, endPos };

		this.word.getSelection().moveTo(start);
		beginEdit(this.word);
		WpUndoEdit shapeEdit = new WpUndoEdit(25, operId, Long.valueOf(start), Long.valueOf(start));
		shapeEdit.setCs((Changeset) param.get("changeset"));

		this.word.beginTransaction();
		this.word.flushPending();
		
		String actionName = "插入自选图形";
		
        // This check and the null-point return come after beginEdit and beginTransaction have run.
        if (shapeList.size() < 2){
			return null ;
		}
        List data1 =  (List)shapeList.get(0);
        int ints[] = new int[data1.size()];
        for(int i = 0; i<data1.size();i++){
        	ints[i] = ((Integer)data1.get(i)).intValue();
        }
        List data2 =  (List)shapeList.get(1);
        List create_shapeList = new ArrayList();
        for(int i = 0; i<data2.size();i++){
        	List item = (List)data2.get(i);
        	if(item.get(0) == null) {
        		return null;
        	}
			create_shapeList.add(new Point2D.Float(WPUtils.convertFloat(item.get(0)),WPUtils.convertFloat(item.get(1))));
		}
        this.word.setEditable(false);

        ISolidObject obj = this.word.getMediator().createObjectWP(this.word, ints, create_shapeList, offsets[0]);
        
        focusOn0(obj, operId);

		this.word.beginUndoGroup(actionName);
        // The newest undo entry is the one at index count - 1.
        int ak = this.word.getDocModel().getEntryCount();
        emo.doors.undo.UndoEntry entry2 = this.word.getDocModel().getEntryAt(ak - 1);
        this.word.endTransaction();
        getUndoManager(this.word).addEdit(shapeEdit, entry2, actionName, mainControl, operId).fireUndoActionName(null, actionName, offsets[0], false).updateUndo(this.mainControl);


        // The shape key is the object's column number plus one, so column 0 gives key 1. The same
        // key goes into the undo data and the result.
        int key = obj.getColumnNumber() + 1;
        
        shapeEdit.getData().put("pageIndex", (Integer)startInfo.get("pageIndex"));
        shapeEdit.getData().put("areaType", (Integer)param.get("areaType"));
        
        shapeEdit.getData().put("delObj", Integer.valueOf(0));
        Integer pageNo = (Integer) param.get("pageIndex");
        int k = key;
        shapeEdit.getData().put("key", k);
        // This replaces the pageIndex stored above with the top-level "pageIndex" parameter. That
        // parameter must be present, since pageNo is unboxed below.
        shapeEdit.getData().put("pageIndex", pageNo);

        SolidVO vo = new SolidVO();
		vo.setSolidObject((app.shape.model.SolidShape) obj);
		Object relayoutView = this.relayouter.getRelayoutSolid(pageNo.intValue(), vo, operId);

        HashMap result = new HashMap();
		result.put("endOffset", new Long(endPos & 0xFFFFFFFFL));
		result.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, endPos));
		result.put("key", Integer.valueOf(key));
		result.put("userId", application.getUserInfoByOperId(operId, 2));
		
		HashMap range = new HashMap();
		range.put("startOffset", new Long(start & 0xFFFFFFFFL));
		range.put("startParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, start));
		range.put("endOffset", new Long(endPos & 0xFFFFFFFFL));
		range.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, endPos));
        result.put("range", range);
		result.put("revision", handler.getDb().getHeadRevisionNum());
		result.put("areaType", param.get("areaType"));
        
		result.put("pageIndex", startInfo.get("pageIndex"));
		
		String jsonStr = _jsonUtils.pack(0, result);
		this.application.pushToGroup(jsonStr, operId);
        
		result.put("view", relayoutView);		
		return result;		
		
	}

	/**
	 * Resizes one shape. With isInline 1, the solid is looked up in auxSheet at row 49 and at the
	 * column of the page's settings index. Otherwise it is looked up by key. A lookup that finds
	 * nothing returns null.
	 */
	private Object changeShapeSizeWP(HashMap param, String operId) throws RemoteException {

		param = handler.handleMessage(param, 1033, operId);
		HashMap start = (HashMap) param.get("start");
		Object end = param.get("end");
		HashMap pageView = (HashMap) param.get("pageView");
		Integer paraIndex = ((Integer) start.get("paraIndex"));
		Integer afterPara = end != null ? (Integer)(((HashMap)end).get("paraIndex")) : null;	    	

		Integer startOffset = (Integer) start.get("offset");

		Object endOffset = (Object) (end != null ? (Integer)(((HashMap)end).get("offset")) : null);
		long startPos = startOffset.longValue();
		long endPos = (end != null ? ((Integer) endOffset)
								.intValue() : startOffset.intValue());

		long offsets[] = new long[] { startPos, endPos };

		Integer key = (Integer) param.get("key");
	
		SolidVO vo = (SolidVO) this.solids.get(key);

		int isInline = ((Integer) param.get("isInline")).intValue();

		ParagraphView oldPara = null;
		if (isInline == 1) {
			// The paragraph view is captured before the resize, and only for inline shapes. For
			// other values oldPara stays null.
			oldPara = this.relayouter.getOldParagraphView(startPos);
		}

		beginEdit(this.word);
		ISolidObject obj = null;
		if (isInline == 1) {	    			
	        app.model.doc.core.PageInfo pageInfo = this.doc.pageInfoAt(offsets[0]);
	        
	        app.ribbon.document.ParagraphSettings settings = (app.ribbon.document.ParagraphSettings)this.doc.getSettings();
	        int row = 49;
	        int col = settings.indexOf(pageInfo);
	        if (col >= 0) {
				obj = (ISolidObject) app.ribbon.document.DocUtil.findSolid(this.auxSheet, row, col);
				if (obj == null) {
					return null;
				}
			}
		}
		else {
			obj = (ISolidObject)this.getDocShapesObj(key.intValue());
			if (obj == null) {
				return null;
			}
		}
		
		Integer h = ((Integer) param.get("h"));
		// "w" and "h" arrive as pixels and are converted to view pixels before sizing.
		float pw = WPUtils.pixelToViewPixel(((Integer) param.get("w")).intValue());
		float ph = WPUtils.pixelToViewPixel(h.intValue());
		
		WpUndoEdit uEdit = new WpUndoEdit(25, operId, startPos, endPos);
		Changeset changeset = (Changeset) param.get("changeset");
		uEdit.setCs(changeset);        
		this.word.beginTransaction();
		this.word.flushPending();
		String actionName = "对象格式";

		IShapeMediator mediator = this.word.getMediator();

		ISolidObject solids[] = new ISolidObject[] { obj };

		// The undo action is created before the size changes. The move and state actions are added
		// afterwards, and finish closes it.
		UndoableAction undo = new app.shape.action.ShapeUndoAction(mediator, solids, solids, true);

		ShapeMoveAction move = new ShapeMoveAction(mediator, solids, 10, false);

		ShapeSizer.applySize(obj, mediator.getView(), pw, ph);

		if (isInline != 1) {
			int resizeType = ((Integer) param.get("resizeType")).intValue();
			// If bit 0x1 or 0x2 of resizeType is set, dLeft and dTop are subtracted from the
			// current position. For example, x 200 with dLeft 15 gives 185. Inline shapes are
			// never repositioned.
			if (((resizeType & 0x1) != 0) || ((resizeType & 0x2) != 0)) {
				float left = WPUtils.convertFloat(param.get("dLeft"));
				float top = WPUtils.convertFloat(param.get("dTop"));

				float x = obj.getX(true);
				float y = obj.getY(true);
				obj.setXY(x - left, y - top, true);
			}
		}	    	    	

		undo.addAction(move);

		undo.addAction(new app.shape.action.ShapeStateAction(mediator, solids));
		undo.finish();
		mediator.getModel().fireUndoableEditUpdate(undo, "对象格式");
		mediator.getModel().fireStateChangeEvent(app.shape.ShapeUtil.createStateEvent(mediator.getView(), solids, true, 147));    

		this.word.endTransaction();
		
		getUndoManager(this.word).addEdit(uEdit, undo, actionName, mainControl, operId).fireUndoActionName(null, actionName, offsets[0], false).updateUndo(this.mainControl);

		uEdit.getData().put("pageIndex", (Integer)start.get("pageIndex"));
        uEdit.getData().put("areaType", (Integer)param.get("areaType"));

		Object relayoutView = null;
		// Only isInline 0 relayouts the solid from the stored SolidVO. Every other value relayouts
		// the paragraph.
		if (isInline == 0) {
			int pageNo = ((Integer) start.get("pageIndex")).intValue();
			uEdit.getData().put("key", key);
			uEdit.getData().put("pageIndex", Integer.valueOf(pageNo));

			relayoutView = this.relayouter.getRelayoutSolid(pageNo, vo, operId);
		} else {
			relayoutView = this.relayouter.getRelayoutView(false, false, oldPara, startPos, false, pageView, operId);
		}

		HashMap relayoutParam = new HashMap();
		// Without an "end" entry, the range collapses to the start position.
		long end2 = end != null ? endPos : startPos;
		relayoutParam.put("startOffset", new Long(end2 & 0xFFFFFFFFL));
		relayoutParam.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, startPos));
		relayoutParam.put("key", key);
		relayoutParam.put("userId", application.getUserInfoByOperId(operId, 2));
		
		HashMap range = new HashMap();
		range.put("startOffset", new Long(startPos & 0xFFFFFFFFL));
		range.put("startParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, startPos));
		range.put("endOffset", new Long(end2 & 0xFFFFFFFFL));
		range.put("endParaIndex", app.ribbon.document.AreaUtil.paraIndexOf(doc, end2));
		relayoutParam.put("range", range);
		relayoutParam.put("revision", handler.getDb().getHeadRevisionNum());
		relayoutParam.put("areaType", param.get("areaType"));
		
		relayoutParam.put("pageIndex", start.get("pageIndex"));
		
		String jsonStr = _jsonUtils.pack(0, relayoutParam);
		this.application.pushToGroup(jsonStr, operId);
		relayoutParam.put("view", relayoutView);
		return relayoutParam;	
	}	
}
