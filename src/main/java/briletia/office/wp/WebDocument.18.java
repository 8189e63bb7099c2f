package briletia.office.wp;

import emo.doors.ChartDocument;
import emo.doors.undo.UndoableAction;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import engine.app.reader.DocPropertyReader;
import engine.graphics.ShapeEvents;
import engine.graphics.ShapeHelper;
import engine.graphics.edit.GroupEdit;
import engine.graphics.edit.SelectionEdit;
import engine.graphics.edit.ShapeEdit;
import engine.model.text.core.DocAttrs;
import engine.model.text.core.DocumentCore;
import engine.model.text.core.PageInfo;
import engine.wp.docs.AreaUtil;
import engine.wp.docs.DocSettings;
import engine.wp.docs.DocUtil;
import engine.wp.edit.shape.ProtectionUtil;
import engine.wp.edit.shape.ShapeLayoutEdit;
import engine.wp.edit.shape.ShapeMediatorImpl;
import engine.wp.layout.PageRoot;
import engine.wp.layout.ParagraphView;
import engine.wp.text.TextShapeData;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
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

public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();

	public ChartDocument auxSheet;
	private IApplication application;
	private AppContext2 mainControl;
	private DocumentCore doc;
	private DocPropertyReader asm;
	private DocSession word;
	private WPRelayouter relayouter;
	private PageRoot pageRoot = null;
	private HashMap solids = new HashMap<>();

	private MessageHandler handler;

	private Object changeShapeTypeWP(HashMap optionsData, String operId) throws RemoteException {
		HashMap shapeData = (HashMap) handler.handleMessage(optionsData, 1033, operId);
		HashMap start = (HashMap) shapeData.get("start");
		Object end = shapeData.get("end");
		HashMap oldPv = (HashMap) shapeData.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) (((HashMap) end).get("paraIndex")) : null;
		Integer startPos = (Integer) start.get("offset");
		Integer endPos = end != null ? (Integer) (((HashMap) end).get("offset")) : startPos;
		long s = startPos;
		long e = endPos;
		ParagraphView oldPartView = this.relayouter.getOldParagraphView(s);
		long[] startEndPos = { s, e };
		int type = (Integer) shapeData.get("type");
		int id = (Integer) shapeData.get("key");
		beginEdit(this.word);
		PageInfo pageInfo = this.doc.getPageInfo(startEndPos[0]);
		DocAttrs attrs = pageInfo.getAttributes();
		ISolidObject solid = null;
		int assistanceDetailType = 49;
		int sact = this.asm.getShapeIndex(pageInfo);

		solid = getObjectByID(id);

		if ((solid == null) && (sact >= 0)) {
			solid = (ISolidObject) DocUtil.getAuxObject(this.auxSheet, assistanceDetailType, sact);
			if (solid == null) {
				return null;
			}
		}

		solid.setSelected(null, true);

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		ISolidObject[] objects = { solid };
		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		if (((Integer) shapeData.get("areaType")).intValue() == 0) {
			this.word.setAreaMode(false);
		}

		ShapeMediatorImpl mediator = (ShapeMediatorImpl) this.word.getShapeMediator();

		long posID = this.word.getDocument().getPositionOffset(objects[0].getPositionID());

		byte layoutType = objects[0].getLayoutType();

		Object oldgrid = ((int[]) DocUtil.getAuxObject(this.auxSheet, 77, 1)).clone();

		Integer oldadditional = (Integer) DocUtil.getAuxObject(this.auxSheet, 78, 1);

		UndoableAction groupUndo = new GroupEdit(mediator, objects, objects, true);

		groupUndo.addEdit(new ShapeEdit(mediator, objects, 10, false));

		String undoStr = "对象格式";

		switch (type) {
		case 0:
			switch (layoutType) {
			case 6:
				break;
			default:
				if (objects[0].getObjectType() == 28) {
					return null;
				}
				int actid = objects[0].getColumnNumber();
				mediator.detachColumn(actid);

				objects[0].setLayoutType((byte) 6);
				mediator.attachColumn(actid);
				this.word.getLayoutMarks().mark(posID);
				this.word.getLayoutMarks().markFrom(posID + 1L);
				DocumentCore doc = this.word.getDocument();
				if (doc.hasSettings()) {
					DocSettings settings = (DocSettings) doc;
					settings.getAnchorIndex().invalidate(posID);
				}
			}
			break;
		case 4:
			switch (layoutType) {
			case 5:
				break;
			case 6:
			case 4:
				if (layoutType == 6) {
					this.word.getLayoutMarks().unmark(startEndPos[0]);
				}
				int actid = objects[0].getColumnNumber();
				mediator.detachColumn(actid);
				ProtectionUtil.changeLayoutType(objects[0], (byte) 5);
				mediator.attachColumn(actid);
				break;
			default:
				objects[0].setLayoutType((byte) 5);
			}
			break;
		default:
			break;
		}
		Object newgrid = ((int[]) DocUtil.getAuxObject(this.auxSheet, 77, 1)).clone();
		Integer newadditional = (Integer) DocUtil.getAuxObject(this.auxSheet, 78, 1);
		groupUndo.addEdit(new ShapeLayoutEdit(this.auxSheet, oldgrid, oldadditional, newgrid, newadditional));
		groupUndo.end();
		mediator.getModel().fireUndoableEditUpdate(groupUndo, undoStr);
		mediator.getModel().fireStateChangeEvent(
				ShapeEvents.objectsChanged(mediator.getView(), objects, true, 147));

		this.word.endCompoundEdit();

		WPUndoManager hm = getUndoManager(this.word);

		hm.addEdit(undoController, groupUndo, undoStr, this.mainControl, operId).fireUndoActionName(null, undoStr,
				startEndPos[0], false).updateUndo(this.mainControl);

		List shapes = new ArrayList();
		processTextRev(shapes, attrs, false);

		shapes.add(1);

		shapes.add(getAutoShapeManager().getObjects(new ISolidObject[] { solid }, null, operId).get(0));
		undoController.getData().put("pageIndex", (Integer) start.get("pageIndex"));
		undoController.getData().put("areaType", (Integer) shapeData.get("areaType"));
		Object numdata = this.relayouter.getRelayoutView(false, false, oldPartView, s, false, oldPv, operId);

		HashMap map = new HashMap();
		map.put("startOffset", e & 0xFFFFFFFFL);
		map.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
		map.put("key", id);
		map.put("userId", this.application.getUserInfoByOperId(operId, 2));
		HashMap newRange = new HashMap();
		newRange.put("startOffset", s & 0xFFFFFFFFL);
		newRange.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
		newRange.put("endOffset", e & 0xFFFFFFFFL);
		newRange.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, e));
		map.put("range", newRange);
		map.put("revision", this.handler.getDb().getHeadRevisionNum());
		map.put("areaType", shapeData.get("areaType"));
		map.put("pageIndex", start.get("pageIndex"));
		String data0 = _jsonUtils.pack(0, map);

		this.application.pushToGroup(data0, operId);
		map.put("view", numdata);
		return map;
	}

	private Object moveShapeWP(HashMap optionsData, String operId) throws RemoteException {
		HashMap shapeData = (HashMap) handler.handleMessage(optionsData, 1033, operId);
		HashMap start = (HashMap) shapeData.get("start");
		Object end = shapeData.get("end");
		Integer pageIndex = (Integer) start.get("pageIndex");
		HashMap oldPv = (HashMap) shapeData.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startPos = (Integer) start.get("offset");
		Integer endPos = end != null ? (Integer) ((HashMap) end).get("offset") : startPos;
		long s = startPos;
		long e = endPos;
		Integer id = (Integer) shapeData.get("key");
		SolidVO solidVO = (SolidVO) solids.get(id);
		float x = WPUtils.convertFloat(shapeData.get("x"));
		float y = WPUtils.convertFloat(shapeData.get("y"));
		float x1 = WPUtils.convertFloat(shapeData.get("x1"));
		float y1 = WPUtils.convertFloat(shapeData.get("y1"));
		Point off = new Point();

		beginEdit(this.word);
		ISolidObject[] actions = new ISolidObject[1];
		actions[0] = this.getDocShapesObj(id);

		if (actions[0] == null) {
			long[] startEndPos = { s, e };
			PageInfo pageInfo = this.doc.getPageInfo(startEndPos[0]);

			ISolidObject solid = null;
			int assistanceDetailType = 49; // 图形
			int sact = this.asm.getShapeIndex(pageInfo);

			if (sact >= 0) {
				solid = (ISolidObject) DocUtil.getAuxObject(this.auxSheet, assistanceDetailType, sact);
			}

			if (solid == null) {
				return null;
			} else {
				actions = new ISolidObject[1];
				actions[0] = solid;
			}
		}
		actions[0].setState((byte) 1);

		for (int length = actions.length, i = 0; i < length; ++i) {
			actions[i].setSelected(null, true);
		}

		long posId = this.word.getDocument().getPositionOffset(actions[0].getPositionID());
		PageInfo pageInfo = this.doc.getPageInfo(posId);

		DocAttrs attrs = pageInfo.getAttributes();

		Rectangle2D.Float preRect = ProtectionUtil.getBounds(actions[0], new Rectangle2D.Float());

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		if (((Integer) shapeData.get("areaType")).intValue() == 0) {
			this.word.setAreaMode(false);
		}

		IShapeMediator mediator = this.word.getShapeMediator();

		float yOffset = pageRoot.getPage(pageIndex).getTop();
		y += yOffset;

		ISolidObject[] oldObjects = new ISolidObject[actions.length];
		ISolidObject[] allActions = mediator.getSelectedObjects();
		UndoableAction undoable = new GroupEdit(mediator, allActions, allActions, true);
		ShapeEdit shapeEdit = new ShapeEdit(mediator, allActions, 10, false, true);
		undoable.addEdit(null);
		undoable.addEdit(shapeEdit);
		actions[0].setXY((float) (preRect.getX() + x1), (float) (preRect.getY() + y1));
		off.x = (int) x;
		off.y = (int) y;
		actions[0].dragFinish(actions[0], 0, false, false);
		String undoStr = "移动对象";

		ShapeHelper.refresh(actions, 0);

		ShapeView view = this.word.getShapeMediator().getView();
		WPUtils.setWPPageLocation(actions[0], off, true, this.mainControl, view);
		UndoableAction moveLeaf = mediator.moveShapeLeaf(actions, -1, off);
		undoable.addEdit(moveLeaf);
		undoable.addEdit(new SelectionEdit(mediator, mediator.getSelectedObjects()));

		undoable.end();
		mediator.getModel().fireUndoableEditUpdate(undoable, undoStr);
		mediator.getModel().fireStateChangeEvent(
				ShapeEvents.objectChanged(mediator.getView(), actions[0], true, 103));
		mediator.updateHolder(actions, 1);
		this.word.endCompoundEdit();

		WPUndoManager hm = getUndoManager(this.word);

		hm.addEdit(undoController, undoable, undoStr, this.mainControl, operId).fireUndoActionName(null, undoStr, 0L,
				false).updateUndo(this.mainControl);

		undoController.getData().put("pageIndex", (Integer) start.get("pageIndex"));
		undoController.getData().put("areaType", (Integer) shapeData.get("areaType"));
		undoController.getData().put("key", id);
		undoController.getData().put("method", "moveShape");
		pageRoot.getPage(pageIndex);
		Object numdata = this.relayouter.getRelayoutSolid(pageIndex, solidVO, operId);

		HashMap map = new HashMap();
		map.put("startOffset", e & 0xFFFFFFFFL);
		map.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
		map.put("key", id);
		map.put("userId", this.application.getUserInfoByOperId(operId, 2));
		HashMap newRange = new HashMap();
		newRange.put("startOffset", s & 0xFFFFFFFFL);
		newRange.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
		newRange.put("endOffset", e & 0xFFFFFFFFL);
		newRange.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, e));
		map.put("range", newRange);
		map.put("revision", this.handler.getDb().getHeadRevisionNum());
		map.put("areaType", shapeData.get("areaType"));
		map.put("pageIndex", start.get("pageIndex"));
		String data = _jsonUtils.pack(0, map);

		this.application.pushToGroup(data, operId);
		map.put("view", numdata);
		return map;
	}

	private Object addShapeText(HashMap optionsData, String operId) throws RemoteException {

		HashMap shapeData = (HashMap) handler.handleMessage(optionsData, 1033, operId);
		Integer id = (Integer) shapeData.get("key");
		HashMap start = (HashMap) shapeData.get("start");
		Object end = shapeData.get("end");
		HashMap oldPv = (HashMap) shapeData.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startPos = (Integer) start.get("offset");
		Integer endPos = end != null ? (Integer) ((HashMap) end).get("offset") : startPos;
		long s = startPos;
		long e = endPos;
		ParagraphView oldPartView = this.relayouter.getOldParagraphView(s);
		SolidVO solidVO = this.getOldSolidVO(id);
		long[] startEndPos = { s, e };
		beginEdit(this.word);
		ISolidObject[] actions = new ISolidObject[1];
		actions[0] = this.getDocShapesObj(id);

		actions[0].setSelected(null, true);

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		IShapeMediator mediator = this.word.getShapeMediator();

		mediator.addText(actions[0]);

		String undoStr = "添加文本";
		this.word.commitUndo(undoStr);
		UndoEntry entry;
		int actCount = this.word.getEditHistory().getEditCount();
		entry = this.word.getEditHistory().getEdit(actCount - 1);

		this.word.endCompoundEdit();

		WPUndoManager hm = getUndoManager(this.word);

		hm.addEdit(undoController, entry, undoStr, this.mainControl, operId).fireUndoActionName(null, undoStr,
				startEndPos[0], false).updateUndo(this.mainControl);

		Integer pageIndex = (Integer) start.get("pageIndex");
		undoController.getData().put("key", id);
		undoController.getData().put("pageIndex", pageIndex);
		undoController.getData().put("areaType", (Integer) shapeData.get("areaType"));
		Object numdata = this.relayouter.getRelayoutSolid((Integer) pageIndex, solidVO, operId);

		HashMap map = new HashMap();

		SolidContentInterface cs = actions[0].getDataByPointer();
		if (cs instanceof TextShapeData) {
			Long textEndOff = ((TextShapeData) cs).getEndOffset() & 0xFFFFFFFFL;
			--textEndOff;
			map.put("textEndOffset", textEndOff);
		}
		map.put("key", id);
		map.put("endOffset", e & 0xFFFFFFFFL);
		map.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, e));
		map.put("userId", this.application.getUserInfoByOperId(operId, 2));
		HashMap newRange = new HashMap();
		newRange.put("startOffset", s & 0xFFFFFFFFL);
		newRange.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
		newRange.put("endOffset", e & 0xFFFFFFFFL);
		newRange.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, e));
		map.put("range", newRange);
		map.put("revision", this.handler.getDb().getHeadRevisionNum());
		map.put("areaType", shapeData.get("areaType"));
		map.put("pageIndex", start.get("pageIndex"));
		String data = _jsonUtils.pack(0, map);
		this.application.pushToGroup(data, operId);
		map.put("view", numdata);
		return map;
	}

	private Object shapeTextInsert(HashMap optionsData, String operId) throws RemoteException {
		HashMap shapeData = (HashMap) handler.handleMessage(optionsData, 1033, operId);
		Integer id = (Integer) shapeData.get("key");
		HashMap start = (HashMap) shapeData.get("start");
		Object end = shapeData.get("end");
		HashMap oldPv = (HashMap) shapeData.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startPos = (Integer) start.get("offset");
		Integer endPos = end != null ? (Integer) ((HashMap) end).get("offset") : startPos;
		long s = startPos;
		long e = endPos;
		ParagraphView oldPartView = this.relayouter.getOldParagraphView(s);
		SolidVO solidVO = this.getOldSolidVO(id);
		long[] startEndPos = { s, e };
		int textOffsetS = (Integer) shapeData.get("textOffsetS");
		String text = (String) shapeData.get("shapeText");

		Object baserev = shapeData.get("deletedBy");
		Integer startrev = baserev != null ? (Integer) baserev : null;
		beginEdit(this.word);

		ISolidObject[] actions = new ISolidObject[1];
		actions[0] = this.getDocShapesObj(id);

		for (int length = actions.length, i = 0; i < length; ++i) {
			actions[i].setSelected(null, true);
		}

		SolidContentInterface shape = actions[0].getDataByPointer();
		if (!(shape instanceof TextShapeData)) {
			return null;
		}

		long shapeTextLength = ((TextShapeData) shape).getEndOffset() - ((TextShapeData) shape).getStartOffset();
		if (textOffsetS < 0 || textOffsetS >= shapeTextLength) {
			return null;
		}

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		long shapeStartPos = ((TextShapeData) shape).getStartOffset();

		long insertPos = shapeStartPos + textOffsetS;

		DocAttrs attrs = this.doc.getPageInfo(insertPos).getAttributes();

		this.doc.insertString(insertPos, text, attrs);

		String undoStr = "添加文本";
		this.word.commitUndo(undoStr);
		UndoEntry entry;
		entry = this.word.getEditHistory().getLastEdit();

		this.word.endCompoundEdit();

		WPUndoManager hm = getUndoManager(this.word);

		hm.addEdit(undoController, entry, undoStr, this.mainControl, operId).fireUndoActionName(null, undoStr,
				startEndPos[0], false).updateUndo(this.mainControl);

		getAutoShapeManager().getObjects(new ISolidObject[] { actions[0] }, null, operId).get(0);

		Integer pageIndex = (Integer) start.get("pageIndex");
		undoController.getData().put("key", id);
		undoController.getData().put("pageIndex", pageIndex);
		undoController.getData().put("areaType", (Integer) shapeData.get("areaType"));
		Object numdata = this.relayouter.getRelayoutSolid((Integer) pageIndex, solidVO, operId);

		HashMap map = new HashMap();
		map.put("revision", this.handler.getDb().getHeadRevisionNum());
		map.put("view", numdata);
		map.put("areaType", shapeData.get("areaType"));

		String data = _jsonUtils.pack(0, map);

		this.application.pushToGroup(data, operId);

		return map;
	}

	private Object shapeTextRemove(HashMap optionsData, String operId) throws RemoteException {
		HashMap shapeData = (HashMap) handler.handleMessage(optionsData, 1033, operId);
		int id = (Integer) shapeData.get("key");
		HashMap start = (HashMap) shapeData.get("start");
		Object end = shapeData.get("end");
		HashMap oldPv = (HashMap) shapeData.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startPos = (Integer) start.get("offset");
		Integer endPos = end != null ? (Integer) ((HashMap) end).get("offset") : startPos;
		long s = startPos;
		long e = endPos;

		ParagraphView oldPartView = this.relayouter.getOldParagraphView(s);
		SolidVO solidVO = this.getOldSolidVO(id);
		long[] startEndPos = { s, e };
		int textOffsetS = (Integer) shapeData.get("textOffsetS");
		int textOffsetE = (Integer) shapeData.get("textOffsetE");

		beginEdit(this.word);

		ISolidObject[] actions = new ISolidObject[1];
		actions[0] = this.getDocShapesObj(id);

		for (int length = actions.length, i = 0; i < length; ++i) {
			actions[i].setSelected(null, true);
		}

		SolidContentInterface shape = actions[0].getDataByPointer();

		if (!(shape instanceof TextShapeData)) {
			return null;
		}

		long shapeTextLength = ((TextShapeData) shape).getEndOffset() - ((TextShapeData) shape).getStartOffset();
		if (textOffsetS < 0 || textOffsetE < textOffsetS || textOffsetE > shapeTextLength) {
			return null;
		}

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		long shapeStartPos = ((TextShapeData) shape).getStartOffset();

		long sact = shapeStartPos + textOffsetS;

		doc.removeText(sact, textOffsetE - textOffsetS);

		String undoStr = "添加文本";
		this.word.commitUndo(undoStr);
		UndoEntry entry;
		entry = this.word.getEditHistory().getLastEdit();

		this.word.endCompoundEdit();

		WPUndoManager hm = getUndoManager(this.word);

		hm.addEdit(undoController, entry, undoStr, this.mainControl, operId).fireUndoActionName(null, undoStr,
				startEndPos[0], false).updateUndo(this.mainControl);

		getAutoShapeManager().getObjects(new ISolidObject[] { actions[0] }, null, operId).get(0);

		Integer pageIndex = (Integer) start.get("pageIndex");
		undoController.getData().put("key", id);
		undoController.getData().put("pageIndex", pageIndex);
		undoController.getData().put("areaType", (Integer) shapeData.get("areaType"));
		Object numdata = this.relayouter.getRelayoutSolid((Integer) pageIndex, solidVO, operId);

		HashMap map = new HashMap();
		map.put("revision", this.handler.getDb().getHeadRevisionNum());
		map.put("view", numdata);
		map.put("areaType", shapeData.get("areaType"));
		String data = _jsonUtils.pack(0, map);

		this.application.pushToGroup(data, operId);

		return map;
	}

}
