package briletia.office.wp;

import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.doors.ResourceLib;
import emo.doors.StyleTable;
import emo.doors.undo.UndoEntry;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import engine.control.edit.EditControl;
import engine.data.sheet.AuthorInfo;
import engine.data.sheet.LibrarySet;
import engine.data.sheet.Workbook2;
import engine.data.table.model.TableCellModel;
import engine.data.table.model.TableModelCell;
import engine.data.text.model.DocAttrs;
import engine.data.text.model.DocumentCore;
import engine.data.text.model.PageInfo;
import engine.graphics.text.style.StyleDefaults;
import engine.kit.field.FieldBounds;
import engine.kit.text.buffer.TextBuffer;
import engine.kit.ui.EditorDialog;
import engine.kit.units.UnitConverter;
import engine.model.attr.DocPropertyReader;
import engine.model.attr.ParagraphElement;
import engine.model.attr.SectionProps;
import engine.model.attr.StyleAttrs;
import app.editor.toolbar.DocSession;
import engine.table.util.TableUnits;
import engine.util.StyleIndexMap;
import engine.util.numbering.NumberingFormat;
import app.fields.dialog.FieldData;
import engine.wp.doc.AreaUtil;
import engine.wp.doc.DocSettings;
import engine.wp.doc.DocUtil;
import engine.wp.doc.ParagraphSettings;
import engine.wp.doc.TableFrame;
import app.ribbon.shape.EditorUtil;
import engine.wp.edit.ShapeTextContent;
import engine.wp.format.page.PageNumberFormats;
import engine.wp.layout.PageNumberView;
import engine.wp.layout.PageRoot;
import engine.wp.layout.PageView;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.ClipManager;
import briletia.office.WpUndoEdit;
import briletia.office.autoShape.AutoShapeManager;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	
	private static int value = 8520224;
	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();
	
	private TextBuffer textBuffer;
	private boolean isUndoAction = false;
	private int revID;
	
	public Document2 iBinder;
	
	private boolean isRevField = false;
 
	private DocSession word;
	private EditControl control;
	public ChartDocument auxSheet, mainSheet;
	
	private DocumentCore doc;
	private AutoShapeManager autoShapeManager;
	private ClipManager clipManager;
	private DocPropertyReader asm;

	private ResourceLib lib;
	private Workbook2 workBook;
	private LibrarySet libSet;
    private int processCount;
    public int currentArea;
	protected StyleAttrs emptyAttr;
	private PageView pageView = null;
	private PageRoot pageRoot = null;
	private WPUndoManager undoManager;
	private WPRelayouter relayouter;
	private HashMap solids = new HashMap();
	private HashMap imgUrls = new HashMap();
	
	private String originalImagePath;
	
	List parasTp;
	private List parasTemp;
	private boolean isTopGutter;
	private Object[] headers;
	private Object[] footers;
	HashMap oldChange;
	private Stack stateStack;
	private boolean isLastLeaf;
	private float normalTrueFontSize = 10.5f;
	private float trueFontSize;
	private float normalFontSpace;
	private float fontSpace;
	private int gridType;
	private float lineSpan, charSpan;
	private boolean isInDelRev;
	private DocAttrs paraAttr;
	private Vector delTabVec;
	
	private Vector comPosBeg; // 批注开始位置
	private Vector comPosEnd; // 批注结束位置
	private Vector emptyComBeg;
	private Vector emptyComEnd;
	private Vector comIDBegin;
	private Vector comIDEnd;
	private boolean hasComment;
	private boolean isCommentBeg;
	
	private TreeSet posVec;
	private DocAttrs styleAttr;
	private boolean isStyle;
	private int tableLevel;
	private int styleCount;
	private StyleTable stylesTable;
	private StyleIndexMap pStyleIndexs;
	private String[] styleNames;
	private int[] stylesValid;
	
	private int fnCount;//脚注的个数计数器
	private int fnID;
	private int enCount;//尾注的个数计数器
	private int enID;
	private Vector footNotes, endNotes;

	private int combineID;//合并字符编号
	private StyleIndexMap combineIDVec;
	private int lastCombineBrackets = -1;
	
	private boolean hasField;
	private Hashtable eioFieldHash;
	private Vector fieldPos;
	private StyleIndexMap fieldType, fieldId;
	private int fieldBlock;
	private int fieldLevel;
	private Vector tempFieldPos;
	private StyleIndexMap tempFieldType, tempFieldId;
	private HashMap tempFieldData;
	private FieldBounds docxField;
	private Vector docxFieldV;
	private List preFieldRun;
	private int trackLevel;
	private HashMap tempTrackData;
	
	private TableFrame tableFrame;
	private boolean isWrap;
	private boolean isInTableGroup;
	private boolean isHeader;
	
	private AppContext2 mainControl;
	
	private MessageHandler handler;
	private IApplication application;
	private Hashtable keyTable;
	private Hashtable imageTable;
	private HashMap lockedMap = new HashMap();
	private List pageNums = new ArrayList<PageNumberView>();
	private Map model;
	private FocusPanel frame;
	private String userId;

	/**
	 * Returns true when every paragraph from start up to end, and never past the area end, uses
	 * styleId. If no paragraph is found at start, it returns true.
	 */
	public static boolean hasSameParaStyle(DocSession word, long start, long end, int styleId) {
		
		DocumentCore doc = word.getDocument();
		ParagraphSettings settings = (ParagraphSettings)doc.getAttrReader();		
		long endParaBeg = EditorUtil.getAreaEnd(doc, start);		
		for (PageInfo pageInfo = doc.getParagraph(start); pageInfo != null; pageInfo = doc.getParagraph(start)) {			
			
			if (settings.getStyleIndex(pageInfo.getAttrIndex()) != styleId) {		
				
				return false;				
			}
			
			// Advances to the next paragraph. The loop ends at end, at the area end, or when no
			// paragraph follows.
			start = pageInfo.getEndOffset(doc);
			if (start >= end || start >= endParaBeg) {
				break;
			}
		}
		
		return true;
	}

	public WebDocument(DocSession word, IApplication application) throws RemoteException {
		super();

		this.word = word;
		doc = word.getDocument();
		this.application = application;
		control = this.word.getControl();
		auxSheet = doc.getAuxSheet();
		mainSheet = doc.getMainSheet();
		mainControl = auxSheet.getBook().getMainControl();
		lib = doc.getResourceLib();
		asm = doc.getAttrReader();
		relayouter = new WPRelayouter(this, doc, this.word);
		handler = new MessageHandler(word, undoManager, application);
		stateStack = new Stack();
		textBuffer = new TextBuffer();
		posVec = new TreeSet();
		emptyAttr = new StyleAttrs(StyleDefaults.DEFAULT);
		if (doc.hasRevisions()) {
			int aO = doc.getRevisionMode();
			// In revision modes 2 and 3 the document defaults are refilled from the attribute
			// reader before editing begins.
			if (aO == 2 || aO == 3) {
				StyleAttrs sa = new StyleAttrs();
				asm.fillDefaults(sa, 0);
				((DocSettings) doc).setDefaultAttrs(sa, false);
			}
		}
		beginEdit(word);
		this.layoutView(this.word);
		
	}
	
	public synchronized Object paraInfo(HashMap map, String ownerBook) throws RemoteException {
		int start;
		Object ppr = map.get("ppr");
		ChartDocument doc = this.doc.getMainSheet();
		Object owner = map.get("owner");
		// For a table owner, start switches to the table's own startParaIndex to locate the table.
		// paraStart keeps the caller's index, which is later used relative to the cell.
		start = (Integer) map.get("startParaIndex");
		int paraStart = start;
		HashMap parent = null; 
		HashMap child = null;
		if (owner != null) {
			parent = (HashMap)owner;
			Object table = parent.get("table");
			if (table != null) {
				child = parent;
				start = (Integer) parent.get("startParaIndex");
			} else {
				parent = null;
			}
		}
		// 找出起始段落所在节中的段落
		int secLen = this.doc.getSectionCount();
		int relation = 0;
		PageInfo paragraphInfo = null;
		for(int i=0; i<secLen; i++){
			SectionProps secPro = (SectionProps)this.doc.getSection(i);
			int paraStartIndex = secPro.getStartPara(this.doc);
			int lastRelation = secPro.getEndPara(this.doc) - paraStartIndex;			
			// A section is taken when start is 0 or relation < start <= relation + lastRelation.
			// With spans of 10 and 8 and start 12, the first section is skipped (relation becomes
			// 10) and the element read is paraStartIndex + 2 of the second.
			if(start<=relation&&start!=0||(start>relation+lastRelation)){
				relation+=lastRelation;
				continue;
			}
			paragraphInfo = (PageInfo)doc.getElement(paraStartIndex+start-relation,0);
			relation+=lastRelation;
		}
		int tableHandler = AreaUtil.getAreaStart(this.doc, 0L);
		// The top-level paragraph index is shifted by the start of the area holding offset 0.
		int index = paraStart + tableHandler;
		if (owner == null) {			
			if(ppr != null){
				ArrayList validStyle = new ArrayList();
				processParagraphPr(validStyle, doc.getParaData(index),doc.getParaAttr(index), false);
				return validStyle;
			}else{
				ArrayList validStyle = new ArrayList();
				try {
					processParagraph(validStyle, doc.getParaData(index),doc.getParaAttr(index), 0);
				} catch (Exception e) {
					EditorDialog.handleException(e);
				}
				return validStyle;
			}
		} else {
			TableModelCell dataByPointer = TableUnits.getTable(paragraphInfo, this.doc);
			if (child == null) {
				return null;
			}
			int row = (Integer)child.get("row");
			int col = (Integer)child.get("col");
			TableCellModel last = dataByPointer.getCell(row, col);
			HashMap key = (HashMap)child.get("next");
			TableCellModel init = last;
			// 逐层进入嵌套表格的单元格
			while(key != null){
				int val = (Integer)key.get("startParaIndex");
				SectionProps ref = (SectionProps)init.getOwner();
				if(ref == null) break;
				int start1 = ref.getStartPara(this.doc);
				ParagraphElement pi = (ParagraphElement)DocUtil.findElement(TableUnits.getSheet(dataByPointer.getId(), this.doc), start1+val, 0);
				if (!TableUnits.isInTable(pi, this.doc)) {
					break;
				}
				dataByPointer = TableUnits.getTable(pi, this.doc);
				init = dataByPointer.getCell((Integer)key.get("row"), (Integer)key.get("col"));
				key = (HashMap)key.get("next");
			}
			SectionProps cellOwner = (SectionProps)init.getOwner();
			if(cellOwner == null) return null;
			int ps = cellOwner.getStartPara(this.doc);
			// paraStart is relative to the cell, so it is added to the cell's first paragraph.
			ps += paraStart;
			ChartDocument sheet = TableUnits.getSheet(dataByPointer.getId(), this.doc);
			if(ppr != null){
				ArrayList validStyle = new ArrayList();
				processParagraphPr(validStyle, sheet.getParaData(ps), sheet.getParaAttr(ps), false);
				return validStyle;
			}else{
				ArrayList validStyle = new ArrayList();
				try {
					processParagraph(validStyle, doc.getParaData(ps), doc.getParaAttr(ps), 0);
				} catch (Exception e) {
					EditorDialog.handleException(e);
				}
				return validStyle;
			}
		}
		
	}
	
	public synchronized Object tblGrid(HashMap map, String ownerBook) throws RemoteException {
		Object table = WPUtils.getSelectFTInfo(doc, map).get("table");
		TableModelCell tcnew = table == null ? null : (TableModelCell)table;
		if(tcnew == null) return null;
		int tBid = tcnew.getId();
		AuthorInfo ar = workBook.getTableSheet(tBid);
		List listGrid = new ArrayList();
		int range = tcnew.getColumnCount() - 1;
		int[] as = new int[range];
		for(int i = 0; i<range; i++){
			int width = ar.getColumnAttr(i, 16263);
			int dv;
			// Integer.MAX_VALUE marks a column with no width set, and 500 is reported in its
			// place.
			if (Integer.MAX_VALUE == width) {
				dv = 500;
			} else {
				dv = UnitConverter.convert(width)/50;
			}
			as[i] = dv;
			listGrid.add(as[i]);
		}
		return listGrid;
		
	}

	/*
	 * 页眉、页脚和图形中的偏移转换
	 */
	public HashMap changeToHFOffset(Integer type, Integer pageIndex, long start, long end, Integer pointerIndex) {
		
		HashMap result = new HashMap();
		pageView = pageRoot.getPage(pageIndex);
		if (type == 1) { // 页眉
			word.setHeaderFooterMode(true);
			// Header offsets carry bit 60 as an area flag and footer offsets bit 61, so a body
			// offset of 5 becomes 0x1000000000000005 in the header. Only types 1 and 2 set
			// header/footer mode on the session.
			start |= 0x1000000000000000L;
			end |= 0x1000000000000000L;
		}
		if (type == 2) { // 页脚
			word.setHeaderFooterMode(true);
			start |= 0x2000000000000000L;
			end |= 0x2000000000000000L;
		}		
		if (type == 3 && pointerIndex != null) { // 图形
			ISolidObject solid = getDocShapesObj(pointerIndex);
			SolidContentInterface sNew = solid.getDataByPointer();
			// Shapes without text content have no offset space, so null is returned.
			if (!(sNew instanceof ShapeTextContent)) {
				return null;
			}
			ShapeTextContent sci = (ShapeTextContent) sNew;
			// Offsets inside shape text are relative to the shape's text, so they are shifted by
			// where that text starts.
			start += sci.getStartOffset();
			end += sci.getStartOffset();
		}
		
		result.put("startOffset", start);
		result.put("endOffset", end);
		return result;
		
	}
	
	public synchronized Object pageNumberOp(HashMap transParam, String sessionId) throws RemoteException {
		int name = (Integer) transParam.get("name");
		Integer areaType = (Integer) transParam.get("areaType");
		// name picks the operation: insert, remove or query. Any other value returns null.
		if (name == 0) {
			
			return insertPageNumberFor2019(transParam, sessionId);//docx页码功能
			
		} else if (name == 1) {
			
			return removePageNumber(transParam, sessionId);//docx页码功能
			
		} else if(name == 2) {
			
			return getPageNumInfo(transParam, sessionId);
			
		}
		
		return null;
	}
	
	public synchronized Object insertPageNumber(HashMap transParam, String sessionId) throws RemoteException {
		
		HashMap acproObj = handler.handleMessage(transParam, 1032, sessionId);
		HashMap start = (HashMap) acproObj.get("start");
		HashMap end = (HashMap) acproObj.get("end");
		long startOrg = ((Integer) start.get("offset")).longValue();
		long endOrg = end != null ? ((Integer) end.get("offset")).longValue() : null;
		Integer areaType = (Integer) acproObj.get("areaType");
		// 正文区域的偏移需转换为页眉页脚偏移
		if (startOrg < (1l << 60)) {
			HashMap result = changeToHFOffset(areaType, 0, startOrg, endOrg, null);
			startOrg = (Long) result.get("startOffset");
			endOrg = (Long) result.get("endOffset");
		}
		if (word.checkRange(startOrg, endOrg-startOrg) == 1) {
			return null;
		}
		beginEdit(word);
		WpUndoEdit ue = new WpUndoEdit(6, sessionId, startOrg, endOrg);
		ue.setCs((Changeset) acproObj.get("changeset"));
		// A collapsed range skips the permission check. A rejected range closes the update and
		// shows a message without inserting a field.
		if (startOrg != endOrg && !word.canEdit(startOrg, endOrg - startOrg, true)) {
			word.endUpdate();
			word.getEditHandler().showMessage(word, 0x0f);
			return null;
		}
		word.getEditHandler().insertField(word, startOrg, endOrg, 0x37, "Page", true);
		Object view = relayouter.getRelayoutView(false, false, null, startOrg, false, null, sessionId);
		HashMap result = new HashMap();
		result.put("revision", handler.getDb().getHeadRevisionNum());
		// The revision is packed and pushed to the group before the view is added, so other
		// sessions get only the revision and the caller also gets the view.
		String data = _jsonUtils.pack(0, result);
		application.pushToGroup(data, sessionId);		
		result.put("view", view);
		
		return result;
	}
	
	public synchronized Object getPageNumInfo(HashMap transParam, String sessionId) throws RemoteException {
		
		int size = pageNums.size();
		HashMap result = new HashMap();
		PageNumberView pageNum = null;
		Boolean isShow = false;
		NumberingFormat nf = (NumberingFormat) PageNumberFormats.getFormats(word).get(2);
		int formatIndex = 0;
		// formatIndex stays 0 when no field name ends the format name.
		for (int i = 0; i < FieldData.FIELD_NAMES.length; i++) {
			if (nf.getFormatName().endsWith(FieldData.FIELD_NAMES[i])) {
				formatIndex = i;
				break;
			}
		}
		// isShow is only worked out for format indices 0, 7 and 8 when page numbers exist.
		// Otherwise it stays false.
		if (size > 0 && (formatIndex == 0 || formatIndex == 7 || formatIndex == 8)) {
			for (int i = 0; i < size; i++) {
				PageNumberView temp = (PageNumberView) pageNums.get(i);
				// Entries that are null or have no content are skipped, and the first usable one
				// decides isShow.
				if (temp == null || temp.getContent() == null) {
					continue;
				}
				pageNum = temp;
				break;
			}
			if (pageNum == null) {
				return null;
			}
			// isShow depends on whether the text three parents above the page number starts with
			// this character.
			if (pageNum.getParent().getParent().getParent().getContent().getText().startsWith("\u7b2c")) {
				isShow = true;
			} else {
				isShow = false; 
			}
		}
		result.put("isShow", isShow);
		result.put("formatIndex", formatIndex);
		result.put("isFollow", nf.isFollow());
		result.put("startAt", nf.getStartAt());
		result.put("showFirst", nf.isShowFirst());
		
		return result;
	}
	
	public synchronized Object removePageNumber(HashMap transParam, String sessionId) throws RemoteException {
		
		handler.handleMessage(transParam, 1032, sessionId);
		HashMap start = (HashMap) transParam.get("start");
		Integer areaType = (Integer) transParam.get("areaType");
		Integer sectionIndex = (Integer) transParam.get("key");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer offset = (Integer) start.get("offset");
		doc.setPosition(0L);
		asm.applyAttrs((DocAttrs)doc);
		// The undo entry stores key, areaType and pageIndex with the changeset so that undoing can
		// restore the page number in the right place.
		WpUndoEdit ue = new WpUndoEdit(13, sessionId, null, null);
		ue.setCs((Changeset) transParam.get("changeset"));
		ue.setOffset(offset.longValue());
		if (sectionIndex != null) {
			ue.getData().put("key", sectionIndex);
		}
		ue.getData().put("areaType", areaType);
		ue.getData().put("pageIndex", pageIndex);
		String undoName = "\u6e05\u9664";
		beginEdit(word);
		word.clearSelection();
		word.beginUpdate();
		int size = pageNums.size();
		if (size == 0) {
			return null;
		}
		HashMap range = null;
		for (int i = 0; i < size; i++) {
			PageNumberView temp = (PageNumberView) pageNums.get(i);
			if (temp == null || temp.getContent() == null) {
				continue;
			}
			long targetStart = temp.getStart(doc);
			long targetEnd = temp.getEnd(doc);
			// Every page number view is deleted, but only the first deleted range is reported.
			word.getEditHandler().deleteRanges(word, new long[]{1, 0, targetStart, targetEnd});
			if (range == null) {
				range = new HashMap();
				// Masking with 0xffffffff drops the area flag bits before the range goes to
				// clients, e.g. 0x1000000000000005 becomes 5.
				range.put("startOffset", targetStart&0xffffffffl);
				range.put("endOffset", targetEnd&0xffffffffl);
			}
		}
		// Cleared after deletion so later queries see no page numbers until layout adds them
		// again.
		pageNums.clear();
		word.endUpdate();
		// The current edit is read after endUpdate so that it covers all the deletions above.
		UndoEntry currentEdit = word.getUndoSupport().getCurrentEdit();
		getUndoManager(word).addEdit(ue, currentEdit, undoName, mainControl, sessionId).fireUndoActionName(null, undoName, 0, false).updateUndo(mainControl);
		Object view = relayouter.getRelayoutView(true, false, null, 0, false, null, sessionId);

		HashMap result = new HashMap();
		result.put("type", "pageNumOp");
		result.put("mode", 1);
		result.put("range", range);
		result.put("userId", application.getUserInfoByOperId(sessionId, 2));
		result.put("revision", handler.getDb().getHeadRevisionNum());
		// Packed before the view is added, so the broadcast carries the range and revision but not
		// the layout.
		String data = _jsonUtils.pack(0, result);
		application.pushToGroup(data, sessionId);
		result.put("view", view);

		return result;
	}

}
