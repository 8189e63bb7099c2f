package briletia.office.wp;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;

import core.common.StyleIndexMap;
import app.editor.toolbar.DocSession;
import core.editor.util.InsertValidator;
import core.graphics.CommentObject;
import core.graphics.ShapeTypeNames;
import core.graphics.shape.ShapeObject;
import core.io.docx.DocxField;
import core.model.revision.RevisionCounter;
import core.model.service.edit.EditMediator;
import core.model.service.track.TrackFinder;
import core.model.shape.ShapeContent;
import core.model.util.AreaUtil;
import core.model.util.DocUtil;
import core.model.util.TableFrame;
import core.text.model.doc.DocAttrs;
import core.text.model.doc.DocumentCore;
import core.text.model.doc.EioUndoManager;
import core.wp.comment.CommentInfo;
import core.wp.control.DocControl;
import core.wp.control.ParaRange;
import core.wp.control.RevisionInfo;
import core.wp.control.TableInfo;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.ClipManager;
import briletia.office.vo.CommentVO;
import briletia.office.vo.RevisionVO;
import briletia.office.wp.cooporation.MessageHandler;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

	private IApplication application;
	private AppContext2 mainControl;
	private WPUndoManager undoManager;
	private DocSession word;
	private ClipManager clipManager;
	private MessageHandler handler;

	/**
	 * Creates the wrapper once, from the session's undo host. It logs and returns null when that
	 * host is not an EioUndoManager, or when an existing wrapper has lost its EioUndoManager. The
	 * handler and main control are reapplied on every successful call.
	 */
	public WPUndoManager getUndoManager(DocSession w) throws RemoteException {
		if (undoManager == null) {
			if (w != null) {
				EioUndoManager manager = null;
				Object tmp = w.getUndoHost();
				if (tmp instanceof EioUndoManager) {
					manager = (EioUndoManager) tmp;
				}
				if (manager == null) {
					application.writeLog("getUndoManager newUndoManager   EIO UndoManager is Null");
					return null;
				}
				undoManager = new WPUndoManager(manager, 2);
			}
		} else {
			if (undoManager.getEIOUndoManager() == null) {
				application.writeLog("getUndoManager    EIO UndoManager is Null");
				return null;
			}
		}
		undoManager.setHandler(this.handler);
		undoManager.setMainControl(mainControl);
		return undoManager;
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	public ClipManager getClipManager() throws RemoteException {
		if (clipManager == null) {
			clipManager = new ClipManager(mainControl, mainControl.clipboard(),
					2);
		}
		return clipManager;
	}

	public EditMediator getMediator() {
		return (EditMediator) doc.editService(mainControl,
				2);

	}

	public IApplication getApplication() {
		return application;
	}

	/**
	 * Collects the document-wide counts in one map; the revision count covers the whole document.
	 */
	public Object getAllInfo() throws RemoteException {
		HashMap resultMap = new HashMap();
		resultMap.put("tableCount", getTableCount());
		resultMap.put("paraCount", getParaCount());
		resultMap.put("secCount", getSecCount());
		resultMap.put("shapeCount", getShapeCount());
		resultMap.put("inlineShapeCount", getInlineShapeCount());
		resultMap.put("revisionCount", getRevisionCount(null));
		resultMap.put("wordEndOffset", getWordEndOffset());
		return resultMap;
	}

	public Integer getTableCount() throws RemoteException {
		return control.tables().count();
	}

	public Integer getParaCount() throws RemoteException {
		return control.paragraphs(word).count();
	}

	public Integer getSecCount() throws RemoteException {
		return control.sectionCount();
	}

	public Integer getShapeCount() throws RemoteException {
		return control.shapes().items().length;
	}

	public Integer getInlineShapeCount() throws RemoteException {
		return control.inlineShapes().countIn(
				control.range(Long.MIN_VALUE, Long.MIN_VALUE));
	}

	/**
	 * A null map, or one missing "start" or "end", counts every revision. Otherwise only revisions
	 * in that range are counted.
	 */
	public Integer getRevisionCount(HashMap paramMap) throws RemoteException {
		if (paramMap == null) {
			return control.revisions().count();
		} else {
			Integer value1 = (Integer) paramMap.get("start");
			Integer value2 = (Integer) paramMap.get("end");
			if (value1 == null || value2 == null) {
				return control.revisions().count();
			}else{
				RevisionCounter counter = new RevisionCounter(word,
						control.range(value1, value2));
				return counter.count();
			}
		}
	}

	public Long getWordEndOffset() throws RemoteException {
		return control.text().end();
	}

	/**
	 * Both keys are required; a missing one fails when unboxed. The second substring argument is a
	 * length, e.g. startOffset 10 and endOffset 25 read 15 characters.
	 */
	public Object getTextByRange(HashMap paramMap) throws RemoteException {
		Long value1 = (Long) paramMap.get("startOffset");
		Long value2 = (Long) paramMap.get("endOffset");
		return control.text().substring(value1.longValue(),
				value2.longValue() - value1.longValue());
	}

	public Object getAllText() throws RemoteException {
		return control.text().substring(control.text().begin(),
				control.text().length());
	}

	/**
	 * "type" 0 selects a floating shape and anything else an inline shape; "index" is one-based. A
	 * non-null "info" makes this a setter that returns null. Otherwise infoType 0, 1 or 2 returns
	 * name, alternative text or offset, keyed by that number. Any other infoType gives an empty
	 * map.
	 */
	public Object shapeOp(HashMap paramMap) throws RemoteException {
		Integer shapeType = (Integer) paramMap.get("type");
		Integer shapeIndex = (Integer) paramMap.get("index");
		ShapeObject shape = null;
		if (shapeType.intValue() == 0) {
			shape = getShape(shapeIndex);
		} else {
			shape = getInlineShape(shapeIndex);
		}
		String info = (String) paramMap.get("info");
		Integer infoType = (Integer) paramMap.get("infoType");
		if (info != null) {
			// infoType values other than 0 and 1 are ignored, and nothing is changed.
			switch (infoType.intValue()) {
			case 0:
				setSolidObjectName(shape, info);
				break;
			case 1:
				setSolidObjectAlternativeText(shape, info);
				break;
			}
			return null;
		}
		HashMap resultMap = new HashMap();
		switch (infoType.intValue()) {
		case 0:
			resultMap.put(0, getSolidObjectName(shape));
			break;
		case 1:
			resultMap.put(1, getSolidObjectAlternativeText(shape));
			break;
		case 2:
			resultMap.put(2, getSolidObjectOffset(shape));
			break;
		}
		return resultMap;
	}

	private String getSolidObjectName(ShapeObject shape) {
		if (shape == null) {
			return null;
		}
		// A default name gets the object ID appended, e.g. "Rectangle" with ID 3 gives "Rectangle
		// 3".
		if (shape.getIsDefaultName()) {
			return shape.getName() + " " + shape.getObjectID();
		} else {
			return shape.getName();
		}
	}

	private String getSolidObjectAlternativeText(ShapeObject shape) {
		if (shape == null) {
			return null;
		}
		String s = shape.getAlternativeText();
		// Without explicit alternative text, a non-empty content description is used, prefixed by
		// the shape type name, e.g. "<type name>: description".
		if (s == null) {
			SolidContentInterface cnt = shape.getDataByPointer();
			if (cnt instanceof ShapeContent) {
				s = ((ShapeContent) cnt).getDescription();
				if (s != null && s.length() > 0) {
					String typeName = ShapeTypeNames.nameOf(shape.getShapeType());
					s = typeName + ": " + s;
				}
			}
		}
		return s;
	}

	private long getSolidObjectOffset(ShapeObject shape) {
		long dp = doc
				.positionOf(shape.getPositionID());
		return dp;
	}

	private void setSolidObjectName(ShapeObject shape, String info) {
		if (shape == null) {
			return;
		}
		// Both name fields are set, and the default flag is cleared so the getter stops appending
		// the object ID.
		shape.setName(info);
		shape.setShapeName(info);
		shape.setIsDefaultName(false);
	}

	private void setSolidObjectAlternativeText(ShapeObject shape, String info) {
		if (shape == null) {
			return;
		}
		shape.setAlternativeText(info);
		// Marks the sheet model dirty so the changed text counts as an unsaved change.
		shape.getCellObjectSheet().getSheetModel().setDirty(true);
	}

	/**
	 * The index is one-based and counts only non-inline shapes. An index below 1, or past the last
	 * such shape, gives null.
	 */
	private ShapeObject getShape(int index) {
		if (index < 1) {
			return null;
		}
		int type = 49;
		int count = DocUtil.countOf(auxSheet, type);
		ShapeObject obj = null;
		int k = 0;
		for (int i = 0; i < count; i++) {
			obj = (ShapeObject) DocUtil.itemAt(auxSheet, type, i);
			// layout type 6 marks an inline shape
			if (obj != null && obj.getLayoutType() != 6) {
				k++;
			}
			if (k == index) {
				return obj;
			}
		}
		obj = null;
		return obj;
	}

	/**
	 * The index is one-based and counts only inline shapes. It mirrors getShape, so the two
	 * numberings are independent.
	 */
	private ShapeObject getInlineShape(int index) {
		if (index < 1) {
			return null;
		}
		int type = 49;
		int count = DocUtil.countOf(auxSheet, type);
		ShapeObject obj = null;
		int k = 0;
		for (int i = 0; i < count; i++) {
			obj = (ShapeObject) DocUtil.itemAt(auxSheet, type, i);
			if (obj != null && obj.getLayoutType() == 6) {
				k++;
			}
			if (k == index) {
				return obj;
			}
		}
		obj = null;
		return obj;
	}

	/**
	 * "index" is one-based and shifted to the zero-based table list.
	 */
	public Object getTableByIndex(HashMap paramMap) throws RemoteException {
		Integer index = (Integer) paramMap.get("index");
		TableInfo ti = (TableInfo) control.tables().list().get(
				index.intValue() - 1);
		long offset1 = ti.startOffset();
		long offset2 = ti.endOffset();
		int rowCount = ti.rows();
		int colCount = ti.cols();
		HashMap resultMap = new HashMap();
		resultMap.put("startOffset", offset1);
		resultMap.put("endOffset", offset2);
		resultMap.put("rowCount", rowCount);
		resultMap.put("colCount", colCount);
		return resultMap;
	}

	public Object getRevisionByIndex(HashMap paramMap) throws RemoteException {
		Integer index = (Integer) paramMap.get("index");
		return resolveRevision(control.revisions().get(index));
	}

	/**
	 * Returns the revision after the one at "index", or null when there is none.
	 */
	public Object getNextRevision(HashMap paramMap) throws RemoteException {
		Integer index = (Integer) paramMap.get("index");
		return resolveRevision(control.revisions().get(index).next());
	}

	public Object getPrevRevision(HashMap paramMap) throws RemoteException {
		Integer index = (Integer) paramMap.get("index");
		return resolveRevision(control.revisions().get(index).prev());
	}

	/**
	 * Moves the session cursor to the offset as a side effect before searching. The search is
	 * bounded by the session range start and end. Returns null when no earlier track exists.
	 */
	public Object getPrevRevisionFrom(HashMap paramMap) throws RemoteException {
		Long offset = (Long) paramMap.get("offset");
		word.cursor().moveTo(offset.longValue());
		long position0 = doc.toPosition(offset
				.longValue());
		long start1 = word.rangeStart();
		long end1 = word.rangeEnd();
		TrackFinder finder = ((TrackFinder) doc.service(22));
		long[] record = finder.finder().findPrevTrack(word,
				position0, start1, end1, true);
		if (record != null) {
			HashMap resultMap = new HashMap();
			resultMap.put("track", record);
			resultMap.put("startParaIndex", AreaUtil.paraIndexOf(doc,
					record[0]));
			resultMap.put("endParaIndex", AreaUtil.paraIndexOf(doc, record[1]));
			ISolidObject[] objs = InsertValidator.solidObjectsBetween(doc,
					record[0], record[1]);
			// When there are no solid objects, only the track and paragraph indexes are returned.
			// An empty array likewise leaves out "objType" and "key".
			if (objs == null) {
				return resultMap;
			}
			List keys = new ArrayList();
			List objTypes = new ArrayList();
			for (ISolidObject obj : objs) {
				// Keys are one-based column numbers, so column 0 is reported as 1.
				keys.add(obj.getColumnNumber() + 1);
				objTypes.add(obj.getObjectType());
			}
			if (objs != null && objs.length > 0) {
				resultMap.put("objType", objTypes);
				resultMap.put("key", keys);
			}
			return resultMap;
		}
		return null;
	}

	/**
	 * Same as getPrevRevisionFrom, but converts the offset with toPositionNext so the search
	 * starts after the offset.
	 */
	public Object getNextRevisionFrom(HashMap paramMap) throws RemoteException {
		Long offset = (Long) paramMap.get("offset");
		word.cursor().moveTo(offset.longValue());
		long position0 = doc.toPositionNext(offset
				.longValue());
		long start1 = word.rangeStart();
		long end1 = word.rangeEnd();
		TrackFinder finder = ((TrackFinder) doc.service(22));
		long[] record = finder.finder().findNextTrack(word,
				position0, start1, end1, true);
		if (record != null) {
			HashMap resultMap = new HashMap();
			resultMap.put("track", record);
			resultMap.put("startParaIndex", AreaUtil.paraIndexOf(doc,
					record[0]));
			resultMap.put("endParaIndex", AreaUtil.paraIndexOf(doc, record[1]));
			ISolidObject[] objs = InsertValidator.solidObjectsBetween(doc,
					record[0], record[1]);
			if (objs == null) {
				return resultMap;
			}
			List keys = new ArrayList();
			List objTypes = new ArrayList();
			for (ISolidObject obj : objs) {
				keys.add(obj.getColumnNumber() + 1);
				objTypes.add(obj.getObjectType());
			}
			if (objs != null && objs.length > 0) {
				resultMap.put("objType", objTypes);
				resultMap.put("key", keys);
			}
			return resultMap;
		}
		return null;
	}

	/**
	 * Returns null for a null revision. Keys and object types are set only when the range holds
	 * solid objects.
	 */
	private RevisionVO resolveRevision(RevisionInfo ri) {
		if (ri == null) {
			return null;
		}
		RevisionVO vo = new RevisionVO();
		vo.setAuthor(ri.author());
		vo.setDate(ri.date());
		vo.setType(ri.type());
		vo.setStartOffset(ri.range().start());
		vo.setEndOffset(ri.range().end());
		vo.setStartParaIndex(AreaUtil.paraIndexOf(doc,
				ri.range().start()));
		vo.setEndParaIndex(AreaUtil.paraIndexOf(doc, ri.range()
				.end()));
		vo.setText(ri.text());
		ISolidObject[] objs = InsertValidator.solidObjectsBetween(doc,
				ri.range().start(), ri.range().end());
		if (objs == null) {
			return vo;
		}
		List keys = new ArrayList();
		List objTypes = new ArrayList();
		for (ISolidObject obj : objs) {
			keys.add(obj.getColumnNumber() + 1);
			objTypes.add(obj.getObjectType());
		}
		if (objs != null && objs.length > 0) {
			vo.setKeys(keys);
			vo.setObjTypes(objTypes);
		}
		return vo;
	}

	/**
	 * Only the first solid object of the comment is used, both for the current ID and for the
	 * returned ID. The date is given in epoch milliseconds.
	 */
	private CommentVO resolveComment(CommentInfo ci) {
		ISolidObject solid = ((CommentObject)ci).objects()[0];
		//set当前id
		word.commentsContext().getModel().setObjectID(solid);
		CommentVO vo = new CommentVO();
		vo.setAuthor(ci.author());
		vo.setDate(ci.date().getTime());
		vo.setStart(ci.start());
		vo.setEnd(ci.end());
		vo.setStartParaIndex(AreaUtil.paraIndexOf(doc,
				ci.start()));
		vo.setEndParaIndex(AreaUtil.paraIndexOf(doc,
				ci.end()));
		vo.setText(ci.text());
		vo.setId(solid.getObjectID());
		return vo;
	}

	public Object getParaOffset(HashMap paramMap) throws RemoteException {
		Integer paraIndex = (Integer) paramMap.get("paraIndex");
		HashMap resultMap = new HashMap();
		ParaRange para = control.paragraphs(word).get(
				paraIndex);
		resultMap.put("startOffset", para.startOffset());
		resultMap.put("endOffset", para.endOffset());
		return resultMap;
	}

	public void dispose() {

	}

	public String getParamInfo(HashMap paramMap) throws RemoteException {
		return null;
	}

	private DocumentCore doc;
	private DocControl control;

	/**
	 * Saves the per-area parsing state on stateStack and resets it for a nested area of the given
	 * type. The field collections are copied element by element because the live ones are cleared
	 * below; pushing the same instances would empty the snapshot too.
	 */
	public void enterNewArea(int type) {
		WPState savedState = new WPState();
		savedState.area = this.currentArea;
		savedState.hasField = this.hasField;
		// fieldPos, fieldType and fieldId are set up lazily here, so they must exist before they
		// are sized and copied.
		if (fieldPos == null) {
			initFieldInfo();
		}
		int n = fieldPos.size();
		savedState.fieldPos = new Vector(n);
		savedState.fieldType = new StyleIndexMap(n);
		savedState.fieldId = new StyleIndexMap(n);
		for (int i = 0; i < n; i++) {
			savedState.fieldPos.addElement(fieldPos.elementAt(i));
			savedState.fieldType.add(fieldType.get(i));
			savedState.fieldId.add(fieldId.get(i));
		}
		savedState.fieldBlock = this.fieldBlock;
		savedState.fieldLevel = this.fieldLevel;
		savedState.docxField = this.docxField;
		n = docxFieldV.size();
		savedState.docxFieldV = new Vector(n);
		for (int i = 0; i < n; i++) {
			savedState.docxFieldV.addElement(docxFieldV.elementAt(i));
		}
		savedState.isLastLeaf = isLastLeaf;
		savedState.trueFontSize = trueFontSize;
		savedState.fontSpace = fontSpace;
		savedState.isInDelRev = isInDelRev;
		savedState.paraAttr = paraAttr;
		savedState.tableLevel = tableLevel;
		savedState.tableFrame = tableFrame;
		savedState.isWrap = isWrap;
		stateStack.push(savedState);
		this.currentArea = type;
		this.hasField = false;
		fieldPos.clear();
		fieldType.clear();
		fieldId.clear();
		this.fieldBlock = 0;
		this.fieldLevel = 0;
		// trackLevel is reset but not saved, so exitCurrentArea leaves it at 0 rather than
		// restoring the outer value.
		this.trackLevel = 0;
		this.docxField = null;
		docxFieldV.clear();
		isLastLeaf = false;
		trueFontSize = 0;
		fontSpace = 0;
		isInDelRev = false;
		paraAttr = null;
		tableLevel = 0;
		tableFrame = null;
		isWrap = false;
	}

	/**
	 * Must be paired with an earlier enterNewArea call; popping an empty java.util.Stack throws
	 * EmptyStackException. The saved copies become the live collections again, so whatever the
	 * area added to them is dropped.
	 */
	public void exitCurrentArea() {
		WPState savedState = (WPState) stateStack.pop();
		currentArea = savedState.area;
		this.hasField = savedState.hasField;
		this.fieldPos = savedState.fieldPos;
		this.fieldType = savedState.fieldType;
		this.fieldId = savedState.fieldId;
		this.fieldBlock = savedState.fieldBlock;
		this.fieldLevel = savedState.fieldLevel;
		this.docxField = savedState.docxField;
		this.docxFieldV = savedState.docxFieldV;
		isLastLeaf = savedState.isLastLeaf;
		trueFontSize = savedState.trueFontSize;
		fontSpace = savedState.fontSpace;
		isInDelRev = savedState.isInDelRev;
		paraAttr = savedState.paraAttr;
		tableLevel = savedState.tableLevel;
		tableFrame = savedState.tableFrame;
		isWrap = savedState.isWrap;
	}

	private Stack stateStack;

    private boolean isLastLeaf;
    private float trueFontSize;
    private float fontSpace;
    private boolean isInDelRev;
    private DocAttrs paraAttr;

    public ChartDocument auxSheet;
    public int currentArea;
    private boolean hasField;
    private Vector fieldPos;
    private StyleIndexMap fieldType;
    private StyleIndexMap fieldId;
    private int fieldBlock;
    private int fieldLevel;
    private DocxField docxField;
    private Vector docxFieldV;
    private int trackLevel;

    private int tableLevel;
    private TableFrame tableFrame;

    private boolean isWrap;
}
