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
import app.core.model.AuthorInfo;
import engine.data.sheet.LibrarySet;
import app.core.model.Workbook2;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import engine.graphics.text.style.StyleDefaults;
import engine.kit.field.FieldBounds;
import app.kit.text.TextBuffer;
import engine.kit.ui.EditorDialog;
import engine.kit.units.UnitConverter;
import app.editor.props.DocPropertyReader;
import engine.model.attr.ParagraphElement;
import engine.text.attr.SectionProps;
import app.text.model.StyleAttrs;
import app.editor.toolbar.DocSession;
import engine.table.util.TableUnits;
import app.model.StyleIndexMap;
import engine.util.numbering.NumberingFormat;
import app.fields.dialog.FieldData;
import app.text.layout.AreaUtil;
import app.ribbon.layout.DocSettings;
import engine.wp.doc.DocUtil;
import engine.wp.model.ParagraphSettings;
import engine.wp.doc.TableFrame;
import app.ribbon.shape.EditorUtil;
import engine.wp.format.page.PageNumberFormats;
import engine.wp.layout.PageNumberView;
import engine.wp.layout.PageRoot;
import engine.wp.layout.PageView;
import app.codec.FormatConstants;
import app.document.layout.node.SNObject;
import app.editor.core.TextLocator;
import app.editor.text.TextRange;
import app.editor.text.field.FieldRange;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ServiceRegistry;
import app.editor.toolbar.undo.DocumentUndoEntry;
import app.graphics.edit.ShapeBoundsEdit;
import app.graphics.edit.ShapeMoveEdit;
import app.graphics.edit.ShapeStateEdit;
import app.kit.crypto.HashVerifier;
import app.layout.content.TextBoxContent;
import app.layout.dialog.numbering.NumberFormats;
import app.layout.frame.FrameSettings;
import app.layout.frame.ParaFlags;
import app.layout.handler.fields.FieldHandler;
import app.layout.handler.shapes.ShapeHandler;
import app.layout.kit.fields.PageNumberHelper;
import app.main.security.password.PasswordChecker;
import app.model.table.element.TableRowModel;
import app.model.table.settings.ColumnSettings;
import app.paint.util.RangeChecker;
import app.protect.doc.revision.RevisionProtector;
import app.review.item.CommentItem;
import app.text.field.entry.IndexEntry;
import app.ribbon.data.comment.CommentManager;
import app.ribbon.data.comment.CommentRemoveEdit;
import app.numbering.dialog.NumberingDialog;
import app.ribbon.edit.cells.ZalroDor;
import app.ribbon.edit.field.FieldLocator;
import app.ribbon.model.index.IndexTable;
import app.ribbon.edit.shapes.AuxSheetUndo;
import app.ribbon.edit.shapes.WordShapeMediator;
import app.ribbon.edit.toc.TocManager;
import app.ribbon.format.ParagraphBounds;
import app.ribbon.layout.FlowView;
import app.ribbon.layout.LayoutResult;
import app.ribbon.shape.CharUtil;
import app.ribbon.shape.CommentData;
import app.ribbon.shape.DocProtector;
import app.ribbon.shape.EditUtil;
import app.ribbon.shape.EditorView;
import app.ribbon.shape.SelectionType;
import app.ribbon.shape.ShapeHelper;
import app.ribbon.shape.TableShapeData;
import app.shape.action.ShapeMoveAction;
import app.shape.action.ShapeSizer;
import app.shapes.ShapeData;
import app.table.ops.TableOperations;
import app.ui.format.FormatLabels;
import app.view.control.CellView;
import app.view.control.SelectionScope;
import app.view.control.TableView;
import app.view.model.EditorModel;
import core.editor.util.InsertValidator;
import core.graphics.CommentObject;
import core.graphics.ShapeTypeNames;
import core.graphics.shape.ShapeObject;
import core.graphics.solid.SolidShape;
import core.layout.attr.AttrUtil;
import core.layout.caret.RectSource;
import core.layout.field.table.FieldTable;
import core.layout.leaf.NoteRun;
import core.layout.leaf.PageNumRun;
import core.layout.leaf.ParaRun;
import core.model.service.track.TrackFinder;
import core.review.comment.Comment;
import core.shape.geom.PathUtil;
import core.shape.geom.TextBoundsUtil;
import core.shape.object.DrawObject;
import core.shape.paint.BaseShape;
import core.shape.paint.FillInfo;
import core.shape.paint.LineInfo;
import core.text.model.doc.EioUndoManager;
import core.text.model.view.Element;
import core.text.model.view.LayoutView;
import core.text.model.view.ViewItem;
import core.wp.area.SolidClipAssistant;
import core.wp.attr.AttrKeys;
import core.wp.comment.CommentInfo;
import core.wp.control.ParaRange;
import core.wp.control.RevisionInfo;
import core.wp.control.TableInfo;
import core.wp.display.PreviewAttrSet;
import core.wp.edit.ClipboardEditor;
import core.wp.edit.ShapeTextArea;
import core.wp.editor.PositionConverter;
import app.editor.model.field.DocumentSettings;
import core.wp.field.toc.TocHandler;
import core.wp.layout.BodyView;
import core.wp.layout.ColumnView;
import core.wp.layout.PageFrame;
import core.wp.layout.PageRootView;
import core.wp.layout.ParaView;
import core.wp.layout.SolidBox;
import core.wp.layout.TextBoxRoot;
import core.wp.layout.TextFrameView;
import core.wp.layout.TitleView;
import core.wp.revision.RevisionCounter;
import emo.commonkit.ColorUtil;
import emo.commonkit.ColorUtil2;
import emo.commonkit.DlgUtility;
import emo.commonkit.ShapeKit;
import emo.commonkit.ShapeUtil;
import emo.commonkit.SolidImageKit;
import emo.commonkit.border.BorderSet;
import emo.commonkit.border.BorderSide;
import emo.commonkit.border.BoxBorderSet;
import emo.commonkit.font.CharConverter;
import emo.commonkit.font.FontFileParseKit;
import emo.commonkit.font.FontUtil;
import emo.commonkit.font.FontUtility;
import emo.dialog.texture.MultiGradientPaint;
import emo.doors.CellRange;
import emo.doors.CellSpans;
import emo.doors.ObjectStore;
import emo.doors.undo.UndoableAction;
import emo.ebeans.UIConstants;
import emo.fc.uof.UofUtil;
import emo.interfaces.graphics.IBaseShape;
import emo.interfaces.graphics.IShapeMediator;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.system.MessageBox;
import emo.system.link.ClipItem;
import engine.attr.CellProps;
import engine.attr.ImageSource;
import engine.base.TableSettings;
import engine.cell.CellAttrs;
import engine.clipboard.ClipFactory;
import engine.clipboard.paste.ClipOperation;
import engine.data.PictureContent;
import engine.doc.model.core.PageSet;
import engine.doc.sheet.CellData;
import engine.doc.table.tab.TabManager;
import engine.doc.text.layout.ViewLayout;
import engine.doc.text.task.ViewTask;
import engine.document.main.content.ParagraphCursor;
import engine.document.main.content.UndoList;
import engine.document.model.text.TextAttributes;
import engine.editor.model.TextParagraph;
import engine.format.attr.AttributeChecker;
import engine.format.codes.pagenum.PageNumberKeys;
import engine.graphics.Picture;
import engine.graphics.ShapeEvents;
import engine.graphics.edit.GroupEdit;
import engine.graphics.edit.SelectionEdit;
import engine.graphics.edit.ShapeEdit;
import engine.grid.clip.table.TableClipAssistant;
import engine.io.html.ClipEditor;
import engine.kit.docx.DocxField;
import engine.kit.field.FieldKinds;
import engine.kit.log.ExceptionLog;
import engine.kit.table.TableOps;
import engine.layout.model.rows.TableRows;
import engine.layout.para.AreaLayout;
import engine.layout.view.WordEditor;
import engine.model.clip.ClipAssistant;
import engine.model.clip.ItemAssistant;
import app.doc.model.text.Selection;
import engine.model.transfer.ClipTask;
import engine.paint.attr.PaintAttributes;
import engine.shape.edit.ShapeDragEdit;
import engine.shape.edit.ShapeRefreshEdit;
import engine.shape.edit.ShapeSelectEdit;
import engine.shape.solid.SolidObject;
import engine.table.actions.TableActions;
import engine.table.edit.TableRowEditor;
import engine.table.format.CellFormat;
import engine.table.graph.GraphPreview;
import engine.table.graph.ViewRange;
import engine.table.view.CellMetrics;
import engine.table.view.PageMetrics;
import engine.text.action.ActionManager;
import engine.text.doc.view.Bounds;
import engine.text.doc.view.GraphDrawer;
import engine.text.doc.view.PreviewPanel;
import engine.text.element.table.CellStyle;
import engine.text.element.table.TableCell;
import engine.text.element.table.TableRow;
import engine.text.layout.PageLayout;
import engine.text.model.TableElement;
import engine.text.model.numbering.AbstractNum;
import engine.text.model.numbering.NumberFormat;
import engine.text.view.settings.ViewSettings;
import engine.text.view.zoom.ZoomInfo;
import engine.tools.cells.SettingsFactory;
import engine.tools.cells.TabManagerFactory;
import engine.tools.data.attrs.AttributeReader;
import engine.tools.model.ModelUtil;
import engine.ui.unit.Units;
import engine.view.assist.SelectionAssistant;
import engine.view.bullet.image.CharCodes;
import engine.view.shape.ShapeRange;
import engine.view.shape.paste.ClipOps;
import engine.word.text.ParaNode;
import engine.word.text.TextRun;
import engine.wordproc.area.ClipTableInfo;
import engine.wordproc.layout.LayoutLine;
import engine.wordproc.shape.ShapeClipboard;
import engine.wordproc.shape.ShapeContent;
import engine.wp.action.numbering.NumberingHandler;
import engine.wp.action.text.RandTextFiller;
import engine.wp.app.DocSchedule;
import engine.wp.drawing.bounds.BoundsUtil;
import engine.wp.edit.LayoutUtil;
import engine.wp.edit.shape.ProtectionUtil;
import engine.wp.edit.shape.ShapeLayoutEdit;
import engine.wp.edit.shape.ShapeMediatorImpl;
import engine.wp.field.FieldCodeParser;
import engine.wp.field.FieldUtil;
import app.word.fields.form.FormFieldSettings;
import engine.wp.field.registry.FormFieldRegistry;
import engine.wp.layout.PageItem;
import engine.wp.layout.ParagraphView;
import engine.wp.model.FieldInfo;
import engine.wp.model.FunctionSource;
import engine.wp.model.Paragraph;
import engine.wp.model.edit.handler.EditHandlerFactory;
import engine.wp.objects.ObjectLocator;
import engine.wp.search.core.FindReplacer;
import engine.wp.ui.pane.DocumentPane;
import engine.wp.view.ChineseTyp;
import engine.wp.view.FormField;
import engine.wp.view.Line;
import engine.wp.view.LineCache;
import engine.wp.view.Note;
import engine.wp.view.NoteNumber;
import engine.wp.view.ObjectLeaf;
import engine.wp.view.OffsetLine;
import engine.wp.view.Para;
import engine.wp.view.TextFrame;
import engine.wp.view.TextLeaf;
import engine.text.undo.TextUtil;
import app.model.attr.TabStops;
import kernel.ui.control.ViewRevision;
import kernel.wp.doc.RevisionTracker;
import kernel.wp.doc.TabFlags;
import kernel.wp.engine.revision.RevisionFinder;
import sun.awt.image.ToolkitImage;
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Iterator;
import javax.imageio.ImageIO;

import briletia.interfaces.IApplication;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.ClipManager;
import briletia.office.WpUndoEdit;
import briletia.office.autoShape.AutoShapeManager;
import briletia.office.wp.cooporation.Changeset;
import briletia.office.wp.cooporation.MessageHandler;
import briletia.utils.UtilsManager;
import briletia.interfaces.autoShape.IAutoShapeManager;
import briletia.office.ImageKit;
import briletia.office.UndoManager;
import briletia.office.pg.WebPresentation;
import briletia.office.ss.WebWorkBook;
import briletia.office.vo.BNVO;
import briletia.office.vo.BorderItemVO;
import briletia.office.vo.BorderVO;
import briletia.office.vo.CaretVO;
import briletia.office.vo.CellVO;
import briletia.office.vo.ChineseTypVO;
import briletia.office.vo.ColumnVO;
import briletia.office.vo.CommentVO;
import briletia.office.vo.FormFieldVO;
import briletia.office.vo.LeafVO;
import briletia.office.vo.LineVO;
import briletia.office.vo.NoteNumberVO;
import briletia.office.vo.NoteVO;
import briletia.office.vo.PageNumVO;
import briletia.office.vo.PageVO;
import briletia.office.vo.ParaVO;
import briletia.office.vo.RevisionVO;
import briletia.office.vo.RowVO;
import briletia.office.vo.SimpleRootVO;
import briletia.office.vo.SolidVO;
import briletia.office.vo.TableVO;
import briletia.office.vo.TextFrameVO;
import briletia.office.vo.TipVO;
import briletia.office.vo.TitleVO;

/**
 * 文档对象
 *
 * Turns the laid-out view tree of a document into value objects for remote callers. Image bullets
 * are collected in solids, and text frames that show a page number are collected in pageNums.
 *
 * Remote document view that returns its contents as nested HashMaps and Lists. Per-call state such
 * as userId, currentArea, fnID and enID is kept in fields, so the callees read it from there.
 *
 * Remote document object. formatRun, findString and documentStructure are synchronized, so those
 * calls run one at a time on one instance.
 *
 * Remote document endpoint for cut, copy, format painter and paste from web clients; each request
 * is decoded by the message handler, applied through the shared clipboard editor and, when it
 * edits, broadcast to the group.
 *
 * Remote endpoint for table edits. Each method decodes the client message through the handler with
 * code 1015 and applies the change inside one compound edit. It then records the change on the
 * undo manager, pushes a summary to the group, and returns that summary plus the relayout view.
 * The synchronized methods serialize on this instance.
 *
 * Remote document object. Each edit handles the incoming message, applies the change inside a
 * transaction, and records undo. It then pushes JSON to the group and returns the same map with
 * the relayout view.
 *
 * Exported over RMI; revisionOp is synchronized, so operations on one document run one at a time.
 *
 * Writes document text as nested run lists. Comment ends and field marks split the text into runs.
 * Nested fields are tracked per level in docxFieldV and tempFieldData.
 *
 * Remote document facade. Its image methods are synchronized so the check-then-put on keyTable and
 * imageTable happens as one step across concurrent remote calls.
 */
@SuppressWarnings("unused")
public class WebDocument extends UnicastRemoteObject implements IWebDocument {
	
	// base option flags for find and replace
	private static int value = 8520224;
	private static IJsonUtils _jsonUtils = UtilsManager.getJsonUtils();
	
	/** 缓存文本控件 **/
	private TextBuffer textBuffer;
	/** 是否是undo操作 */
	private boolean isUndoAction = false;
	private int revID;
	
	public Document2 iBinder;
	
	/** 段落中修订区域是否涉及到域 **/
	private boolean isRevField = false;
 
	private DocSession word;
	private EditControl control;
	/** 存放域信息的辅助表 **/
	public ChartDocument auxSheet, mainSheet;
	
	/** 文档内部对象 **/
	private DocumentCore doc;
	private AutoShapeManager autoShapeManager;
	private ClipManager clipManager;
	//Document attribute accessor
	/** 文档响应对象 **/
	private DocPropertyReader asm;

	private ResourceLib lib;
	private Workbook2 workBook;
	private LibrarySet libSet;
    private int processCount;
    public int currentArea;
	protected StyleAttrs emptyAttr;
	private PageView pageView = null;
	/** 当前无形对象根 */
	private PageRoot pageRoot = null;
	private WPUndoManager undoManager;
	private WPRelayouter relayouter;
	/**
	 * Keyed by the request's "key"; copy reads SolidVO values from it.
	 */
	/**
	 * Maps an Integer shape key to its SolidVO, which is used for solid relayout after a resize.
	 */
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
	/** 是否遍历到段落中最后一个EMT语素 **/
	private boolean isLastLeaf;
	// 正常样式的实际字号大小
	private float normalTrueFontSize = 10.5f;
	// Actual font size
	/** 当前段落的正确文字大小 **/
	private float trueFontSize;
	// 正常样式的字符间距
	private float normalFontSpace;
	// Font spacing
	/** 两端对齐的空格大小 **/
	private float fontSpace;
	private int gridType;
	private float lineSpan, charSpan;
	/** 是否处于删除修订 **/
	private boolean isInDelRev;
	/** 标准段落指示信息 **/
	private DocAttrs paraAttr;
	private Vector delTabVec;
	
	private Vector comPosBeg; // 批注开始位置
	/** 存放批注结尾位置 */
	private Vector comPosEnd; // 批注结束位置
	private Vector emptyComBeg;
	private Vector emptyComEnd;
	private Vector comIDBegin;
	private Vector comIDEnd;
	private boolean hasComment;
	/** 是否处于批注开始的语素 **/
	private boolean isCommentBeg;
	
	/**
	 * Sorted set, so comment ends inside one piece of text come out in ascending order with no
	 * duplicates.
	 */
	private TreeSet posVec;
	private DocAttrs styleAttr;
	private boolean isStyle;
	private int tableLevel;
	private int styleCount;
	private StyleTable stylesTable;
	private StyleIndexMap pStyleIndexs;
	// 样式名称数组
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
	
	/** 文档中是否有域 **/
	private boolean hasField;
	/** 域对象容器 **/
	private Hashtable eioFieldHash;
	/** 域出现的位置 **/
	private Vector fieldPos;
	/** 域的类型 **/
	/** 域的id **/
	private StyleIndexMap fieldType, fieldId;
	/** 域开始之前的段落块号 **/
	private int fieldBlock;
	/** 段落结束之前,域的嵌套层次 **/
	private int fieldLevel;
	/** 文档中域的总信息 **/
	private Vector tempFieldPos;
	private StyleIndexMap tempFieldType, tempFieldId;
	/** 域在各个嵌套等级下当前的值 **/
	// <Integer, Object[]>
	private HashMap tempFieldData;
	/** 当前处理的docx域 **/
	private FieldBounds docxField;
	/** docx域容器 **/
	private Vector docxFieldV;
	/** pre field run */
	private List preFieldRun;
	/** 段落结束之前,修订的嵌套层次 **/
	private int trackLevel;
	/** 修订在各个嵌套等级下当前的值 **/
	private HashMap tempTrackData;
	
	private TableFrame tableFrame;
	private boolean isWrap;
	private boolean isInTableGroup;
	/** 处理页眉页尾 */
	private boolean isHeader;
	
	private AppContext2 mainControl;
	
	private MessageHandler handler;
	private IApplication application;
	private Hashtable keyTable;
	private Hashtable imageTable;
	/**
	 * Maps a locked solid object, shape or table cell to the list of operIds holding it. Every
	 * removal path shown drops the entry once its list is empty.
	 */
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
			SectionProps secPro = this.doc.getSectionAt(i);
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
				SectionProps ref = init.getCellSection();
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
			SectionProps cellOwner = init.getCellSection();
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
					processParagraph(validStyle, sheet.getParaData(ps), sheet.getParaAttr(ps), 0);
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
			if (!(sNew instanceof ShapeContent)) {
				return null;
			}
			ShapeContent sci = (ShapeContent) sNew;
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
		long endOrg = end != null ? ((Integer) end.get("offset")).longValue() : startOrg;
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
			word.endUpdate();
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

	/**
	 * Inserts a page number into the header or footer. Returns the result map with the relayout
	 * view, or null when index or isHeader is absent or index is not 0 to 4.
	 */
	public synchronized Object insertPageNumberFor2019(HashMap map, String operId) throws RemoteException {
		HashMap message = handler.handleMessage(map, 1032, operId);
		HashMap settings = (HashMap) message.get("value");
		Integer index = (Integer) settings.get("index");
		Integer formatIndex = (Integer) settings.get("formatIndex");
		Integer startAt = (Integer) settings.get("startAt");
		Boolean showFirst = (Boolean) settings.get("showFirst");
		Boolean isHeader = (Boolean) settings.get("isHeader");
		Boolean isFollow = (Boolean) settings.get("isFollow");
		Boolean isShow = (Boolean) settings.get("isShow");
		HashMap start = (HashMap) message.get("start");
		Integer areaType = (Integer) message.get("areaType");
		Integer key = (Integer) message.get("key");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer offset = (Integer) start.get("offset");
		Long startOffset = word.getSelectionStart();
		Long endOffset = word.getSelectionEnd();
		// shorter offsets are body offsets and still have to be moved into the header or footer
		if (startOffset.toString().length() < 19) {
			// 1 selects the header and 2 the footer, matching the area types used elsewhere.
			HashMap hfOffsets = changeToHFOffset(isHeader.booleanValue() ? 1 : 2, 0, word.getSelectionStart(),
					word.getSelectionEnd(), null);
			startOffset = (Long) hfOffsets.get("startOffset");
			endOffset = (Long) hfOffsets.get("endOffset");
		}
		if (index != null && isHeader != null) {
			// header positions are 101..105, footer positions 201..205
			if (isHeader) {
				// Every mapped value is above 4, so later checks in this chain cannot remap it. An
				// index outside 0..4 stays unchanged and reaches the default branch of the switch.
				if (index.intValue() == 0) {
					index = 101;
				}
				if (index.intValue() == 1) {
					index = 102;
				}
				if (index.intValue() == 2) {
					index = 103;
				}
				if (index.intValue() == 3) {
					index = 104;
				}
				if (index.intValue() == 4) {
					index = 105;
				}
			} else {
				if (index.intValue() == 0) {
					index = 201;
				}
				if (index.intValue() == 1) {
					index = 202;
				}
				if (index.intValue() == 2) {
					index = 203;
				}
				if (index.intValue() == 3) {
					index = 204;
				}
				if (index.intValue() == 4) {
					index = 205;
				}
			}
			beginEdit(word);
			WpUndoEdit edit = new WpUndoEdit(13, operId, startOffset, endOffset);
			edit.setCs((Changeset) message.get("changeset"));
			edit.setOffset(offset.longValue());
			if (key != null) {
				edit.getData().put("key", key);
			}
			edit.getData().put("areaType", areaType);
			edit.getData().put("pageIndex", pageIndex);
			word.cancelInput();
			word.beginCompoundEdit();
			String actionName = "\u63d2\u5165\u9875\u7801";
			List pageNumberSettings = PageNumberHelper.getPageNumberSettings(word);
			// Slot 0 picks header (0) or footer (1) and slot 1 the position 0..4. Slot 0 is read
			// again below to choose which area is shown.
			switch (index) {
				case 101:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 0);
						break;
					}
				case 102:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 1);
						break;
					}
				case 103:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 2);
						break;
					}
				case 104:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 3);
						break;
					}
				case 105:
					{
						pageNumberSettings.set(0, 0);
						pageNumberSettings.set(1, 4);
						break;
					}
				case 201:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 0);
						break;
					}
				case 202:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 1);
						break;
					}
				case 203:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 2);
						break;
					}
				case 204:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 3);
						break;
					}
				case 205:
					{
						pageNumberSettings.set(0, 1);
						pageNumberSettings.set(1, 4);
						break;
					}
				default:
					return null;
			}
			// formatIndex must be a valid index into NumberFormats.PATTERNS. The stored format is
			// a space followed by that pattern.
			NumberingFormat format = (NumberingFormat) pageNumberSettings.get(2);
			format.setFormat(new StringBuilder(String.valueOf(' '))
					.append(NumberFormats.PATTERNS[formatIndex.intValue()]).toString());
			format.setShowFirst(showFirst);
			format.setStartAt(startAt);
			// A missing isFollow defaults to true, while showFirst and isShow are unboxed and must
			// be present.
			format.setFollow(isFollow != null ? isFollow.booleanValue() : true);
			pageNumberSettings.set(2, format);
			pageNumberSettings.set(3, showFirst.booleanValue() ? 1 : 0);
			long length = startOffset - endOffset;
			PageInfo inserted = word.getFieldEditor().insertPageNumber(word, pageNumberSettings, startOffset, length);
			if (isShow && inserted != null) {
				// surrounds the page number field with the page label text
				DocAttrs attrs = inserted.getAttributes();
				DocumentSettings fieldRange = ((FieldHandler) doc.getHandler(5)).getField(inserted.getStartOffset(doc));
				long fieldEnd = fieldRange.getEndOffset(doc);
				long fieldStart = fieldRange.getStartOffset(doc);
				// The end text goes in before the start text, because inserting at fieldStart
				// first would shift the field end and put the suffix inside the field.
				doc.insertString(fieldEnd, " \u9875", attrs);
				doc.insertString(fieldStart, "\u7b2c ", attrs);
			}
			if (pageNumberSettings.get(0).equals(0)) {
				word.showHeaderFooter(true, true);
			} else if (pageNumberSettings.get(0).equals(1)) {
				word.showHeaderFooter(true, false);
			}
			word.endCompoundEdit();
			// This must run after endCompoundEdit, because the newest stack entry is then the
			// compound edit just closed, and it is paired with the collaborative edit.
			int entryCount = word.getUndoStack().size();
			UndoEntry undoEntry = word.getUndoStack().getEntry(entryCount - 1);
			getUndoManager(word).addEdit(edit, undoEntry, actionName, mainControl, operId)
					.fireUndoActionName(null, actionName, 0L, false).updateUndo(mainControl);
			Object relayoutView = relayouter.getRelayoutView(false, false, null, startOffset, false, null, operId);
			HashMap result = new HashMap<>();
			result.put("type", "pageNumOp");
			result.put("mode", 1);
			result.put("userId", application.getUserInfoByOperId(operId, 2));
			result.put("revision", handler.getDb().getHeadRevisionNum());
			// The view is added after packing, so the group gets only the notice and the relayout
			// view goes back to the caller alone.
			String packed = _jsonUtils.pack(0, result);
			application.pushToGroup(packed, operId);
			result.put("view", relayoutView);
			return result;
		}
		return null;
	}

	public synchronized Object chooseAll(HashMap map, String operId) throws RemoteException {
		Integer key = (Integer) map.get("key");
		Integer areaType = (Integer) map.get("areaType");
		Integer pageIndex = (Integer) map.get("pageIndex");
		// These defaults stay when areaType is not 0 to 3 or the solid holds no text box content,
		// giving the range 0..-1.
		long startOffset = 0L;
		long endOffset = -1L;
		if (areaType.intValue() == 0) {
			// Masking keeps the low 32 bits and drops the area prefix that header and footer
			// offsets carry, so 0x1000000000000005 becomes 5.
			endOffset = getWordEndOffset() & 0xffffffffL;
		} else if (areaType.intValue() == 1) {
			PageView page = (PageView) pageRoot.getPage(pageIndex);
			startOffset = page.getHeader().getStartOffset(doc) & 0xffffffffL;
			endOffset = page.getHeader().getEndOffset(doc) & 0xffffffffL;
		} else if (areaType.intValue() == 2) {
			PageView page = (PageView) pageRoot.getPage(pageIndex);
			startOffset = page.getFooter().getStartOffset(doc) & 0xffffffffL;
			endOffset = page.getFooter().getEndOffset(doc) & 0xffffffffL;
		} else if (areaType.intValue() == 3) {
			// key must map to a SolidVO here.
			SolidContentInterface dataByPointer = ((SolidVO) solids.get(key)).getSolidObject().getDataByPointer();
			if (dataByPointer instanceof TextBoxContent) {
				TextBoxContent content = (TextBoxContent) dataByPointer;
				startOffset = content.getStartOffset() & 0xffffffffL;
				endOffset = content.getEndOffset() & 0xffffffffL;
			}
		}
		HashMap result = new HashMap<>();
		result.put("key", key);
		result.put("areaType", areaType);
		result.put("pageIndex", pageIndex);
		result.put("startOffset", startOffset);
		result.put("endOffset", endOffset);
		return result;
	}

	/**
	 * Releases the caller's lock on the area in "from", locks the area in "to" if given, and tells
	 * the group about the new focus.
	 */
	public synchronized void focusOn(HashMap map, String operId) throws RemoteException {
		HashMap from = (HashMap) map.get("from");
		HashMap to = (HashMap) map.get("to");
		Integer fromAreaType = (Integer) from.get("areaType");
		Integer fromKey = (Integer) from.get("key");
		Integer fromOffset = (Integer) from.get("offset");
		long transformOffset = fromOffset != null ? transformOffset(fromAreaType, fromKey, fromOffset.longValue()) : 0L;
		Integer toAreaType = null;
		Integer toKey = null;
		Integer toOffset = null;
		if (to != null) {
			toAreaType = (Integer) to.get("areaType");
			toKey = (Integer) to.get("key");
			toOffset = (Integer) to.get("offset");
		}
		// release the locks held on the area that is left
		if (fromAreaType.intValue() == 3) {
			SolidVO vo = (SolidVO) solids.get(fromKey);
			if (vo != null) {
				List list = (List) lockedMap.get(vo.getSolidObject());
				if (list != null) {
					list.remove(operId);
					// Empty lists are removed, so findObjectInLocked, which only tests for the
					// key, reports the object as free.
					if (list.size() == 0) {
						lockedMap.remove(vo.getSolidObject());
					}
				}
			}
		} else if (fromAreaType.intValue() == 4) {
			ISolidObject object = ((ShapeHandler) doc.getHandler(3)).findObject((Integer) from.get("id"));
			if (object != null) {
				List list = (List) lockedMap.get(object);
				if (list != null) {
					list.remove(operId);
					if (list.size() == 0) {
						lockedMap.remove(object);
					}
				}
			}
		} else {
			if (fromOffset == null && fromKey != null) {
				SolidVO vo = (SolidVO) solids.get(fromKey);
				if (vo != null) {
					List list = (List) lockedMap.get(vo.getSolidObject());
					if (list != null) {
						list.remove(operId);
						if (list.size() == 0) {
							lockedMap.remove(vo.getSolidObject());
						}
					}
				}
			}
			TableModelCell cell = fromOffset != null ? TableUnits.getCellAt(doc, transformOffset) : null;
			if (cell != null) {
				List list = (List) lockedMap.get(cell);
				if (list != null) {
					list.remove(operId);
					if (list.size() == 0) {
						lockedMap.remove(cell);
					}
				}
			}
		}
		if (to == null) {
			return;
		}
		// lock the area that gets the focus
		if (toAreaType.intValue() == 3) {
			SolidVO vo = (SolidVO) solids.get(toKey);
			if (vo != null) {
				// An operId is appended even when it already holds the object, and List.remove
				// drops only one occurrence per call, so a repeated focus needs as many releases.
				List list = new ArrayList<>();
				list.add(operId);
				if (lockedMap.containsKey(vo.getSolidObject())) {
					list = (List) lockedMap.get(vo.getSolidObject());
					list.add(operId);
				}
				lockedMap.put(vo.getSolidObject(), list);
			}
		} else if (toAreaType.intValue() == 4) {
			ISolidObject object = ((ShapeHandler) doc.getHandler(3)).findObject((Integer) to.get("id"));
			if (object != null) {
				List list = new ArrayList<>();
				list.add(operId);
				if (lockedMap.containsKey(object)) {
					list = (List) lockedMap.get(object);
					list.add(operId);
				}
				lockedMap.put(object, list);
			}
		} else {
			if (toOffset == null && toKey != null) {
				SolidVO vo = (SolidVO) solids.get(toKey);
				if (vo != null) {
					List list = new ArrayList<>();
					list.add(operId);
					if (lockedMap.containsKey(vo.getSolidObject())) {
						list = (List) lockedMap.get(vo.getSolidObject());
						list.add(operId);
					}
					lockedMap.put(vo.getSolidObject(), list);
				}
			}
			if (toOffset != null) {
				long toTransformOffset = transformOffset(toAreaType, toKey, toOffset.longValue());
				TableModelCell cell = TableUnits.getCellAt(doc, toTransformOffset);
				if (cell != null) {
					List list = new ArrayList<>();
					list.add(operId);
					if (lockedMap.containsKey(cell)) {
						list = (List) lockedMap.get(cell);
						list.add(operId);
					}
					lockedMap.put(cell, list);
				}
			}
		}
		// The "to" map itself is tagged and broadcast, so the caller's map is changed.
		to.put("type", "focusOn");
		to.put("userId", application.getUserInfoByOperId(operId, 2));
		String packed = _jsonUtils.pack(0, to);
		application.pushToGroup(packed, operId);
	}

	/**
	 * Replaces any existing holder list, so the caller becomes the only holder.
	 */
	private void focusOn0(Object target, String operId) {
		List list = new ArrayList<>();
		list.add(operId);
		lockedMap.put(target, list);
	}

	/**
	 * Header and footer offsets carry their area in the high bits; text box
	 * offsets are relative to the start of the box content.
	 */
	private long transformOffset(Integer areaType, Integer key, Long offset) {
		if (areaType.intValue() == 1) {
			return offset | 0x1000000000000000L;
		}
		if (areaType.intValue() == 2) {
			return offset | 0x2000000000000000L;
		}
		if (areaType.intValue() == 3) {
			SolidContentInterface dataByPointer = ((SolidVO) solids.get(key)).getSolidObject().getDataByPointer();
			if (dataByPointer instanceof TextBoxContent) {
				// A text box offset is relative to its content, so content starting at 300 with
				// offset 4 gives 304. key must map to a SolidVO.
				return ((TextBoxContent) dataByPointer).getStartOffset() + offset;
			}
			return offset;
		}
		return offset;
	}

	public void releaseLock(String operId) throws RemoteException {
		if (lockedMap.size() == 0) {
			return;
		}
		// Removal goes through the iterator so entries can be dropped during the walk without a
		// ConcurrentModificationException.
		Iterator iterator = lockedMap.entrySet().iterator();
		while (iterator.hasNext()) {
			List users = (List) ((Map.Entry) iterator.next()).getValue();
			users.remove(operId);
			if (users.size() == 0) {
				iterator.remove();
			}
		}
	}

	public void rollback(String operId, long time) throws RemoteException {
		getUndoManager(word).clearEditAll();
		HashMap message = new HashMap<>();
		message.put("userId", application.getUserInfoByOperId(operId, 2));
		message.put("time", time);
		message.put("method", 54);
		String packed = _jsonUtils.pack(0, message);
		application.pushToGroup(packed, operId);
	}

	/**
	 * Returns null when the range may be edited, or a map with errorCode 10000 and a message
	 * listing the other holders.
	 */
	private Object checkLocked(HashMap map, String operId) throws RemoteException {
		Integer key = (Integer) map.get("key");
		HashMap start = (HashMap) map.get("start");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer offset = (Integer) start.get("offset");
		Integer areaType = (Integer) map.get("areaType");
		Object end = map.get("end");
		// Without an "end" map the range collapses to the start offset.
		Integer endOffsetValue = end != null ? (Integer) ((HashMap) end).get("offset") : offset;
		HashMap offsets = changeToHFOffset(areaType, pageIndex, offset.longValue(), endOffsetValue.longValue(), key);
		long startOffset = (Long) offsets.get("startOffset");
		long endOffset = (Long) offsets.get("endOffset");
		boolean locked = false;
		Object lockedObject = null;
		// 5764607523034234880 is 0x5000000000000000. With a key, this branch is taken while the
		// offset's high bits carry an area prefix below 5, for example a header offset
		// 0x1000000000000007.
		if (key != null && (startOffset & ~0xffffffffL) < 5764607523034234880L) {
			lockedObject = ((SolidVO) solids.get(key)).getSolidObject();
			locked = findObjectInLocked(lockedObject);
		} else if (areaType.intValue() == 0 || areaType.intValue() == 1 || areaType.intValue() == 2) {
			SelectionScope selection = control.getSelection(startOffset, endOffset);
			TableView table = selection.getTable();
			EditorModel model = selection.getEditorModel();
			List cells = table.getCells();
			for (int i = 0; i < cells.size(); i++) {
				CellView cell = (CellView) cells.get(i);
				Changeset changeset = (Changeset) map.get("changeset");
				// With this changeset method a cell counts as locked whenever the range crosses
				// one of its borders, even if nobody holds it. For a cell 10..20, the ranges 5..15
				// and 15..25 match, but 12..18 does not.
				if (changeset != null && changeset.getMethod() == 1006) {
					long cellStart = cell.getStartOffset();
					long cellEnd = cell.getEndOffset();
					// the range crosses one of the cell's borders
					if (startOffset < cellStart && endOffset > cellStart && endOffset <= cellEnd
							|| startOffset >= cellStart && startOffset < cellEnd && endOffset > cellEnd) {
						locked = true;
						lockedObject = cell.getObject();
					}
				} else {
					lockedObject = cell.getObject();
					locked = findObjectInLocked(lockedObject);
					if (locked) {
						break;
					}
				}
			}
			int shapeCount = model.getShapeCount(selection);
			// Each shape overwrites locked and lockedObject, so the result reflects the last shape
			// in the selection.
			for (int i = 0; i < shapeCount; i++) {
				lockedObject = ((ShapeData) model.getShape(selection, i)).getObjects()[0];
				locked = findObjectInLocked(lockedObject);
			}
		}
		if (locked) {
			HashMap result = new HashMap<>();
			result.put("errorCode", 10000);
			// A cell flagged only by the border test may have no holder list, and then the edit is
			// allowed.
			List list = (List) lockedMap.get(lockedObject);
			if (list == null) {
				return null;
			}
			int size = list.size();
			// A caller who is the sole holder may keep editing.
			if (size == 1 && ((String) list.get(0)).equals(operId)) {
				return null;
			}
			StringBuilder builder = new StringBuilder();
			int count = 0;
			for (int i = 0; i < size; i++) {
				String user = (String) list.get(i);
				if (!operId.equals(user) && user != null) {
					builder.append(user);
					count++;
					if (i < size - 2) {
						builder.append("\u3001");
					}
				}
			}
			// count covers only other, non-null holders. With none, no error is returned.
			if (count > 0) {
				builder.append(new StringBuilder("\u7b49").append(count)
						.append("\u4eba\u6b63\u5728\u7f16\u8f91\u6b64\u533a\u57df").toString());
				result.put("msg", builder.toString());
				return result;
			}
			return null;
		}
		return null;
	}

	private boolean findObjectInLocked(Object target) {
		if (lockedMap.size() <= 0) {
			return false;
		}
		return lockedMap.containsKey(target);
	}

	/**
	 * A null range gives an empty map.
	 */
	private synchronized Object esegmentToObject(TextRange range) throws RemoteException {
		HashMap result = new HashMap<>();
		if (range != null) {
			result.put("chars", range.getChars());
			result.put("offset", range.offset);
			result.put("count", range.count);
			result.put("end", range.getEndIndex());
			result.put("docStartOffset", range.docStartOffset);
			result.put("docEndOffset", range.docEndOffset);
		}
		return result;
	}

	public synchronized HashMap changeEditOffset(long startOffset, long endOffset, Integer method, Integer areaType)
			throws RemoteException {
		HashMap result = new HashMap<>();
		List otherObjects = getOtherObjects(startOffset);
		PageInfo startInfo = doc.getPageInfo(startOffset);
		PageInfo endInfo = doc.getPageInfo(endOffset);
		if (method == null) {
			// A null method becomes -1, which matches none of the method checks below.
			method = -1;
		}
		// A whole-document range on one page whose first other object is not layout type 6 starts
		// one later, so 0..end becomes 1..end.
		if (startInfo == endInfo && getWordEndOffset().longValue() == endOffset && startOffset == 0L
				&& otherObjects.size() != 0 && ((SolidVO) otherObjects.get(0)).getLayoutType() != 6) {
			startOffset += 1L;
		}
		if (endOffset - startOffset == 1L && method.intValue() == 13 && otherObjects.size() != 0
				&& ((SolidVO) otherObjects.get(0)).getLayoutType() == 6) {
			startOffset += 1L;
		}
		if (endOffset - startOffset == 1L && (method.intValue() == 269 || method.intValue() == 15)
				&& otherObjects.size() != 0 && TableUnits.getObjectAt(endOffset, doc) != null
				&& ((SolidVO) otherObjects.get(0)).getLayoutType() == 6) {
			startOffset += 1L;
		}
		// A caret one past the page start moves back one when the object there is not layout type
		// 6. With a page starting at 40, a caret at 41 becomes 40.
		if (startOffset == endOffset && startOffset - doc.getPageInfo(startOffset).getStartOffset(doc) == 1L
				&& (method.intValue() == 269 || method.intValue() == 15 || method.intValue() == 8)) {
			List previousObjects = getOtherObjects(startOffset - 1L);
			if (previousObjects.size() != 0 && ((SolidVO) previousObjects.get(0)).getLayoutType() != 6) {
				startOffset = endOffset = startOffset - 1L;
			}
		}
		result.put("startOffset", startOffset);
		result.put("endOffset", endOffset);
		return result;
	}

    /*
     * The edit operation applies a client message to the document, works out the affected range,
     * records undo information and returns the relayout result. It relies on these members that
     * are declared elsewhere in this class:
     *
     * public HashMap changeToHFOffset(Integer areaType, Integer pageIndex, long startOffset, long endOffset, Integer key)
     * private Object checkLocked(HashMap message, String userId) throws RemoteException
     * private synchronized Object esegmentToObject(TextRange range) throws RemoteException
     * public synchronized HashMap changeEditOffset(long startOffset, long endOffset, Integer deletedBy, Integer key) throws RemoteException
     * public List getOtherObjects(long offset)
     * private void clearRedo(String userId) throws RemoteException
     * private void beginEdit(DocSession session) throws RemoteException
     * public SolidVO getOldSolidVO(Integer key)
     * public WPUndoManager getUndoManager(DocSession session) throws RemoteException
     * public Long getWordEndOffset() throws RemoteException
     */
    public synchronized Object edit(HashMap sigtry, String UserId) throws RemoteException {
        clearRedo(UserId);
        HashMap message = handler.handleMessage(sigtry, 1006, UserId);

        HashMap returnMessage = new HashMap();
        Integer key = (Integer) message.get("key");
        Object areaInfo = message.get("owner");
        HashMap startMessage = (HashMap) message.get("start");
        Object endMessage = message.get("end");
        Integer isAll = (Integer) message.get("isAll");
        Integer selectType = (Integer) message.get("selectType");
        HashMap pageView = (HashMap) message.get("pageView");

        Integer startParaIndex = (Integer) startMessage.get("paraIndex");
        Integer pageIndex = (Integer) startMessage.get("pageIndex");

        Integer endParaIndex = null;
        if (endMessage != null)
            endParaIndex = (Integer) ((HashMap) endMessage).get("paraIndex");

        Integer startOffset = (Integer) startMessage.get("offset");
        Integer endOffset = null;

        if (endMessage != null)
            endOffset = (Integer) ((HashMap) endMessage).get("offset");

        Object textAttr = message.get("rPr");
        Integer areaType = (Integer) message.get("areaType");
        Integer deletedBy = (Integer) message.get("deletedBy");

        boolean isEnd = false;
        Integer editEndOffset = endOffset != null ? endOffset : startOffset;
        if ((startOffset == null) || (editEndOffset == null)) {
            return null;
        }

        long selectStartOffset = startOffset.longValue();
        long selectEndOffset = editEndOffset.longValue();

        HashMap offsetKey = changeToHFOffset(areaType, pageIndex, selectStartOffset, selectEndOffset, key);

        HashMap offset = changeEditOffset((Long) offsetKey.get("startOffset"), (Long) offsetKey.get("endOffset"), deletedBy, key);

        selectStartOffset = (Long) offset.get("startOffset");
        selectEndOffset = (Long) offset.get("endOffset");

        if (deletedBy != null) {
            if (endMessage != null) {
                TextRange selectObj = doc.getTextRange(selectStartOffset, selectEndOffset - selectStartOffset);
                Object selectText = esegmentToObject(selectObj);
                returnMessage.put("selectText", selectText);
            } else if ((deletedBy.intValue() == 8) && (selectStartOffset != 0)) {
                List list = getOtherObjects(selectStartOffset - 1);
                if (list.size() != 0) {
                    if (selectStartOffset != 1) {
                        TextRange selectObj = doc.getTextRange(selectStartOffset - 2, 1);
                        Object selectText = esegmentToObject(selectObj);
                        returnMessage.put("selectText", selectText);
                    }
                } else {
                    TextRange selectObj = doc.getTextRange(selectStartOffset - 1, 1);
                    Object selectText = esegmentToObject(selectObj);
                    returnMessage.put("selectText", selectText);
                }
            } else if (deletedBy.intValue() == 46) {
                TextRange selectObj = doc.getTextRange(selectStartOffset, 1);
                Object selectText = esegmentToObject(selectObj);
                returnMessage.put("selectText", selectText);
            }
        }

        if ((selectEndOffset - selectStartOffset) == 1 && (getWordEndOffset() != selectEndOffset)) {
            TextRange range = doc.getTextRange(selectStartOffset, 1);
            String ch = new StringBuilder(String.valueOf(range.getArray()[range.getBeginIndex()])).toString();
            if (ch.equals("\n") || ch.equals("\r")) {
                isEnd = true;
            }
        }

        boolean imgSel = false;
        int objDeleted = 0;
        PageInfo startPage = this.doc.getPageInfo(selectStartOffset);
        this.doc.getPageInfo(selectEndOffset);

        if (deletedBy == null) {
            deletedBy = Integer.valueOf(-1);
        }

        String imgSolidKey = (String) message.get("text");
        application.writeLog("EIO 编辑  Start[" + startParaIndex + "," + selectStartOffset + "]~[" + endParaIndex + "],isSelected:" + 0 + ",deletedBy:" + deletedBy + "," + imgSolidKey);

        WpUndoEdit undoEdit = null;

        undoEdit = new WpUndoEdit(6, UserId, selectStartOffset, selectEndOffset);
        undoEdit.setCs((Changeset) message.get("changeset"));

        ParagraphView oldParaView = this.relayouter.getOldParagraphView(selectStartOffset);
        SolidVO oldSolid = getOldSolidVO(key);

        long[] pa = {
                selectStartOffset, selectEndOffset};

        if (deletedBy.intValue() == 8) {
            this.word.getEditState().setDeleting(true);
            this.word.getEditState().setRefreshing(false);
        }

        long[] selectParaOffset = WPUtils.getSelectParaOffset(this.doc, areaInfo, startParaIndex, endParaIndex);
        boolean isAutoSplit = false;

        if ((startPage.getStartOffset(this.doc) == selectStartOffset) && (deletedBy.intValue() == 8)) {
            int layoutIndex = this.asm.getListIndex(startPage);
            long end = AreaUtil.toAreaOffset(selectStartOffset);
            if (layoutIndex >= 0) {
                long[] data = new long[4];
                data[0] = 1;
                data[1] = 0;
                data[2] = selectStartOffset;
                data[3] = selectEndOffset;
                ((NumberingHandler) this.doc.getHandler(6)).apply(data, true);
                isAutoSplit = true;
            } else if (LayoutUtil.handleBackspace(this.word, selectStartOffset, end, false)) {
                isAutoSplit = true;
            }
            returnMessage.put("isMask", Boolean.valueOf(isAutoSplit));
        }

        if (endMessage == null) {
            if ((deletedBy.intValue() == 8) && (!isAutoSplit) && (pa[0] != 0)) {
                pa[0] = (pa[1] - 1);
            }
            if (deletedBy.intValue() == 46) {
                pa[1] = (pa[0] + 1);
            }
        }

        // editRange holds the range count, a spare slot, then the start and end offsets
        int rangeCount = pa.length / 2;
        long[] editRange = new long[pa.length + 2];
        editRange[0] = rangeCount;
        System.arraycopy(pa, 0, editRange, 2, pa.length);

        if (editRange[3] == -1) {
            editRange[3] = editRange[2];
        }

        if (pa == null)
            return areaInfo;

        boolean reLayoutAll = false;

        beginEdit(this.word);
        this.word.prepareEdit();
        this.word.beginUpdate();
        String undoRedoEditName = null;

        if (editRange[2] == editRange[3])
            this.word.getCaret().setPosition(editRange[2]);
        else {
            this.word.getCaret().setPosition(editRange[2]);
            this.word.getCaret().extendTo(editRange[3] - 1);
        }

        boolean isStartParaInOnePage = true;
        PageInfo startPageSel = this.doc.getPageInfo(pa[0]);
        PageInfo newEndPage = this.doc.getPageInfo(pa[1]);
        PageInfo end2 = this.doc.getPageInfo(getWordEndOffset());
        if ((startPageSel == newEndPage) && ((startPageSel != end2) || (pa[1] != startPageSel.getEndOffset(this.doc)))) {
            isStartParaInOnePage = false;
        }
        boolean isParaInOnePage = true;
        if (((startPageSel.getEndOffset(this.doc) != newEndPage.getStartOffset(this.doc)) && (startPageSel != newEndPage)) || (pa[0] != startPageSel.getStartOffset(this.doc)) || ((pa[1] != startPageSel.getEndOffset(this.doc)) && (pa[1] != newEndPage.getStartOffset(this.doc))))
            isParaInOnePage = false;
        boolean isUndoRedoTable = false;
        if ((isAll != null) && (TableUnits.getCell(selectStartOffset, this.doc) != null)) {
            isUndoRedoTable = true;
        }
        boolean isReturn = (deletedBy != null) && (13 == deletedBy.intValue());
        StyleAttrs currentCursorAttribute = null;

        PageInfo pageinfo = this.doc.getPageInfo(editRange[2]);
        if ((isReturn) && (pageinfo != null) && (this.doc.getStyleManager().findListIndex(pageinfo.getParaAttributes()) >= 0)) {
            currentCursorAttribute = SelectionType.createAttributes(this.doc, this.doc.getLeaf(pageinfo.getEndOffset(this.doc) - 1).getAttributes());
            imgSel = true;
        } else if (textAttr != null) {
            currentCursorAttribute = WPUtils.getInputAttr(this.word, (HashMap) textAttr);
        } else
            currentCursorAttribute = (StyleAttrs) this.word.getAttributesAt(editRange[2]);
        if ((pa[1] != -1) && (pa[0] != pa[1])) {
            Object retMessage = checkLocked(message, UserId);
            if (retMessage != null) {
                this.word.endUpdate();
                return retMessage;
            }
            long start = editRange[2];
            long end = editRange[3];
            selectStartOffset = start;
            PageInfo startpageinfo = this.doc.getPageInfo(start);
            PageInfo endpageinfo = end == start ? startpageinfo : this.doc.getPageInfo(end - 1);
            if ((startpageinfo != endpageinfo) || ((start == startpageinfo.getStartOffset(this.doc)) && (end == startpageinfo.getEndOffset(this.doc))))
                imgSel = true;
            if ((endParaIndex != null) && (endParaIndex.intValue() == startParaIndex.intValue() + 1) && (deletedBy != null) && (deletedBy.intValue() == 8) && (pa[1] == pa[0] + 1)) {
                boolean isOnlyRow = message.get("onlyrow") != null;
                Integer rows = (Integer) message.get("endRow");
                if ((isOnlyRow) && (rows == null)) {
                    TableRowEditor.deleteRow((TableModelCell) message.get("tableObj"));
                    imgSel = true;
                } else if (this.word.hasTableSelection()) {
                    this.word.getEditor().delete(this.word, editRange);
                    editRange[3] = editRange[2];
                } else {
                    LayoutUtil.deleteRange(this.word, editRange[2], editRange[3]);
                }
            } else {
                if (((deletedBy.intValue() == 269) || (deletedBy.intValue() == 15)) && (selectStartOffset == selectEndOffset - 1) && (selectStartOffset == startPageSel.getStartOffset(this.doc)) && (selectEndOffset == startPageSel.getEndOffset(this.doc))) {
                    editRange[3] -= 1L;
                    imgSel = true;
                } else if (((deletedBy != null) && (deletedBy.intValue() == 0) && (editRange[3] == selectParaOffset[1])) || ((editRange[3] == selectParaOffset[1]) && (imgSolidKey != null) && (deletedBy != null))) {
                    editRange[3] -= 1L;
                    this.word.getEditor().delete(this.word, editRange);
                    imgSel = true;
                } else if ((deletedBy != null) && (key != null) && (imgSolidKey == null) && (areaType.intValue() == 0)) {
                    SolidVO svo = (SolidVO) this.solids.get(key);
                    svo.getSolidObject().setSelected(null, true);
                    svo.setDelete(true);
                    undoEdit.getData().put("delObj", Integer.valueOf(1));

                    UndoableAction undoAction = new UndoableAction();
                    undoAction.add(this.word.getSolidManager().deleteSelectObjects());
                    undoAction.end();
                    this.getUndoManager(this.word).addEdit(undoEdit, undoAction, "清除", this.word.getSolidManager(), (AppContext2) null, UserId);
                    objDeleted = 1;
                } else {
                    this.word.getEditor().delete(this.word, editRange);
                }
                if (editRange[2] != 0) {
                    if ((editRange[2] == pageinfo.getStartOffset(this.doc)) && (deletedBy.intValue() != 269) && (deletedBy.intValue() != 15)) {
                        editRange[2] -= 1;
                    }
                }
                editRange[3] = editRange[2];
            }
            if ((((deletedBy != null) && (deletedBy.intValue() == 8)) || isStartParaInOnePage) && ((selectStartOffset != 0) || (selectEndOffset != 1)) && (!isParaInOnePage) && (!isUndoRedoTable)) {
                startPageSel = this.doc.getPageInfo(pa[0]);
                short[] styleValues = new short[3];
                styleValues[0] = -9;
                StyleAttrs newtyle = new StyleAttrs(styleValues);
                this.doc.setAttributes(startPageSel.getStartOffset(this.doc), startPageSel.getEndOffset(this.doc) - startPageSel.getStartOffset(this.doc), newtyle);
                this.doc.setAttributes(startPageSel.getStartOffset(this.doc), startPageSel.getEndOffset(this.doc) - startPageSel.getStartOffset(this.doc), currentCursorAttribute);
            }
        }

        HashMap currentR = null;
        HashMap referenceL = null;
        long irreferer = 0;
        String place = null;
        if (imgSolidKey != null) {
            place = imgSolidKey;
            if (textAttr != null) {
                this.word.insertText(pa[0], imgSolidKey, currentCursorAttribute);
            } else {
                if ((startPageSel.getStartOffset(this.doc) == selectStartOffset) || ((selectEndOffset - selectStartOffset == 1) && (new String(this.doc.getTextRange(selectStartOffset, 1).getArray()).equals("\n")))) {
                    this.word.insertText(pa[0], imgSolidKey, this.doc.getLeaf(selectStartOffset).getAttributes());
                } else {
                    if (!this.doc.getLeaf(selectStartOffset - 1).getString().equals("\007"))
                        this.word.insertText(pa[0], imgSolidKey, this.doc.getLeaf(selectStartOffset - 1).getAttributes());
                    else {
                        this.word.insertText(pa[0], imgSolidKey, this.doc.getLeaf(selectStartOffset - 2).getAttributes());
                    }
                }
            }
            pa[0] += imgSolidKey.length();
            editRange[2] += imgSolidKey.length();
            editRange[3] += imgSolidKey.length();
        }
        Object areasign = null;
        if (deletedBy != null)
            if (deletedBy.intValue() == 13) {
                boolean alternative = true;
                long leftSpelling = pageinfo.getStartOffset(this.doc);
                if (pageinfo.getEndOffset(this.doc) - leftSpelling > 7L) {
                    if (selectStartOffset - leftSpelling > 7L) {
                        String ObjectSpelling = String.valueOf(this.doc.getTextRange(leftSpelling, 6L).getSegment());
                        String rightSpelling = String.valueOf(this.doc.getTextRange(selectStartOffset - 1, 1L).getSegment());

                        String ParametersSpelling = String.valueOf(this.doc.getTextRange(leftSpelling + 6, selectStartOffset - leftSpelling - 7).getSegment());
                        if ((ObjectSpelling.equals("=rand(")) && (rightSpelling.equals(")")) && (UtilsManager.getStringUtils().isNumeric(ParametersSpelling))) {
                            new RandTextFiller(this.doc).fill(this.word, selectStartOffset + 1, '\n');
                            reLayoutAll = true;
                            alternative = false;
                        }
                    }
                }
                if (alternative) {
                    LayoutUtil.insertParagraph(this.word, editRange, true);
                    if (isEnd)
                        LayoutUtil.insertParagraph(this.word, editRange, true);
                    place = "\n";
                    imgSel = true;
                    PageInfo parginfo2 = this.doc.getPageInfo(selectStartOffset);
                    if ((selectStartOffset == selectEndOffset) && (selectEndOffset + 1 == parginfo2.getEndOffset(this.doc))) {
                        Integer cellEndTag = this.word.getAttributesAt(selectStartOffset).getValues(this.doc).length;
                        if ((cellEndTag.intValue() == 0) || (this.word.getAttributesAt(selectStartOffset).getValues(this.doc)[(cellEndTag.intValue() - 1)] == 0) || (this.word.getAttributesAt(selectStartOffset).getValues(this.doc)[(cellEndTag.intValue() - 2)] == Short.MIN_VALUE)) {
                            if (this.doc.getLeaf(selectStartOffset - 1).getString().equals("\007")) {
                                this.doc.applyAttributes(selectEndOffset + 1, 1L, this.doc.getLeaf(selectStartOffset - 2).getAttributes());
                            } else {
                                this.doc.applyAttributes(selectEndOffset + 1, 1L, this.doc.getLeaf(selectStartOffset - 1).getAttributes());
                            }
                        }
                    }
                }
            } else if (deletedBy.intValue() == 9) {
                this.word.insertText(pa[0], "\t", this.doc.getLeaf(selectStartOffset).getAttributes());
                place = "\t";
            } else if ((deletedBy.intValue() == 15) || (deletedBy.intValue() == 269)) {
                TableModelCell tablec = TableUnits.getCell(editRange[2], this.doc);
                if (tablec != null) {
                    irreferer = tablec.getStart();
                    currentR = new HashMap();
                    currentR.put("startOffset", tablec.getStart());
                    currentR.put("startParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getStart()));
                    currentR.put("endOffset", tablec.getEnd());
                    currentR.put("endParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getEnd()));
                }
                LayoutUtil.insertPageBreak(this.word, editRange, false, true);
                place = String.valueOf('\017');
                undoRedoEditName = "插入分页符";
                reLayoutAll = true;
                imgSel = true;
            }
        if (undoRedoEditName == null) {
            if ((imgSolidKey == null) && (deletedBy.intValue() == -1))
                undoRedoEditName = "清除";
            else
                undoRedoEditName = "键入";
        }
        long currentCursorSelectEnd = this.word.getCaret().getPosition();

        this.word.getEditState().setDeleting(false);
        this.word.getEditState().setRefreshing(true);
        this.word.endUpdate();
        PageSet pageSet = this.word.getPageSet();
        pageSet.commit();
        UndoEntry local_undoEntry = pageSet.getLastEntry();
        if (((local_undoEntry == null) && (objDeleted == 0)) || WPEditUtil.onlyChangeAttr(local_undoEntry)) {
            local_undoEntry = pageSet.getEntry(pageSet.getEntryCount() - 1);
        }
        if (local_undoEntry != null) {
            this.getUndoManager(this.word).addEdit(undoEdit, local_undoEntry, undoRedoEditName, this.mainControl, UserId).fireUndoActionName(place, undoRedoEditName, pa[0], false).updateUndo(this.mainControl);
        }
        returnMessage.put("pageView", pageView);
        returnMessage.put("startOffset", Long.valueOf(selectStartOffset & 0xFFFFFFFFL));
        returnMessage.put("endOffset", Long.valueOf(currentCursorSelectEnd));

        undoEdit.getData().put("areaType", areaType);
        undoEdit.getData().put("pageIndex", pageIndex);

        if (selectType != null) {
            undoEdit.getData().put("selectType", selectType);
        }

        if ((key != null) && (selectStartOffset >= 5764607523034234880L)) {
            undoEdit.getData().put("key", key);
        }
        Object pageOrSolidView = null;
        if (key == null) {
            pageOrSolidView = this.relayouter.getRelayoutView(reLayoutAll, imgSel, oldParaView, selectStartOffset, false, pageView, UserId);
        } else {
            Integer pageIndex1 = (Integer) startMessage.get("pageIndex");
            undoEdit.getData().put("key", key);
            undoEdit.getData().put("pageIndex", pageIndex1);
            pageOrSolidView = this.relayouter.getRelayoutSolid(pageIndex1.intValue(), oldSolid, UserId);
        }
        returnMessage.put("endOffset", Long.valueOf(editRange[2] & 0xFFFFFFFFL));
        returnMessage.put("endParaIndex", AreaUtil.getParaIndex(this.doc, editRange[2]));
        returnMessage.put("key", key);
        returnMessage.put("userId", application.getUserInfoByOperId(UserId, 2));
        if (currentR != null) {
            HashMap currentR1 = new HashMap();
            TableModelCell tablec = TableUnits.getCell(editRange[2], this.doc);
            if (tablec != null) {
                currentR1.put("startOffset", tablec.getStart());
                currentR1.put("startParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getStart()));
                currentR1.put("endOffset", tablec.getEnd());
                currentR1.put("endParaIndex", AreaUtil.getParaIndex(this.doc, tablec.getEnd()));
            } else {
                currentR1.put("startOffset", Long.valueOf(irreferer));
                currentR1.put("startParaIndex", AreaUtil.getParaIndex(this.doc, irreferer));
                currentR1.put("endOffset", Long.valueOf(irreferer));
                currentR1.put("endParaIndex", AreaUtil.getParaIndex(this.doc, irreferer));
            }
            returnMessage.put("before", currentR);
            returnMessage.put("after", currentR1);
        } else {
            referenceL = new HashMap();
            referenceL.put("startOffset", Long.valueOf(startOffset.intValue() & 0xFFFFFFFFL));
            referenceL.put("startParaIndex", AreaUtil.getParaIndex(this.doc, startOffset.intValue()));
            referenceL.put("endOffset", Long.valueOf(editEndOffset.intValue() & 0xFFFFFFFFL));
            referenceL.put("endParaIndex", AreaUtil.getParaIndex(this.doc, editEndOffset.intValue()));
            returnMessage.put("range", referenceL);
        }
        returnMessage.put("revision", this.handler.getDb().getHeadRevisionNum());
        returnMessage.put("areaType", areaType);
        returnMessage.put("pageIndex", startMessage.get("pageIndex"));
        String data = _jsonUtils.pack(0, returnMessage);
        this.application.pushToGroup(data, UserId);
        returnMessage.put("view", pageOrSolidView);
        return returnMessage;
    }

	public PageVO resolvePageView(PageView page)
			throws RemoteException {
		PageVO vo = new PageVO();
		vo.setPageIndex(page.getPageIndex());
		vo.setHidden(page.isHidden());
		vo.setLeftM(page.getLeftMargin());
		vo.setRightM(page.getRightMargin());
		vo.setTopM(page.getTopMargin());
		vo.setBottomM(page.getBottomMargin());
		// Type codes are 0 top, 1 bottom, 2 left and 3 right.
		vo.setPtopM(getPaintTopOrBottomMargin(page, 0));
		vo.setPbottomM(getPaintTopOrBottomMargin(page, 1));
		vo.setPleftM(getPaintTopOrBottomMargin(page, 2));
		vo.setPrightM(getPaintTopOrBottomMargin(page, 3));
		vo.setWidth(page.getWidth());
		vo.setHeight(page.getHeight());
		vo.setX(page.getX());
		vo.setY(page.getY());
		vo.setStartOffset(page.getStartOffset(doc));
		vo.setEndOffset(page.getEndOffset(doc));
		// Hide-blank values are written only when true; otherwise the VO keeps its defaults.
		if (page.isHideBlank()) {
			vo.setHideBlank(page.isHideBlank());
			vo.setHideBlankPH(page.getHideBlankHeight());
		}
		vo.setDirection((byte) page.getDirection());
		// The page must be a PageFrame, or the cast throws.
		vo.setTitleDirection((byte) ((PageFrame) page).getTitleDirection());
		vo.setBorder(resolveBorder(page));
		vo.setHead(resolveTitle(page.getHeader()));
		vo.setFoot(resolveTitle(page.getFooter()));
		ColumnView column = (ColumnView) page.getFirstChild();
		List collection = vo.getColumns();
		while (column != null) {
			collection.add(resolveColumn(column));
			column = (ColumnView) column.getNext();
		}
		long start=page.getStartOffset(doc);
		long end=page.getEndOffset(doc);
		RevisionCounter r = new RevisionCounter(
				word, control.getRevisionRange(start,end));
		int size = r.getCount();
		if (size > 0) {
			List l = vo.getRevisions();
			for (int i = 0; i < size; i++) {
				RevisionVO revision = resolveRevision(control.getRevisionList()
						.getRevision(i));
				revision.setPageIndex(page.getPageIndex());
				l.add(revision);
			}
		}
		Comment[] coms = control.getCommentManager().getComments(start,end);
		if (coms != null) {
			size = coms.length;
			if (size > 0) {
				List l = vo.getComments();
				for (int i = 0; i < size; i++) {
					CommentVO comment = resolveComment(coms[i]);
					comment.setPageIndex(page.getPageIndex());
					l.add(comment);
				}
			}
		}
		vo.setOtherObjects(resolveOtherObjects(page));
		// Only the last page, which has no next sibling, is marked as the end.
		if (page.getNext() == null) {
			vo.setEnd(true);
		}
		// The TOC check covers the whole document, from offset 0 to the word end, so every page
		// gets the same flag.
		if (((TocHandler) doc.getHandler(14)).hasToc(0L,
				getWordEndOffset())) {
			vo.setHasToc(true);
		}
		return vo;
	}

	public PageVO getPageView(HashMap params) throws RemoteException {
		// pageNum takes precedence, and offset is read only when pageNum is absent. Null is
		// returned when no page is found.
		Integer index = (Integer) params.get("pageNum");
		Integer offset = null;
		if (index == null)
			offset = (Integer) params.get("offset");
		if (offset != null) {
			// The chosen page is kept in the pageView field, so concurrent callers overwrite each
			// other's value.
			pageView = LayoutUtil.getPageAt(word, offset.intValue());
		} else {
			pageView = pageRoot.getPage(index);
			if (pageView == null) {
				pageView = pageRoot.getPage(++index);
				if (pageView == null)
					return null;
			}
		}

		return resolvePageView(pageView);
	}

	public HashMap getWordInfo() throws RemoteException {
		PageRootView root = (PageRootView) DocumentAccess.getLayoutProvider().getView(doc,
				10);
		// SolidVOs and page numbers of a previous document load are not served again; keys
		// handed out for this layout stay valid until their objects change.
		if (root != pageRoot) {
			pageNums.clear();
			solids.clear();
		}
		imgUrls.clear();

		pageRoot = root;

		relayouter.setPageRoot(pageRoot);
		((DocSettings) doc).setViewMode(0);
		// Layout is run with unbounded width and height before the page count and height are read
		// below; reading them first would report an unlaid-out root.
		pageRoot.layout(0f, 0f, Float.MAX_VALUE, Float.MAX_VALUE, 0L, 0L);
		if (keyTable == null)
			keyTable = new Hashtable();
		else
			keyTable.clear();
		if (imageTable == null)
			imageTable = new Hashtable();
		else
			imageTable.clear();
		// fieldPos is dropped rather than kept empty.
		if (fieldPos != null) {
			fieldPos.clear();
			fieldPos = null;
		}
		HashMap wordInfo = new HashMap();
		wordInfo.put("pageCount", LayoutUtil.getPageCount(word));
		wordInfo.put("height", pageRoot.getHeight());
		beginEdit(word);
		((EditorView) word).updateLayout(false, true);
		// 设置兼容性模式
		if (((DocSettings) doc).forcedCompatibility) {
			// A forced compatibility mode always reports 11 and ignores the document's own
			// setting.
			wordInfo.put("compatibilityMode", 11);
		} else {
			wordInfo.put("compatibilityMode", asm
					.getCompatibilityMode((DocAttrs) doc));
		}
		// 设置用户
		wordInfo.put("user", mainControl.getUserInfo().getUserName());
		// trackRevisions, balanceSingleByteDoubleByteWidth, ulTrailSpace, hasField and DBS appear
		// only when set. evenAndOddHeaders and firstHeaders are always present as 1 or 0.
		if (doc.isTrackRevisions()) {
			wordInfo.put("trackRevisions", 1);
		}
		doc.getPageInfo(0L);
		wordInfo.put("evenAndOddHeaders",
				(asm.isEvenAndOddHeaders((DocAttrs) doc)) ? 1 : 0);
		wordInfo.put("firstHeaders",
				(asm.isDifferentFirstHeaders((DocAttrs) doc)) ? 1 : 0);
		wordInfo.put("defaultTabStop", WPUtils
				.pointToTi(asm.getDefaultTabStop((DocAttrs) doc)));
		if (asm.isBalanceWidth((DocAttrs) doc)) {
			wordInfo.put("balanceSingleByteDoubleByteWidth", 1);
		}
		if (asm.isUnderlineTrailSpace((DocAttrs) doc)) {
			wordInfo.put("ulTrailSpace", 1);
		}

		initFieldInfo();
		initAreaFieldInfo(0, 0x1000000000000000L);
		if (hasField)
			wordInfo.put("hasField", 1);

		ZoomInfo zoomInfo = ((ParagraphSettings) asm)
				.getZoomInfo((DocAttrs) doc);
		if (zoomInfo != null) {
			byte type = zoomInfo.getZoomType();
			if (type == 1) {
				wordInfo.put("zoom", 1);
			} else if (type == 2) {
				wordInfo.put("zoom", 2);
			} else if (type == 3) {
				wordInfo.put("zoom", 3);
			} else { // 百分比式的，换成百分比
				// Zoom types 1 to 3 are passed through as "zoom". Any other type is sent as
				// "percent", rounded to the nearest integer, so 74.6 becomes 75, and no "zoom" key
				// is written.
				float width = zoomInfo.getPercent();
				wordInfo.put("percent", Math.round(width));
			}
		}
		if (asm.isDbs((DocAttrs) doc)) {
			wordInfo.put("DBS", 1);
		}
		int docAttrID = asm.getAttributeId(31);
		asm.addReference(docAttrID);
		asm.removeReference(docAttrID);
		int docAttrID2 = asm.getAttributeId(32);
		asm.addReference(docAttrID2);
		asm.removeReference(docAttrID2);
		int docAttrID3 = asm.getAttributeId(19);
		asm.addReference(docAttrID3);
		asm.removeReference(docAttrID3);
		int docAttrID4 = asm.getAttributeId(20);
		asm.addReference(docAttrID4);
		asm.removeReference(docAttrID4);
		int docAttrID5 = asm.getAttributeId(21);
		asm.addReference(docAttrID5);
		asm.removeReference(docAttrID5);
		int docAttrID6 = asm.getAttributeId(22);
		asm.addReference(docAttrID6);
		asm.removeReference(docAttrID6);
		int docAttrID7 = asm.getAttributeId(23);
		asm.addReference(docAttrID7);
		asm.removeReference(docAttrID7);

		// 获取文档继承的样式
		styleNames = (String[]) auxSheet.getData(50, 0);
		stylesValid = (int[]) mainSheet.getData(19, 4);
		int pStyleCount = stylesValid.length;
		int styleCounts = styleNames.length;
		// styleCount ends up as the highest entry of stylesValid that is below styleNames.length;
		// entries at or past that length are ignored. With stylesValid {0,3,7} and five names, 7
		// is skipped, the maximum is 3 and the increment below makes styleCount 4. The field is
		// not reset here, so a larger value left from an earlier call is kept.
		for (int i = 0; i < pStyleCount; i++) {
			if (stylesValid[i] < styleCounts)
				if (styleCount < stylesValid[i]) {
					styleCount = stylesValid[i];
				}
		}
		++styleCount;
		// Capacity is a third above the style count, so 4 styles give 4*4/3+1 = 6 slots.
		stylesTable = new StyleTable(styleCount * 4 / 3 + 1);
		pStyleIndexs = new StyleIndexMap();
		byte[] flgs = new byte[styleCount];
		// Styles are processed in ascending index order, not in stylesValid order, and only
		// indices below styleCount are reached.
		for (int i = 0; i < styleCount; i++) {
			for (int j = 0; j < pStyleCount; j++) {
				if (i == stylesValid[j])
					processStyle(i, flgs);
			}
		}

		// isStyle is true only while writeStyle runs over the style table.
		isStyle = true;

		HashMap styles = new HashMap();
		int[] keys = stylesTable.getKeys();
		for (int i : keys) {
			writeStyle(styles, i);
		}
		wordInfo.put("styles", styles);
		isStyle = false;
		dealCommentsFile();
		ChartDocument sheet = doc.getSheet();
		int numCount = DocUtil.getCount(sheet, 52);
		HashMap nums = new HashMap();
		HashMap nums2 = new HashMap();
		// Numbering keys are 1-based strings, so list 0 is stored under "1". Lists that return
		// null are left out, and "num" is added only when at least one entry exists.
		for (int i1 = 0; i1 < numCount; i1++) {
			HashMap numInfo = readNumByID(sheet, i1, nums2);
			if (numInfo != null)
				nums.put(java.lang.Integer.toString(i1 + 1), numInfo);
		}
		// Picture bullets gathered while reading the lists are attached only when there are any.
		if (nums2.size() > 0) {
			nums.put("numPicBullet", nums2);
		}
		if (nums.size() > 0) {
			wordInfo.put("num", nums);
		}

		Paint w = pageRoot.getBackground();
		if (w instanceof Color) {
			wordInfo.put("_Background", w);
		} else if (w instanceof MultiGradientPaint) {
			HashMap grad = new HashMap();
			MultiGradientPaint paint = (MultiGradientPaint) w;
			grad.put("colors", paint.getColors());
			grad.put("gradientArea", paint.getGradientArea());
			grad.put("gradientType", paint.getGradientType());
			grad.put("factors", paint.getFactors());
			grad.put("transparenncy", paint.getTransparency());
			wordInfo.put("_GradientBackground", grad);
		} else if (w instanceof TexturePaint) {
			TexturePaint tp = (TexturePaint) w;
			SolidVO sv = new SolidVO();
			sv.setImage(tp.getImage());
			// The texture image is kept in solids under the SolidVO hash code, and only that key
			// goes into wordInfo. Paints that are not a Color, gradient or texture add no
			// background key.
			solids.put(sv.hashCode(), sv);
			wordInfo.put("_TextureBackground", sv.hashCode());
		}
		dealCommentsFile();
		// getAllInfo is merged after the keys above, so any key it shares with them replaces the
		// earlier value. hasToc and revision are written afterwards and win over it.
		wordInfo.putAll((HashMap) this.getAllInfo());

		if (((TocHandler) doc.getHandler(
				14)).hasToc(0L, getWordEndOffset())) {
			wordInfo.put("hasToc", 1);
		}
		wordInfo.put("revision", handler.getDb().getHeadRevisionNum());

		return wordInfo;
	}

	/**
	 * Returns null instead of an empty list when nothing is found. Every revision gets the page
	 * index of start, even if it lies on a later page.
	 */
	public List getRevisionsByRange(long start, long end) {
		RevisionCounter r = new RevisionCounter(
				word, control.getRevisionRange(start, end));
		int size = r.getCount();
		if (size > 0) {
			List l = new ArrayList();
			for (int i = 0; i < size; i++) {
				RevisionVO revision = resolveRevision(control.getRevisionList()
						.getRevision(i));
				revision.setPageIndex(LayoutUtil.getPageIndexAt(pageRoot, start));
				l.add(revision);
			}
			return l;
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the manager gives null or no comments. All comments are tagged with the
	 * page of start.
	 */
	public List getCommentsByRange(long start, long end) {

		Comment[] coms = control.getCommentManager().getComments(start, end);
		if (coms != null) {
			int size = coms.length;
			if (size > 0) {
				List l = new ArrayList();
				CommentVO comment = null;
				for (int i = 0; i < size; i++) {
					comment = resolveComment(coms[i]);
					comment.setPageIndex(LayoutUtil.getPageIndexAt(pageRoot, start));
					l.add(comment);
				}
				return l;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Margins come from the section at the view's start offset and are converted from points to
	 * pixels. A missing PageInfo or an unknown type gives 0. The local doc is the view's own
	 * document, not the field.
	 */
	private float getPaintTopOrBottomMargin(LayoutView page, int type) {
		DocumentCore doc = page.getDocument();// 地层binder
		PageInfo pinfo = doc
				.getPageInfo(page.getStartOffset(doc));
		if (pinfo == null)
			return 0;
		DocAttrs attrs = pinfo.getAttrs();
		DocPropertyReader propertyReader = doc.getPropertyReader();
		short[] ch = propertyReader.getSectionValues(attrs);
		if (type == 0) {
			return (propertyReader.getPaintTopMargin(ch) * DlgUtility.POINT_TO_PIXEL);
		} else if (type == 1) {
			return (propertyReader.getPaintBottomMargin(ch) * DlgUtility.POINT_TO_PIXEL);
		} else if (type == 2) {
			return (propertyReader.getPaintLeftMargin(ch) * DlgUtility.POINT_TO_PIXEL);
		} else if (type == 3) {
			return (propertyReader.getPaintRightMargin(ch) * DlgUtility.POINT_TO_PIXEL);
		}
		return 0;
	}

	/**
	 * Returns null for a missing header or footer.
	 */
	public TitleVO resolveTitle(TitleView title) {
		if (title == null)
			return null;
		TitleVO resultTitle = new TitleVO();
		resultTitle.setHidden(resultTitle.isHidden());
		resultTitle.setX(title.getX());
		resultTitle.setY(title.getY());
		resultTitle.setWidth(title.getWidth());
		resultTitle.setHeight(title.getHeight());
		resultTitle.setInvalidate(title.isInvalidated());
		resultTitle.setBorder(resolveBorder(title));
		List l = resultTitle.getParas();
		int i = 0;
		LayoutView para = (LayoutView) title.getFirstChild();
		while (para != null) {
			// CellMetrics is tested before TextFrameView and ParaView, so a view matching several
			// types is resolved as a table. Null text frames are left out.
			if (para instanceof CellMetrics) {
				l.add(resolveTable((CellMetrics) para));
			} else if (para instanceof TextFrameView) {
				TextFrameVO tf = resolveTextFrame((TextFrameView) para);
				if (tf != null) {
					l.add(tf);
				}
			} else if (para instanceof ParaView) {
				l.add(resolvePara((ParaView) para));
			}
			para = (LayoutView) para.getNext();
		}
		resultTitle.setOtherObjects(resolveOtherObjects((TitleView) title));
		return resultTitle;
	}

	public SolidVO resolveObject(ISolidObject object) {
		TextBoxRoot textBox = null;
		SolidContentInterface textObject = object.getDataByPointer();
		if (textObject instanceof TextBoxContent) {
			TextBoxContent imageShape = (TextBoxContent) textObject;
			textBox = imageShape.getTextBox();
			imageShape.prepareText();
			// The text box is laid out to its own size before any geometry is read, so the
			// paragraph positions resolved below are current.
			if (textBox != null) {
				textBox.resetLayout();
				float width = textBox.getWidth();
				float height = textBox.getHeight();
				textBox.layout(0, 0, width, height, textBox
						.getStartOffset(doc), textBox.getEndOffset(doc), textBox);
				// 确保textbox中的所有的段落都是通过布局来计算完成的
				BodyView column = (BodyView) textBox.getBody();
				column.layoutAll();
			}
		}
		SolidVO solid = new SolidVO();
		solid.setSolidObject((DrawObject) object);
		solid.setX(object.getX());
		solid.setY(object.getY());
		solid.setWidth(object.getWidth());
		solid.setHeight(object.getHeight());
		solid.setKey(object.getColumnNumber() + 1);
		solid.setSelected(object.getState());
		solid.setLayoutType(object.getLayoutType());
		solid.setType(object.getObjectType());
		solid.setShapeType(object.getShapeType());

		solid.setOffset(InsertValidator.getOffset(doc, object));
		solid.setParaIndex(AreaUtil.getParaIndex(doc, solid.getOffset()));

		IBaseShape shape = object.getShapeByPointer();
		BaseShape solidPainting = (BaseShape) shape;
		solid.setArrow_bstyle(solidPainting.getBeginArrowStyle());
		solid.setArrow_estyle(solidPainting.getEndArrowStyle());
		solid.setArrow_bwidth(solidPainting.getBeginArrowSize());
		solid.setArrow_ewidth(solidPainting.getEndArrowSize());
		if (shape.hasArrow()) {
			java.awt.Shape arrowShape = object.getFinalShape(shape
					.getArrowShape());
			ArrayList pathTypes = new ArrayList();
			double[] pathPoints = PathUtil.toPathPoints(
					arrowShape, ((BaseShape) shape).transform, pathTypes);
			solid.setArrow_pathPoints(pathPoints);
			solid.setArrow_pathTypes(pathTypes);
		}
		ArrayList pathTypes = new ArrayList();
		double[] pathPoints = PathUtil.toPathPoints(shape
				.getShape(), ((BaseShape) shape).transform, pathTypes);
		solid.setPathPoints(pathPoints);
		solid.setPathTypes(pathTypes);
		ResourceLib shareAttLib = object.getShareAttLib();
		int fillAttRow = object.getFillAttRow();
		int paintFillLib = object.getPaintFillLib();
		int lineOtherLib = object.getLineOtherLib();
		FillInfo fill = object.getFillInfo();
		Paint bgColor = fill.getPaint(shareAttLib, fillAttRow,
				paintFillLib, object.getFinalShape(object
						.getRectBounds(false)), false, object.getParent() == null ? null
						: object.getParent(), 0, false, 1, false,
				(object.getParentObject() == null) ? false : true);

		if (bgColor instanceof Color) {// 当填充为渐变时，返回的bgColor不是Color
			solid.setBgcolor(toHexStringColor((Color) bgColor));
		}
		LineInfo line = object.getLineInfo();
		Color borderColor = line
				.getLineColor(shareAttLib, fillAttRow, lineOtherLib,
						object.getParent() == null ? null : object.getParent(), 0, 2);
		if (borderColor instanceof Color) {
			solid.setBorderColor(toHexStringColor((Color) borderColor));
		}
		java.awt.geom.Rectangle2D textbounds;
		if (ShapeKit.hasCustomTextArea(object)) {
			textbounds = TextBoundsUtil
					.getTextBounds(object, 1, 1, null);
		} else {
			textbounds = object.getShapeByPointer().getTextSize();
		}
		if (textBox != null) {
			SimpleRootVO textObj = new SimpleRootVO();
			// The text object's origin is the text box position shifted by the text bounds offset.
			// The bounds come from the custom text area when the shape has one, and from the
			// shape's text size otherwise.
			textObj.setX(textBox.getX() + (float) textbounds.getX());
			textObj.setY(textBox.getY() + (float) textbounds.getY());
			textObj.setWidth(textBox.getWidth());
			textObj.setHeight(textBox.getHeight());
			List l = textObj.getParas();
			LayoutView para = (LayoutView) textBox.getFirstChild();
			while (para != null) {
				if (para instanceof CellMetrics) {
					l.add(resolveTable((CellMetrics) para));
				} else if (para instanceof TextFrameView) {
					l.add(resolveTextFrame((TextFrameView) para));
				} else if (para instanceof ParaView) {
					l.add(resolvePara((ParaView) para));
				}
				para = (LayoutView) para.getNext();
			}
			solid.setTextObj(textObj);
		}
		// Solids are cached by column number plus one, the same key passed to setKey, so a later
		// object with that number replaces the earlier one.
		solids.put(object.getColumnNumber() + 1, solid);
		return solid;
	}

	/**
	 * Only PageFrame and TitleView carry floating objects. Any other view, or an empty list, gives
	 * null rather than an empty list, and entries that are not SolidBox are skipped.
	 */
	public synchronized List resolveOtherObjects(LayoutView para) {
		if (para == null)
			return null;
		// This local list shadows the solids field, which resolveObject fills as a side effect.
		List solids = null;
		if (para instanceof PageFrame) {
			PageFrame section = (PageFrame) para;
			solids = section.getFloatingObjects();
		} else if (para instanceof TitleView) {
			TitleView footer = (TitleView) para;
			solids = footer.getFloatingObjects();
		}
		if (solids == null || solids.size() == 0) {
			return null;
		}
		List reSolids = new ArrayList();
		int size = solids.size();
		SolidVO solid = null;
		ViewItem box = null;
		for (int i = 0; i < size; i++) {
			box = (ViewItem) solids.get(i);
			if (box instanceof SolidBox) {
				SolidBox dragBox = (SolidBox) box;
				solid = resolveObject(dragBox.getSolidObject());
				if (para instanceof TitleView) {

					ArrayList pageAttr = new ArrayList(10);
					DocumentAccess.getHeaderFooterProvider().getAttributes(
							word, pageAttr);

					// pageAttr is filled by the header/footer provider. Entry 0 selects the mode,
					// entry 6 is read for mode 2, and entries 2 and 4 are read for mode 1, so the
					// provider must fill at least seven entries.
					if ((Integer) pageAttr.get(0) == 2) {
						solid.setIsWordLean((Boolean) pageAttr.get(6) ? 1
								: 0);
					}
					if ((Integer) pageAttr.get(0) == 1) {
						PageFrame section = (PageFrame) ((TitleView) para).getOwnerPage();
						// 获取页眉页脚缩放
						solid.getSolidObject();
						int zoom = (Integer) pageAttr.get(2);
						boolean isReset = (Boolean) pageAttr.get(4);
						if (isReset == true) {
							if (originalImagePath != null
									&& !originalImagePath.equals("")) {
								BufferedImage icon = null;
								try {
									icon = ImageIO
											.read(new File(originalImagePath));
								} catch (IOException e) {
									e.printStackTrace();
								}
								if (icon != null) {
									// When reset is requested, the zoom becomes the image width as
									// a percentage of the page width between the left and right
									// margins. No path, an empty path or an unreadable image gives
									// 100.
									zoom = (int) ((icon.getWidth() / (section.getWidth()
											- section.getLeftMargin() - section
											.getRightMargin())) * 100);
								} else {
									zoom = 100;
								}
							} else {
								zoom = 100;
							}
						}
						solid.setZoomHF(zoom);
					}
				}

				reSolids.add(solid);
			}
		}

		return reSolids;
	}

	/**
	 * Returns null for a null column. Endnotes and footnotes are resolved along with the body
	 * children.
	 */
	public ColumnVO resolveColumn(ColumnView column) {
		if (column == null)
			return null;
		ColumnVO resultColumn = new ColumnVO();
		resultColumn.setHidden(column.isHidden());
		resultColumn.setX(column.getX());
		resultColumn.setY(column.getY());
		resultColumn.setWidth(column.getWidth());
		resultColumn.setHeight(column.getHeight());
		resultColumn.setEndnote(resolveNote(column.getEndnote()));
		resultColumn.setFootnote(resolveNote(column.getFootnote()));
		resultColumn.setStartOffset(column.getStartOffset(doc));
		resultColumn.setEndOffset(column.getEndOffset(doc));
		LayoutView para = (LayoutView) column.getFirstChild();
		List l = resultColumn.getParas();
		while (para != null) {
			if (para instanceof CellMetrics) {
				l.add(resolveTable((CellMetrics) para));
			} else if (para instanceof TextFrameView) {
				TextFrameVO tf = resolveTextFrame((TextFrameView) para);
				if (tf != null) {
					l.add(tf);
				}
			} else if (para instanceof ParaView) {
				l.add(resolvePara((ParaView) para));
			}
			para = (LayoutView) para.getNext();
		}
		return resultColumn;
	}

	/**
	 * 处理TextFrame。
	 */
	public TextFrameVO resolveTextFrame(TextFrame tf) {
		if (tf == null) {
			return null;
		}
		
		if (tf.isEmpty()) {
			return null;
		}

		TextFrameVO tfvo = new TextFrameVO();
		tfvo.setX(tf.getX());
		tfvo.setY(tf.getY());
		tfvo.setWidth(tf.getWidth());
		tfvo.setHeight(tf.getHeight());
		// Masking keeps the low 32 bits as a non-negative long, so an offset of -1 becomes
		// 4294967295. The same rule applies to every offset masked below.
		tfvo.setOffset(tf.getOffset() & 0xFFFFFFFFL);
		tfvo.setStartOffset(tf.getStartOffset(doc) & 0xFFFFFFFFL);
		tfvo.setEndOffset(tf.getEndOffset(doc) & 0xFFFFFFFFL);
		tfvo.setTextFrameInfo(tf.getFrameData().getInfo());
		tfvo.setBorder(resolveBorder(tf));

		List paras = tfvo.getParas();
		
		engine.text.doc.view.Node node = tf.getFirstChild();
		while (node != null) {
			if (node instanceof CellMetrics) {
				paras.add(resolveTable((CellMetrics)node));
			} else if (node instanceof Para) {
				Para para = (Para) node;
				paras.add(resolvePara(para));
				// A frame is remembered when its paragraph holds a page number leaf: the latest one
				// laid out of its header or footer text (every page shows the same text).
				if (hasPageNum(para)) {
					pageNums.removeIf(f -> AreaUtil.getAreaOffset(((PageNumberView) f).getStart(doc)) == AreaUtil.getAreaOffset(tf.getStart(doc)));
					pageNums.add(tf);
				}
			}
			node = node.getNextSibling();
		}
		return tfvo;
	}

	/**
	 * Scans every leaf of every line. It assumes the children are Line and PreviewPanel, and any
	 * other child type throws ClassCastException.
	 */
	private boolean hasPageNum(Para para) {
		Line line = (Line) para.getFirstChild();
		while (line != null) {
			PreviewPanel leaf = (PreviewPanel) line.getFirstChild();
			while (leaf != null) {
				if (leaf instanceof engine.wp.view.PageNumber) {
					return true;
				}
				leaf = (PreviewPanel) leaf.getNextSibling();
			}
			line = (Line) line.getNextSibling();
		}
		return false;
	}

	/**
	 * 处理Note。
	 */
	public NoteVO resolveNote(Note note) {
		if(note == null){
			return null;
		}
		
		NoteVO nvo = new NoteVO();
		nvo.setHidden(note.isHidden()); // isHidden
		nvo.setX(note.getX());
		nvo.setY(note.getY());
		nvo.setWidth(note.getWidth());
		nvo.setHeight(note.getHeight());

		List paras = nvo.getParas();
		engine.text.doc.view.Node node = note.getFirstChild();
		while (node != null) {
			if (node instanceof CellMetrics) {
				CellMetrics table = (CellMetrics)node;
				paras.add(resolveTable(table));
			} else if (node instanceof Para) {
				paras.add(resolvePara((Para)node));
			}
			node = node.getNextSibling();
		}
		return nvo;
	}

	/**
	 * 处理Table。
	 */
	public TableVO resolveTable(CellMetrics table) {
		if (table == null) {
			return null;
		}
		

		TableVO tablevo = new TableVO();

		table.validate();
		Bounds tableBounds = table.getBounds();
		
		// The workbook is looked up once and cached. The binder is also stored in the public field
		// iBinder if it was not set.
		if (workBook == null) {
			if (iBinder == null) {
				iBinder = doc.getContainer().getBinder();
			}
			workBook = iBinder.getWorkbook();
		}
		

		TableModelCell modelCell = table.getModel();
		AuthorInfo sheet = workBook.getSheet(modelCell.getSheetId());
		// One less than the model's column count. If the model reports zero columns, the array
		// size is negative and construction throws.
		int columnCount = modelCell.getColumnCount() - 1;
		int totalRows = modelCell.getRowCount();
		int [] minWidths = new int[columnCount]; 
		for (int i = 0; i < columnCount; i++) {
			int t = sheet.getColumnAttr(i, 16263); 
			// Integer.MAX_VALUE is treated as unset and gets 500. Any other value is converted
			// from twips and divided by 50.
			if (t == Integer.MAX_VALUE) {
				t = 500;
			} else {
				t = Units.fromTwips(t) / 50;
			}
			
			
			minWidths[i] = t;
		}
		
		List tableDate = processTableElem(modelCell.getElement(), false);
		// The pair of model start and end offsets is appended as the last entry of tableDate.
		tableDate.add(new long[] {modelCell.getStartOffset(), modelCell.getEndOffset()});
		tablevo.setAllMinWidths(minWidths);
		tablevo.setTableDate(tableDate);
		tablevo.setHidden(table.isHidden());
		tablevo.setX(tableBounds.getX());
		tablevo.setY(tableBounds.getY());
		tablevo.setWidth(tableBounds.getWidth());
		tablevo.setHeight(tableBounds.getHeight());
		tablevo.setStartOffset(table.getStart(doc) & 0xFFFFFFFFL);
		tablevo.setEndOffset(table.getEnd(doc) & 0xFFFFFFFFL);
		tablevo.setOffset(table.getOffset());
		PageMetrics row = (PageMetrics)table.getFirstChild();
		List rows = tablevo.getRows();
		while (row != null) {
			rows.add(resolveRow(row));
			row = (PageMetrics)row.getNextSibling();
		}
		
		// Fewer laid-out rows than model rows means the rest of the table is laid out elsewhere.
		// Only the fragment whose first row starts at the model start marks its last row's map
		// with "nextPage". This needs at least one laid-out row, and tableDate entry 1 must be a
		// list of row maps.
		if (rows.size() < totalRows) {
			RowVO vo = (RowVO) rows.get(0);
			if (vo.getStartOffset() == modelCell.getStartOffset()) {
				((HashMap)((List)tableDate.get(1)).get(rows.size() - 1)).put("nextPage", rows.size() - 1);
			}
		}
		
		return tablevo;
	}

	public RowVO resolveRow(PageMetrics row) {
		if(row == null){
			return null;
		}
		RowVO rowvo = new RowVO();
		rowvo.setHidden(row.isHidden());
		rowvo.setWidth(row.getWidth());
		rowvo.setHeight(row.getHeight());
		rowvo.setX(row.getX());
		rowvo.setY(row.getY());
		rowvo.setStartOffset(row.getStartOffset(doc) & 0xFFFFFFFFL);
		rowvo.setEndOffset(row.getEndOffset(doc) & 0xFFFFFFFFL);
		rowvo.setOffset(row.getOffset());
		List cells = rowvo.getCells();
		engine.table.view.Cell cell = (engine.table.view.Cell) row.getFirstChild();
		// The last row of a table is one unit shorter. Each of its cells gets the same deduction,
		// so cell and row heights still agree.
		int fixtion = 0;
		if (row.getNextSibling() == null) {
			fixtion = 1;
			rowvo.setHeight(row.getHeight() - 1);
		}
		while (cell != null) {
			cells.add(resolveCell(cell, fixtion));
			cell = (engine.table.view.Cell)cell.getNextSibling();
		}
		return rowvo;
	}

	public CellVO resolveCell(engine.table.view.Cell cell, int fixtion) {
		if(cell == null){
			return null;
		}
		
		CellVO cellvo = new CellVO();
		
		// Only merged cells carry a cell style.
		if (cell instanceof engine.table.view.MergeCell) {
			cellvo.setCellStyle(cell.getFormat().getStyle().getCellStyle());
		} 
		
		
		cellvo.setHidden(cell.isHidden());
		cellvo.setTopM(cell.getTopMargin());
		cellvo.setLeftM(cell.getLeftMargin());
		cellvo.setWidth(cell.getWidth());
		cellvo.setHeight(cell.getHeight() - fixtion);

		cellvo.setOffset(cell.getOffset());
		cellvo.setStartOffset(cell.getStartOffset(doc) & 0xFFFFFFFFL);
		cellvo.setEndOffset(cell.getEndOffset(doc) & 0xFFFFFFFFL);
		cellvo.setMerge(cell.getFormat().getMerge());
		
		// Assumes the cell format is a CellFormat.
		CellSpans cs = ((CellFormat) cell.getFormat()).getSpans();
		cellvo.setRowspan(cs.getRowSpan());
		cellvo.setColspan(cs.getColSpan());
		cellvo.setShading(getShadingColor(cell));
		cellvo.setBorder(resolveBorder(cell));

		engine.text.doc.view.Node node = cell.getFirstChild();
		List paras = cellvo.getParas();
		while (node != null) {
			if (node instanceof CellMetrics) {
				paras.add(resolveTable((CellMetrics)node));
			} else if (node instanceof TextFrame) { 
				TextFrameVO vo = resolveTextFrame((TextFrame) node);
				if (vo != null) {
					paras.add(vo);
				}
			} else if (node instanceof Para) {
				paras.add(resolvePara((Para)node));
			}
			node = node.getNextSibling();
		}
		return cellvo;
	}

	public void buildLine(Para para) {
		if (para == null) {
			return;
		}

		// Layout runs only when the paragraph has no line cache yet.
		if (para.getLineCache() != null) {
			return;
		}

		GraphPreview pane = para.getPreview();
		if (pane != null) {
			GraphDrawer comp = pane.getDrawer();
			if (comp != null) {
				comp.setBuilding(true);
				DocumentCore doc = para.getDocument();

				// The document stays locked for the whole layout. The finally block unlocks it
				// even when layout throws.
				doc.lock();
				try {
					float x = para.getPosition((byte) 0);
					float y = para.getPosition((byte) 1);

					float width = para.getSize((byte) 0);
					float height = para.getSize((byte) 1);
					short direction = para.getDirection();

					// The tiny padding goes on height for direction 2 or 3 and on width otherwise,
					// so the padded size depends on the flow direction.
					if (direction == 3
							|| direction == 2) {
						height += 0.0001f;
					} else {
						width += 0.0001f;

					}

					comp.layout(x, y, width, height, 0, 0, para);
				} catch (Exception e) {

				} finally {
					doc.unlock();
				}
				comp.setBuilding(false);
			}
		}
	}


	/**
	 * 提取段落属性。
	 * 
	 * @param para
	 *            段落。
	 */
	public HashMap resolvePpr(Para para) {
		if (para == null) {
			return null;
		}

		PageInfo info = para.getElement();
		boolean hasNumDef = false;
		boolean isBullet = false;
		boolean inCell = false;
		int[] NumDef = asm.getNumberDefinition(info);
		if (NumDef != null) {
			hasNumDef = true;
			// A value of 17 in slot 1 marks the numbering as a bullet.
			if (NumDef[1] == 17) {
				isBullet = true;
			}
		}
		if (para.getParent() instanceof engine.table.view.Cell) {
			inCell = true;
		}

		short[] temp = info.getAttributeKeys(doc);

		HashMap pprEle = new HashMap();
		processParaAttrEle(pprEle, new StyleAttrs(temp), isBullet, hasNumDef,
				inCell);

		// The run just before the paragraph's end offset supplies the paragraph mark's run
		// properties. processTextRev yields either a map or a Boolean, and either one is stored as
		// "rpr".
		TextRun mark = (TextRun) doc.getElementAt(info.getEndOffset(doc) - 1);
		if (mark != null) {
			Object tmp = processTextRev(null, mark.getAttributes(), true);
			if (tmp != null && !(tmp instanceof Boolean)) {
				HashMap hmp = (HashMap) tmp;
				if (hmp != null && hmp.size() > 0) {
					pprEle.put("rpr", hmp);
				}
			} else if (tmp != null) {
				pprEle.put("rpr", (Boolean) tmp);
			}
		}

		return pprEle;
	}

	/**
	 * 处理Para
	 */
	public ParaVO resolvePara(Para para) {
		if (para == null) {
			return null;
		}

		// Lines are built on demand. Once they exist, the line cache is handed back to
		// Para.lineCachePool before the children are read.
		if (para.getLineCache() == null) {
			buildLine(para);
		}
		if (para.getLineCache() != null){
			LineCache lc = para.getLineCache();
			Para.lineCachePool.release(lc);
		}
		ParaVO paravo = new ParaVO();
		PageInfo info = para.getElement();
		
		paravo.setHidden(para.isHidden());
		paravo.setX(para.getX());
		paravo.setY(para.getY());
		paravo.setWidth(para.getWidth());
		paravo.setHeight(para.getHeight());
		paravo.setParaIndex(AreaUtil.getParaIndex(doc, info.getStartOffset(doc)));
		paravo.setStartOffset(para.getStartOffset(doc) & 0xFFFFFFFFL);
		paravo.setEndOffset(para.getEndOffset(doc) & 0xFFFFFFFFL);
		paravo.setOffset(para.getOffset() & 0xFFFFFFFFL);
		paravo.setDirection((byte) para.getDirection());
		paravo.setShading(getShadingColor(para));
		Line line = (Line) para.getFirstChild();
		List lines = paravo.getLines();
		while (line != null) {
			lines.add(resolveLine(line));
			line = (Line) line.getNextSibling();
		}
		
		HashMap ppr = resolvePpr(para);
		// resolvePpr returns a map for any non-null paragraph. Only non-empty maps are stored.
		if (ppr.size() > 0) {
			paravo.setPpr(ppr);
		}
		paravo.setBnvo(resolveBNView(para));
		paravo.setBorder(resolveBorder(para));
		
		return paravo;
	}

	public BNVO resolveBNView(Para para) {
		if (para == null) {
			return null;
		}

		engine.wp.view.Numbering pv = para.getNumbering();
		if (pv == null) {
			return null;
		}


		BNVO bvo = new BNVO();
		bvo.setHidden(pv.isHidden());
		bvo.setX(pv.getX());
		bvo.setY(pv.getY());
		bvo.setWidth(pv.getWidth());
		bvo.setHeight(pv.getHeight());

		bvo.setLvl(asm.getListLevel(para.getElement().getAttributes()));
		// The list id is shifted by one, so list id 0 is sent as 1.
		bvo.setNumId(asm.getListId(para.getElement().getAttributes()) + 1);
		Object obj = pv.getContent();
		if (obj instanceof Image) {
			SolidVO svo = new SolidVO();
			svo.setImage((Image) obj);
			// Every image bullet uses the same key, so solids keeps only the most recent one.
			int imageKey = 99999;

			solids.put(imageKey, svo);
			bvo.setImageIcon(true);
			bvo.setContent(imageKey);
		} else if (obj instanceof char[]) {
			bvo.setContent((char[]) obj);
		}
		return bvo;
	}

	/**
	 * 处理Line
	 */
	public LineVO resolveLine(Line Line) {
		if(Line == null){
			return null;
		}
		float offsetX = 0.0f;
		float offsetY = 0.0f;
		// An OffsetLine wraps the real line. Its own x and y are added to the inner line's
		// position.
		if(Line instanceof OffsetLine) {
			offsetX = Line.getX();
			offsetY = Line.getY();
			Line = (Line) Line.getFirstChild();
		}
		LineVO lvo = new LineVO();
		
		lvo.setHidden(Line.isHidden());
		lvo.setX(Line.getX() + offsetX);
		lvo.setY(Line.getY() + offsetY);
		lvo.setHeight(Line.getHeight());
		lvo.setWidth(Line.getWidth());
		lvo.setOffset(Line.getLineOffset());

		// Spins, yielding the thread, until the line has an element, because the offsets below are
		// read from it. There is no timeout.
		while (Line.getElement() == null) {
			Thread.yield();
		}

		lvo.setStartOffset(Line.getStartOffset(doc) & 0xFFFFFFFFL);
		lvo.setEndOffset(Line.getEndOffset(doc) & 0xFFFFFFFFL);
		lvo.setShading(getShadingColor(Line));
		// True only for the last line of the paragraph.
		lvo.setEndLine(Line.getNextSibling() == null);

		engine.text.doc.view.Node leaf = Line.getFirstChild();
		List leafs = lvo.getLeafs();
		while (leaf != null) {
			leafs.add(resolveLeaf(leaf));
			leaf = leaf.getNextSibling();
		}
		lvo.setBorder(resolveBorder(Line));
		
		return lvo;
	}

	/**
	 * 依据不同类型的abstractLeaf生成不同的对应的VO。
	 */
	private LeafVO resolveLeaf(engine.text.doc.view.Node leaf) {
		// A leaf that matches none of these types yields null, and callers still add that null to
		// their lists.
		if (leaf instanceof ObjectLeaf) {
			return resolveObjLeaf(leaf);
		} else if (leaf instanceof PreviewPanel) {
			PreviewPanel iLeaf = (PreviewPanel) leaf;
			if (iLeaf instanceof TextLeaf) {
				return resolveNormalLeaf(leaf);
			} else if (iLeaf instanceof engine.wp.view.PageNumber) {
				return resolvePageNumber(leaf);
			} else if (iLeaf instanceof NoteNumber) {
				return resolveNoteNumber(leaf);
			} else if (iLeaf instanceof engine.wp.view.ChineseTyp) {
				return resolveChineseTyp(leaf);
			} else if (iLeaf instanceof engine.wp.view.FormField) {
				return resolveFormField(leaf);
			}
		}
		return null;
	}

	private FormFieldVO resolveFormField(engine.text.doc.view.Node leaf) {
		if (leaf == null) {
			return null;
		}
		
		ParagraphSettings settings = (ParagraphSettings) doc.getAttrManager(); 

		FormField field = (FormField) leaf;
		FormFieldVO vo = new FormFieldVO();
		FormFieldSettings settings1 = (FormFieldSettings) doc.getHandler(24);
		DocumentSettings property = ((FormFieldRegistry) doc.getHandler(5)).getProperty(field.getStartOffset(doc));
		int type = property.getFieldType();
		
		//固定或者最小值
		float v = 0f;
		DocAttrs pa = field.getElement().getAttributes();
		PageInfo pi = field.getParagraph().getElement();
		DocAttrs da = null;
		if (pi != null) {
			da = pi.getAttributes();
		}
		
		// Only field type 132 gets a height. Every other type sends 0. A fixed height is converted
		// from points to pixels, and an automatic one uses the paragraph's minimum height adjusted
		// for DPI.
		if (type == 132) {
			boolean w;
			if (settings1.useDefaultValue()) {
				w = settings1.isDefaultChecked(property);
			} else {
				w = settings1.isDefaultChecked(property);
			}
			
			if (!settings1.isAutoSize(property)) {
				v = settings1.getSize(property) * DlgUtility.POINT_TO_PIXEL;
			} else {
				int min = (int)settings.getMinHeight(pa, da);
				v = UIConstants.DPIAdjust(min);
			}
		}
		
		vo.setExactlyValue(v); // 固定或者单倍值
		

		resolveILeaf(field, vo);
		
		return vo;
		
	}

	private char[] getChar(ChineseTyp ct, DocumentCore doc, long s, long e) {
		PageInfo info = ct.getElement();
		char[] chars;
		if (ct.isSpecialText()) {
			long os = s;
			long oe = e;
			engine.text.doc.view.Node node = ct.getParent();
			while (node != null) {
				// Special text reads the whole range of the nearest type 3 ancestor and converts
				// the leaf's slice in place. For example, os=105, s=100, oe=108 gives off=5 and
				// len=3. Without such an ancestor s is unchanged and off is 0.
				if (node.getType() == 3) {
					s = node.getStart(doc);
					e = node .getEnd(doc);
					break;
				}
				node = node.getParent();
			}
			
			chars = doc.getTextSegment(s, (e - s)).getChars();
			int off = (int) (os - s);
			int len = (int) (oe - os);
			boolean mask = doc.getAttrManager().getNumberMode(info.getAttributes())==1;
			CharConverter.convert(chars, off, len, 0,
					mask);
			char[] tmp = chars;
			
			chars = new char[len];
			System.arraycopy(tmp, off, chars, 0, len);
			
		} else if (ct.charIndex == -1
				|| ct.charIndex+ ct.getLength() > info.getLength(doc)) {
			chars = doc.getTextSegment(s, e - s).getChars();
		} else {
			chars = new char[(int) (e - s)];
			System.arraycopy(((TextRun)info).getCharArray(), ct.charIndex,
					chars, 0, chars.length);
		}
		return chars;
	}
	
	/**
	 * 处理ChineseTyp.
	 */
	public ChineseTypVO resolveChineseTyp(engine.text.doc.view.Node leaf) {
		if (leaf == null) {
			return null;
		}
		ChineseTyp ct = (ChineseTyp)leaf;
		ChineseTypVO ctvo = new ChineseTypVO();
		ParagraphSettings settings = (ParagraphSettings) doc.getAttrManager();
		
		DocAttrs pa = ct.getElement().getAttributes();
		
		int encloseStyle = settings.getEncloseStyle(pa); //圈号样式
		//圈号
		String text = settings.getEncloseText(pa);
		if (text != null) {
			ctvo.setCircle(text.toCharArray());
		}
		
		//放大比例
		float ratio = settings.getSizeRatio(pa);
		
		ctvo.setEncloseStyle(encloseStyle);
		ctvo.setSizeRatio(ratio);
		long s = ct.getStartOffset(doc);
		long e = ct.getEndOffset(doc);
		String content = "";
		char[] chars = getChar(ct, doc, s, e);		
		
		ctvo.setText(new String(chars));
		
		resolveILeaf(ct, ctvo);
		
		return ctvo;
	}

	/**
	 * 处理对象叶子，附带其文字属性和修订提示。
	 */
	public SolidVO resolveObjLeaf(engine.text.doc.view.Node leaf) {
		if (leaf == null) {
			return null;
		}
		ObjectLeaf objLeaf = (ObjectLeaf) leaf;
		SolidObject solid = (SolidObject) objLeaf.getSolidObject();
		if (solid == null) {
			return null;
		}
		SolidVO svo = resolveObject(solid);
		svo.setHidden(leaf.isHidden());
		svo.setX(objLeaf.getX());
		svo.setY(objLeaf.getY());
		svo.setWidth(solid.getWidth());
		svo.setHeight(solid.getHeight());
		svo.setLength(objLeaf.getLength());
		svo.setOffset(objLeaf.getLeafOffset());
		svo.setParaIndex(AreaUtil.getParaIndex(doc, objLeaf.getStartOffset(doc)));
		svo.setStartOffset(objLeaf.getStartOffset(doc));
		svo.setEndOffset(objLeaf.getEndOffset(doc));
		svo.setBorder(resolveBorder(objLeaf));
		
		PageInfo info = objLeaf.getElement();
		if (info == null) {
			return svo;
		}
		DocAttrs attrs = info.getAttributes();
		Object tmp = processTextRev(new ArrayList(), attrs, false);
		if (tmp != null && !(tmp instanceof Boolean)) {
			HashMap hmp = (HashMap) tmp;
			if (hmp != null && hmp.size() > 0) {
				svo.setRpr(hmp);
			}
		} else if (tmp != null) {
			svo.setRpr((Boolean) tmp);
		}
		
		// Any link index other than -2 makes this leaf type 1.
		if (asm.getLinkIndex(attrs) != -2) {
			svo.setLeafType(1);
		}
		int[] revisions = asm.getRevisions(attrs);
		if (revisions != null && revisions.length > 0) {
			int leafType = svo.getLeafType();
			// A revised leaf's type becomes type*10+9, so type 1 becomes 19, and type 0 or a
			// negative type becomes 9.
			svo.setLeafType(leafType >= 0 ? leafType * 10 + 9 : 9);
		}
		PageInfo element = objLeaf.getElement();
		if (revisions != null) {
			// The tip describes only the first revision.
			TipVO tip = new TipVO();
			String author = asm.getRevisionAuthor(revisions, 0);
			long date = asm.getRevisionDate(revisions, 0);
			tip.setAuthor(author);
			tip.setDate(date);
			tip.setTipType(asm.getRevisionType(revisions, 0));
			tip.setText(element.getText());
			svo.setTip(tip);
		}
		return svo;
	}
	
	private char[] getChar(engine.wp.view.TextLeaf tl, DocumentCore doc, long s, long e, boolean small) {
		char[] chars;
		// Flag 4 takes the converted path, and flag 8 selects the mask passed to CharConverter.
		// The ancestor range is widened so it reaches at least the leaf's own end. If the read
		// fails, an empty array is returned.
		if ((tl.getFlags() & 4) != 0) {
			long os = s;
			long oe = e;
			engine.text.doc.view.Node node = tl.getParent();
			while (node != null) {
				if (node.getType() == 3
						|| node.getType() == 4) {
					s = node.getStart(doc);
					e = Math.max(oe, node.getEnd(doc));
					break;
				}
				node = node.getParent();
			}
			try {
				chars = doc.getTextSegment(s, (e - s)).getChars();
			} catch (Exception ex) {
				return new char[0];
			}			
			int off = (int) (os - s);
			int len = (int) (oe - os);
			boolean mask = (tl.getFlags() & 8) != 0;
			CharConverter.convert(chars, off, len, 0,
					mask);
			char[] tmp = chars;
			chars = new char[len];
			System.arraycopy(tmp, off, chars, 0, len);
			
		} else {
			try {
				if (tl.charIndex == -1
						|| tl.charIndex + tl.getLength() > tl.getElement().getLength(doc)) {
					chars = doc.getTextSegment(s, e - s).getChars();
				} else {
					// When small is false, the copy starts past charIndex by the distance from the
					// leaf start to s. For example, charIndex 10 with s three past the leaf start
					// copies from index 13. A failure in this branch yields null.
					chars = new char[(int) (e - s)];
					System.arraycopy(((TextRun)tl.getElement()).getCharArray(), tl.charIndex
							+ (small ? 0 : (int) (s - tl.getStartOffset(doc))), chars, 0,
							chars.length);
				}
			} catch (Exception ex) {
				chars = null;
			}
		}
		return chars;
	}
	
	/**
	 * Text that is blank after trimming is replaced by the fill text for the element's fill type
	 * and size, when that exists. A null result from the read stays null.
	 */
	protected char[] getChar(engine.wp.view.TextLeaf tl, DocumentCore doc, long s, long e) {
		char[] chars = getChar(tl, doc, s, e, true);
		
		String tmp = chars == null ? null : String.valueOf(chars).trim();
		if (tmp != null && tmp.length() == 0) {
			tmp = TextUtil.getFillText(doc.getAttrManager().getFillType(tl.getElement()),
					doc.getAttrManager().getFillSize(tl.getElement()));
			
			if (tmp != null) {
				chars = tmp.toCharArray();
			}
		}
		return chars;
	}

	private void resolveILeaf(PreviewPanel element, LeafVO vo){
		   if(element==null) return;
		   PreviewAttrSet atrSet = element.getAttrSet();
		   if(atrSet==null) vo.setHidden(false);
		   else
		    vo.setHidden(atrSet.hidden);
		   vo.setX(element.getX());
		   vo.setY(element.getY());
		   vo.setWidth(element.getWidth());
		   vo.setHeight(element.getHeight());
		   vo.setLength(element.getLength());
		   vo.setStartOffset(element.getStartOffset(doc)&0xFFFFFFFFL);
		   vo.setEndOffset(element.getEndOffset(doc)&0xFFFFFFFFL);
		   vo.setOffset(element.getOffset());
		   vo.setShading(getShadingColor(element));
		   vo.setTextType(element.getTextType());
		   DocAttrs attrs = element.getPageInfo().getAttrs();
		   
		   List<Object[]> chlist = new ArrayList<Object[]>();
		   Object chVO = processTextRev(chlist,attrs,false);
		   if(chVO == null || (chVO instanceof Boolean)){
			   if(chVO != null)
			    vo.setRpr(((Boolean)chVO).booleanValue());
		   }else{
			   HashMap<String,Object> map = (HashMap<String, Object>)chVO;
			   if(map!=null && map.size()>0){
				   vo.setRpr(map);
			   }
		   }
		   
		 
		   vo.setBorder(resolveBorder(element));
		   
		   // single control characters get their own leaf types
		   String text = vo.getText();
		   if(text!=null&&text.length()==1){
			   char c = text.charAt(0);
			   if(c=='\t'){
				   vo.setLeafType(3);
			   }else if(c=='\u000b'){
				   vo.setLeafType(10);
			   }else if(c=='\u000e'){
				   vo.setLeafType(11);
			   }else if(c=='\u000f'){
				   vo.setLeafType(12);
			   }
		   }else if(text!=null&&text.indexOf(15)>=0){
			   vo.setLeafType(12);
		   }
		   
		   if(AttrUtil.hasAttribute(attrs, 109, doc)){
			   String cs = asm.getFontName(attrs);
			   if(FontUtil.isSymbolFont(cs)){
				   vo.setLeafType(5);
			   }
		   }
		   
		   initFieldInfo();
		   initAreaFieldInfo(0L, 1152921504606846976L);
		   if(hasField && asm.isField(attrs)){
			   vo.setLeafType(0);
			   DocumentSettings setting = ((FieldTable)doc.getHandler(5)).getField(element.getStartOffset(doc));
			   vo.setFieldFormat(setting.getFormat());
			   vo.setFieldStartOffset(setting.getStartOffset(doc));
			   vo.setFieldEndOffset(setting.getEndOffset(doc));
		   }
		   
		   int[] indexs = asm.getRevisionIndexes(attrs);  
		   if(indexs!=null&&indexs.length>0){
			   vo.setLeafType(9);
		   }
		   
		   if(element.getParent()==null) return;
		   
		   Element parent = element.getParent().getParent();
		   if(parent instanceof ParaRun){
			   parent = parent.getParent();
		   }
		   PageInfo info = parent.getPageInfo();
		   
		   if(comPosEnd==null) return;
		   for(int i=0;i<comPosEnd.size();i++){
			   if(((Long)comPosEnd.get(i)).longValue()==info.getPosition(doc)+1L){
				   vo.setLeafType(6);
			   }
		   }
	}
	 
	 public LeafVO resolveNormalLeaf(Element element) {
		if(element==null) return null;
		TextRun txt = (TextRun) element;
		LeafVO vo = new LeafVO();
		vo.setCharDirection((byte)(txt.getCharFlags()>>4));
		
		long startOffset = txt.getStartOffset(doc);
		long endOffset = txt.getEndOffset(doc);
		
		char[] chars = getChar(txt,doc,startOffset,endOffset);
		
		String str = "";
		if(chars!=null){
			str = new String(chars);
			if(str.indexOf("\r")>=0 ) str = str.replaceAll("\\\r", "\n");
		}
		
		vo.setText(str);
		
		resolveILeaf(txt, vo);

		vo.setY(txt.getY()+txt.getBaselineOffset());
	
		PageInfo info = txt.getPageInfo();
		if(info==null) return vo;
		DocAttrs attrs = info.getAttrs();

		int[] indexs = asm.getRevisionIndexes(attrs);   

		if(indexs!=null){
			TipVO tvo = new TipVO();
			String name = asm.getRevisionAuthor(indexs, 0);
			long date = asm.getRevisionDate(indexs, 0);
			tvo.setAuthor(name);
			tvo.setDate(date);
			tvo.setTipType(asm.getRevisionType(indexs, 0));
			tvo.setText(info.getText());
			vo.setTip(tvo);
		}
		
		return vo;
	}
	
	 private char[] getChar(NoteRun e, DocumentCore doc, long s, long e2) {
		 char[] chs;
		if(e.getNoteType()!=2)
			 return TextUtil.getNoteText(doc, e, e.getStartOffset(doc)).toCharArray();
		if(e.isEmbedded()){
			long off = s;
	        long end = e2;
	        
	        // convert the whole enclosing range, then cut out this run's part
	        Element parent = e.getParent();
	        while(parent!=null){
	            if(parent.getType()==3||
	               parent.getType()==4){
	                s = parent.getRangeStart(doc);
	                e2 = parent.getRangeEnd(doc);
	                break;
	            }
	            parent = parent.getParent();
	        }
	        
	        chs = doc.getText(s, e2-s).getChars();        
	        int start = (int)(off-s);
	        int leng = (int)(end-off);
		    FontUtil.convertChars(chs, start, leng, 0, false);
		    char[] ret = new char[leng];
			System.arraycopy(chs, start, ret, 0, leng);
			return ret;
		}
		   
		chs = doc.getText(s, e2-s).getChars();
		return chs;
	}

	 public NoteNumberVO resolveNoteNumber(Element element) {
			if(element==null) return null;
			NoteRun txt = (NoteRun) element;
			NoteNumberVO vo = new NoteNumberVO();
			vo.setNoteType(txt.getNoteType());
			long startOffset = txt.getStartOffset(doc);
			long endOffset = txt.getEndOffset(doc);
			String str = new String(this.getChar(txt, doc, startOffset, endOffset));
			vo.setText(str);
			vo.setTextType(txt.getTextType());
			resolveILeaf(txt, vo);
			vo.setLeafType(4);
			return vo;
		}
	 
	 public PageNumVO resolvePageNumber(Element element) {
			if(element==null) return null;
			PageNumRun txt = (PageNumRun) element;
			PageNumVO vo = new PageNumVO();
			vo.setText(new String(txt.getNumberChars()));
			vo.setType(txt.getNumberType());
			vo.setLeafType(0);
			DocumentSettings setting = ((FieldTable)doc.getHandler(5)).getField(txt.getStartOffset(doc));
			vo.setFieldFormat(setting.getFormat());
			vo.setFieldStartOffset(setting.getStartOffset(doc)&0xFFFFFFFFL);
			vo.setFieldEndOffset(setting.getEndOffset(doc)&0xFFFFFFFFL);
			resolveILeaf(txt, vo);
			return vo;
		}

	        private Color getShadingColor(Element element){
	    		Paint paint = element.getShading();
	    		if(paint instanceof TexturePaint){
	    			TexturePaint tp = (TexturePaint) paint;
	    			int rgb = tp.getImage().getRGB(0, 0);
	    			int red   = (rgb&0x00ff0000)>>16;
	    			int green = (rgb&0x0000ff00)>>8;
	    			int blue  =  rgb&0x000000ff;
	    			tp.getTransparency();
	    			return new Color(red, green, blue);
	    		}else if(paint instanceof Color){
	    			return (Color)paint;
	    		}
	    		return null;
	    	}
	    	
	    	private String toHexStringColor(Color color){
	    		StringBuilder sb = new StringBuilder();
    			String r = Integer.toHexString(color.getRed());
    			String g = Integer.toHexString(color.getGreen());
    			String b = Integer.toHexString(color.getBlue());
    			r = r.length()==1?"0"+r:r;
    			g = g.length()==1?"0"+g:g;
    			b = b.length()==1?"0"+b:b;
    			sb.append("0xff");
    			sb.append(r);
    			sb.append(g);
    			sb.append(b);
    			return sb.toString();
	    	}

	        public BorderVO resolveBorder(Element element) {
	    		if(element==null) return null;
	    		BorderSet set = (BorderSet) element.getBorder();
	    		if(set==null) return null;
	    		BorderVO vo = new BorderVO();
	    		vo.setTop(resolveBorderItem(set.getTop()));
	    		vo.setRight(resolveBorderItem(set.getRight()));
	    		vo.setBottom(resolveBorderItem(set.getBottom()));
	    		vo.setLeft(resolveBorderItem(set.getLeft()));
	    		if(set instanceof BoxBorderSet){
	    			BoxBorderSet set2 = (BoxBorderSet) set;
	    			vo.setLeftDistance(set2.leftDistance);
	    			vo.setBottomDistance(set2.bottomDistance);
	    			vo.setRightDistance(set2.rightDistance);
	    			vo.setTopDistance(set2.topDistance);
	    			
	    			vo.setHasShadow(set2.hasShadow);
	    		
	    			vo.setTopInvisible(set2.isTopInvisible()); 
	    			vo.setLeftInvisible(set2.isLeftInvisible());
	    			vo.setRightInvisible(set2.isRightInvisible());
	    			vo.setBottomInvisible(set2.isBottomInvisible());
	    		}
	    		
	    		return vo;
	    	}
	    	
	        public BorderItemVO resolveBorderItem(BorderSide side) {
	    		if(side==null) return null;
	    		BorderItemVO vo = new BorderItemVO();
	    		vo.setColor(side.getColor());
	    		vo.setType(side.getType());
	    		vo.setLineSize(side.getLineSize());
	    		vo.setLineGap(side.getLineGap());
	    		return vo;
	    	}
	        
	        public CaretVO getCursorPos(HashMap map) throws RemoteException{  
	    		Integer pageIndex = (Integer) map.get("pageIndex");
	    		PageView page = pageIndex != null && pageRoot.getPage(pageIndex) != null ? pageRoot.getPage(pageIndex) : pageView;
	    		float x = page.getViewX();
	    		float y = page.getViewY();
	    		PositionConverter converter = word.getPane().getPositionConverter();
	    		int clickX = ((Integer)map.get("x")).intValue();
	    		int clickY = ((Integer)map.get("y")).intValue();
	    		Point point = new Point(Math.round(clickX+x),Math.round(clickY+y));
	    		long pos = converter.getLocator().getOffsetAt(point, false);
	    		word.getCaret().setPosition(pos);
	    		Rectangle r = ((RectSource)word.getRenderer()).getCaretRect(word.getCaret().getPosition(), false, word.getCaret().getBias());
	    		CaretVO vo = new CaretVO();
	    		vo.setRect(r);
	    		vo.setPos(pos);
	    		return vo;
	    	}
	    	
	    	public Object getImageDemo(HashMap map) throws RemoteException{
	    		Integer obj = (Integer) map.get("key");
	    		String dir = (String) map.get("cacheDir");
	    		Integer zoomInt = (Integer) map.get("zoomHF");
	    		String url = (String)imgUrls.get(obj);
	    		File file = null;
	    		if(url==null||zoomInt!=null){
	    		    SolidVO vo = (SolidVO) solids.get(obj);
	        		BufferedImage image = null;
	        		if(vo.getImage()==null||zoomInt!=null){
	        			SolidShape iSolid = (SolidShape) vo.getSolidObject();
	        			if(zoomInt!=null){
	        				float zoom = 100;
	        				if(iSolid.getWidth()<3000&&iSolid.getHeight()<3000){
	        					zoom = 100;
	        				}else{
	        					zoom = zoomInt.intValue();
	        				}
	        				image = (BufferedImage) SolidImageKit.createScaledImage(new ISolidObject[]{iSolid}, true,zoom/100.0);
	        			}else{
	        				image = (BufferedImage) SolidImageKit.createImage(new ISolidObject[]{iSolid}, true);
	        			}
	        		}else{
	        			Image image2 = vo.getImage();
	        			if(image2 instanceof ToolkitImage){
	        			    image = ((ToolkitImage) image2).getBufferedImage();
	        			}else{
	        				image = (BufferedImage) vo.getImage();
	        			}
	        		}
	        		String fileName = System.currentTimeMillis()+((int)(Math.random() * ((1000000000))))+"";
	        		fileName = fileName+".png";
	        
	        		if(!new File(dir).exists()){
	        			new File(dir).mkdirs();
	        		}
	        		String url2 = dir+File.separator+fileName;
	        		file = new File(url2);
	        		imgUrls.put(obj, url2);
	        		try {
						ImageIO.write((BufferedImage)image, "png", new File(url2));
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}else{
	    			file = new File(url);
	    		}
	    		return UtilsManager.getBase64Utils().localImageToBase64(file);
	    	}

	/**
	 * Builds the document-wide map: settings, styles, numbering, notes and one sectPr entry per
	 * section. userId is set only for the duration of the call.
	 */
	public Object getDocInfo(String user) throws RemoteException {
		// Both tables are reused across calls and emptied here, so no entries carry over from an
		// earlier request.
		if(keyTable == null)
			keyTable = new Hashtable();
		else
			keyTable.clear();
		if(imageTable == null)
			imageTable = new Hashtable();
		else
			imageTable.clear();
		
		if(fieldPos!=null) {
			fieldPos.clear();
			fieldPos = null;
		}
		userId = user;
		HashMap map = null;
		beginEdit(word);
		((EditorView)word).updateState(false, true);
		map = new HashMap();
		// In legacy mode the compatibility mode is fixed at 11 instead of being read from the
		// document.
		if(((DocSettings)doc).forcedCompatibility)
			map.put("compatibilityMode", Integer.valueOf(11));
		else
			map.put("compatibilityMode", Integer.valueOf(asm.getCompatibilityMode((DocAttrs)doc)));
		map.put("user", mainControl.getUserProfile().getUserName());
		if(doc.isTrackRevisions())
			map.put("trackRevisions", 1);
		long key = 0;
		// The page info is read with key 0, before key is reassigned below.
		PageInfo pi = doc.getPageInfo(key);
		map.put("evenAndOddHeaders", asm.isEvenAndOddHeaders((DocAttrs)doc) ? 1 : 0);
		map.put("defaultTabStop", WPUtils.pointToTi(asm.getDefaultTabStop((DocAttrs)doc)));

		if(asm.isBalanceCharWidth((DocAttrs)doc))
			map.put("balanceSingleByteDoubleByteWidth",1);
		if(asm.isUnderlineTrailSpace((DocAttrs)doc))
			map.put("ulTrailSpace",1);
		
		initFieldInfo();
		// This equals 0x1000000000000000L, the same value getDocParas passes for the main area.
		key = 1152921504606846976L;
		initAreaFieldInfo(0, key);
		
		if(hasField) {
			map.put("hasField", 1);
		}
		
		ZoomInfo zoom = ((ParagraphSettings)asm).getZoomInfo((DocAttrs)doc);
		if(zoom!=null){
			byte zoomType = zoom.getZoomType();
			// Zoom types 1 to 3 are sent as a "zoom" code. Any other type is sent as its percent,
			// rounded.
			if(zoomType == 1)
				map.put("zoom", 1);
			else if(zoomType == 2)	
				map.put("zoom", 2);
			else if(zoomType == 3)
				map.put("zoom", 3);
			else
				map.put("percent", Math.round(zoom.getPercent()));
		}
		if(asm.isDbsEnabled((DocAttrs)doc))
			map.put("DBS",1);
		
		// Every obtainCache is paired with clearCache and releaseCache on the same index. The
		// pairs must stay matched.
		int index = asm.obtainCache(31);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(32);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(19);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(20);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(21);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(22);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		index = asm.obtainCache(23);
		asm.clearCache(index);
		asm.releaseCache(index);
		
		styleNames = (String[]) auxSheet.getAttribute(50, 0);
		stylesValid = (int[]) mainSheet.getAttribute(19, 4);
		
		int zzlen = stylesValid.length;
		int tplLen = styleNames.length;
		// styleCount becomes one more than the largest valid index below styleNames.length. For
		// example, stylesValid {0,3,7,12} with 10 names gives 7, then 8.
		for (int i = 0; i < stylesValid.length; i++){
			if(stylesValid[i] < tplLen){
				if(styleCount < stylesValid[i]){
					styleCount = stylesValid[i];
				}
			}
		}
		styleCount +=1;
		// For styleCount 8 the capacity is 32/3+1 = 11.
		stylesTable = new StyleTable((styleCount << 2) / 3 + 1);
		pStyleIndexs = new StyleIndexMap();
		// marks is shared by every processStyle call. A style index that appears twice in
		// stylesValid is processed twice.
		byte[] marks = new byte[styleCount];
		for (int i = 0; i < styleCount; i++) {
			for(int j=0; j<zzlen; j++) {
				if(i==stylesValid[j]) {
					processStyle(i, marks);
				}
			}
		}
		// isStyle is true only while the style entries are written.
		isStyle = true;
		HashMap stylesMap = new HashMap();
		int[] indexs = stylesTable.getKeys();
		for (int s : indexs) {
			writeStyle(stylesMap, s);
		}
		map.put("styles", stylesMap);
		isStyle = false;
		
		dealCommentsFile();
		ChartDocument sheet = doc.getNumberingSheet();
		int numLen = DocUtil.getCount(sheet, 52);
		HashMap numMap = new HashMap();
		HashMap picMap = new HashMap();
		for (int i = 0; i < numLen; i++) {
			HashMap cmap = readNumByID(sheet, i, picMap);
			if(cmap !=null){
				// Numbering keys are 1-based strings, so list 0 is stored as "1".
				numMap.put(Integer.toString(i+1), cmap);
			}
		}
		if(picMap.size() > 0)
			numMap.put("numPicBullet", picMap);
		if(numMap.size()>0)
			map.put("num", numMap);
		
		HashMap rPrH = new HashMap();
		rPrH.put("ascii", UIConstants.FONT_SCHEME[2]);
		rPrH.put("hAnsi", UIConstants.FONT_SCHEME[2]);
		rPrH.put("eastAsia", UIConstants.FONT_SCHEME[0]);
		rPrH.put("cs", UIConstants.FONT_SCHEME[2]);
		rPrH.put("val", "en-US");
		rPrH.put("eastAsia", "zh-CN");
		rPrH.put("bidi", "ar-SA");
		map.put("rPrDefault", rPrH);
		
		int id = asm.getBackgroundColorId((DocAttrs)doc);
		Color co = ColorUtil2.getColor(lib, 268435479, id);
		if(co != null){
			map.put("_Background", WPUtils.getColorStr(co));
		}
		
		HashMap fnPr = new HashMap();
		fnPr.put("numFmt", WPUtils.changeNumberFormat(asm
				.getFootnoteFormat(pi)));
		fnPr.put("numRestar", asm.getFootnoteRestart(pi) != 0);
		fnPr.put("numStart", Integer.valueOf(asm.getFootnoteStart(pi)));
		fnPr.put("pos", asm.getFootnotePos(pi));
		map.put("footnotePr", fnPr);
		
		HashMap enPr = new HashMap();
		enPr.put("numFmt", WPUtils.changeNumberFormat(asm
				.getEndnoteFormat(pi)));
		enPr.put("numRestar", asm.getEndnoteRestart(pi) != 0);
		enPr.put("numStart", Integer.valueOf(asm.getEndnoteStart(pi)));
		enPr.put("pos", asm.getEndnotePos((DocAttrs)doc));
		map.put("endnotePr", enPr);
		
		// The shift is done on a long variable. 805306368<<32 on an int would shift by 0, but here
		// it gives 0x3000000000000000L.
		long Footnotehsh = 805306368;
		Footnotehsh = Footnotehsh<<32;
		if(doc.getAreaLength(Footnotehsh)>0){
			// currentArea is set before processArea so the callees know which area they are in: 1
			// header, 2 footer, 3 footnotes, 4 endnotes.
			currentArea = 3;
			HashMap fnMap = new HashMap();
			map.put("footnotes", fnMap);
			long hsh = Footnotehsh;
			int ofType = AreaUtil.getObjectType(doc, hsh);
			// An area with no objects gives last = -1, so the loop does not run.
			int last = AreaUtil.getObjectCount(doc, hsh)-1;
			SectionProps sects;
			for(int p=0; p<=last; p++){
				fnID = p;
				sects = (SectionProps) doc.getAreaObject(hsh, ofType, p);
				HashMap entity = new HashMap();
				fnMap.put(Integer.toString(p), entity);
				List fnParas = new ArrayList();
				processArea(fnParas, sects, 3, false);
				entity.put("paras", fnParas);
			}
			// fnID holds the note index only while notes are processed, and is reset afterwards.
			fnID = 0;
		}
		

		// This gives 0x4000000000000000L, for the same reason as the footnote key.
		long Endnotehsh = 1073741824;
		Endnotehsh = Endnotehsh<<32;
		if(doc.getAreaLength(Endnotehsh)>0){
			currentArea = 4;
			HashMap enMap = new HashMap();
			map.put("endnotes", enMap);
			long hsh = Endnotehsh;
			int ofType = AreaUtil.getObjectType(doc, hsh);
			int last = AreaUtil.getObjectCount(doc, hsh)-1;
			for(int p=0; p<=last; p++){
				enID = p;
				SectionProps sects = (SectionProps) doc.getAreaObject(hsh, ofType, p);
				HashMap entity = new HashMap();
				enMap.put(Integer.toString(p), entity);
				List enParas = new ArrayList();
				processArea(enParas, sects, 4, false);
				entity.put("paras", enParas);
			}
			enID = 0;
		}
		if(asm.getGutterPosition((DocAttrs)doc)==1){
			isTopGutter = true;
			map.put("gutterAtTop", 1);
		}
		headers = mainSheet.getObjects(102);
		footers = mainSheet.getObjects(103);
		int wordPageNum = 0;
		int secLength = doc.getSectionCount();
		List sectPrs = new ArrayList();
		int count = 0;
		Object sec[] = mainSheet.getObjects(101);
		// Sections are read until the first null entry, even if getSectionCount reports more.
		for (int p = 0; p < secLength; p++) {
			if(sec[p] == null){
				break;
			}
			HashMap pr = new HashMap();
			SectionProps sects = (SectionProps) sec[p];
			int paraStart = sects.getStartPara(doc);
			int paraEnd = sects.getEndPara(doc);
			// This sums the paragraph count of each section. The total is sent as "paras".
			wordPageNum += (paraEnd - paraStart);
			int sectType = asm.getSectionType(sects);
			if(sectType>0 && sectType<5)
				pr.put("_Type", FormatLabels.SECTION_TYPES[sectType]);
			short[] sp = asm.getMargins(sects);
			short[] ps = asm.getPageSize(sects);
			float pageHeight = asm.getPageHeight(ps);
			float pageWidth = asm.getPageWidth(ps);
			float marginTop = asm.getMarginTop(sp);
			float marginBottom = asm.getMarginBottom(sp);
			float marginLeft = asm.getMarginLeft(sp);
			float marginRight = asm.getMarginRight(sp);
			float marginGutter = asm.getMarginGutter(sp);
			
			float marginHeader = asm.getHeaderDistance(sp);
			float marginFooter = asm.getFooterDistance(sp);
			
			int wordVer = asm.getPageLayoutMode((DocAttrs)doc);
			boolean isShu = (asm.getOrientation(sp)==0);
			// Layout modes 3 and 4 halve the page width. Mode 2 halves the width in orientation 0
			// and the height otherwise. For example, 842 becomes 421.
			if(wordVer==4 || wordVer==3){
				pageWidth = pageWidth/2;
			}else if(wordVer==2){
				if(isShu){
					pageWidth = pageWidth/2;
				}else{
					pageHeight = pageHeight/2;
				}
			}
			
			pr.put("w", WPUtils.pointToTi(pageWidth));
			pr.put("h", WPUtils.pointToTi(pageHeight));
			pr.put("_Left", WPUtils.pointToTi(marginLeft));
			pr.put("_Right", WPUtils.pointToTi(marginRight));
			pr.put("_Top", WPUtils.pointToTi(marginTop));
			pr.put("_Bottom", WPUtils.pointToTi(marginBottom));
			pr.put("header", WPUtils.pointToTi(marginHeader));
			pr.put("footer", WPUtils.pointToTi(marginFooter));
			pr.put("gutter", WPUtils.pointToTi(marginGutter));
			int directionType = asm.getTextDirection(sects);
			if(directionType >0 && directionType<5)
				pr.put("textDirection", FormatLabels.TEXT_DIRECTIONS[directionType]);
			float cutHeight = 0;
			float cutWidth = 0;
			// Computes the text area. For directions 0 and 4 the height is the page height minus
			// the top and bottom margins. Other directions swap the axes. The gutter is taken from
			// the side it sits on. For example, a 595x842 page with 72 margins and an 18 side
			// gutter gives 698 by 433.
			if(directionType==0 || directionType==4){
				cutHeight = pageHeight-marginTop-marginBottom;
				cutWidth = pageWidth-marginLeft-marginRight;
				if(isTopGutter){
					cutHeight -=  marginGutter;
				}else{
					cutWidth -= marginGutter;
				}
			}else{
				cutHeight = pageWidth-marginLeft-marginRight;
				cutWidth = pageHeight-marginTop-marginBottom;
				if(!isTopGutter){
					cutHeight = cutHeight - marginGutter;
				}else{
					cutWidth = cutWidth - marginGutter;
				}
			}
			
			int gridRenderType = asm.getGridRenderType(sects);
			// Render type 1 divides the text area into fixed counts. For example, val 0 gives
			// 698/10 = 69.8 per line and 20 characters per line.
			if(gridRenderType == 1){
				gridType = 3;
				int val = asm.getLinesPerPageType(sects);
				if(val == 0){
					lineSpan = cutHeight/10;
					charSpan = cutWidth/20;
				}else if(val == 1){
					lineSpan = cutHeight/15;
					charSpan = cutWidth/20;
				}else if(val == 3){
					lineSpan = cutHeight/20;
					charSpan = cutWidth/25;
				}else{
					 lineSpan = cutHeight/20;
					 charSpan = cutWidth/20;
				}
			}else if(gridRenderType == 2){
				gridType = 1;
				charSpan = normalTrueFontSize;
				int val = asm.getLinesPerPageType(sects);
				if(val == 0){
					lineSpan = cutHeight/10;
				}else if(val == 1){
					lineSpan = cutHeight/15;
				}else if(val == 3){
					lineSpan = cutHeight/24;
				}else{
					lineSpan = cutHeight/20;
				}
			}else{
				short[] grid = asm.getGrid(sects);
				gridType = asm.getGridType(grid);
				lineSpan = asm.getLinePitch(grid);
				charSpan = asm.getCharPitch(grid);
			}
			if(gridType>0 && gridType<4)
				pr.put("docGridType", FormatLabels.GRID_TYPES[gridType]);
			// Both pitches are capped at 1584. The minimum line pitch is 1.36*10.5 = 14.28, and
			// the minimum char pitch is 0.9*10.5 = 9.45.
			if(lineSpan >1584)
				lineSpan = 1584f;
			else 
				lineSpan = Math.max(lineSpan, 1.36f*normalTrueFontSize);
			pr.put("linePitch", WPUtils.pointToTi(lineSpan));
			if(charSpan >1584)
				charSpan = 1584f;
			else
				charSpan = Math.max(charSpan, 0.9f*normalTrueFontSize);
			// This is the offset from 10.5 times 4096, truncated toward zero. A pitch of 12 gives
			// 6144, and the minimum of 9.45 gives -4300.
			pr.put("charSpace", (int)((charSpan-normalTrueFontSize)*2048*2));
			
			if(asm.isTitlePage(sects))
				pr.put("titlePg", 1);
			
			int width= asm.getColumnCount(sects);
			// Columns are written only when there are two or more. widths and spaces must hold at
			// least that many entries.
			if(width > 1){
				boolean isEqual = asm.isEqualWidth(sects);
				boolean isSep= asm.hasSeparator(sects);
				pr.put("num", width);
				pr.put("equalWidth", isEqual);
				if(isSep)
					pr.put("sep", 1);
				List cols = new ArrayList();
				int sz = (int)width;
				float[] widths = asm.getColumnWidths(sects);
				float[] spaces = asm.getColumnSpaces(sects);
				pr.put("_Space", WPUtils.pointToTi(spaces[0]));
				
				for (int i = 0; i < sz; i++) {
					HashMap colMap = new HashMap();
					float w = widths[i];
					float s = spaces[i];
					colMap.put("w", WPUtils.pointToTi(w));
					colMap.put("_Space", WPUtils.pointToTi(s));
					cols.add(colMap);
				}
				pr.put("cols", cols);
			}
			
			currentArea = 1;
			List headerLst = new ArrayList();
			// Header slots are filled in the order type 1, type 0, type 2. The first two always
			// take a slot, null when empty, so their positions stay fixed. The third is added only
			// when it has content.
			List tmpLst =processHeader(p, 1, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				headerLst.add(entity);
			}else{
				headerLst.add(null);
			}
			tmpLst =processHeader(p, 0, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				headerLst.add(entity);
			}else{
				headerLst.add(null);
			}
			
			tmpLst =processHeader(p, 2, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				headerLst.add(entity);
			}
			
			currentArea = 2;
			List footerLst = new ArrayList();
			// Footers use the same slot order and null placeholders as the headers.
			tmpLst =processFooter(p, 1, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				footerLst.add(entity);
			}else{
				footerLst.add(null);
				
			}
			
			tmpLst =processFooter(p, 0, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				footerLst.add(entity);
			}else{
				footerLst.add(null);
				
			}
			
			tmpLst =processFooter(p, 2, false);
			if(tmpLst.size()>0){
				HashMap entity = new HashMap();
				entity.put("paras", tmpLst);
				footerLst.add(entity);
			}
			
			if(headerLst.size()>0){
				pr.put("headerReference", headerLst);
			}
			if(footerLst.size()>0){
				pr.put("footerReference", footerLst);
			}
			HashMap secFnPr = new HashMap();
			secFnPr.put("numFmt", WPUtils.changeNumberFormat(asm
					.getSectionFootnoteFormat(sects)));
			secFnPr.put("numRestar", asm.getSectionFootnoteRestart(sects) != 0);
			secFnPr.put("numStart", Integer.valueOf(asm.getSectionFootnoteStart(sects)));
			secFnPr.put("pos", asm.getSectionFootnotePos(sects));
			pr.put("footnotePr", secFnPr);
			HashMap secEnPr = new HashMap();
			secEnPr.put("numFmt", WPUtils.changeNumberFormat(asm
					.getSectionEndnoteFormat(sects)));
			secEnPr.put("numRestar", asm.getSectionEndnoteRestart(sects) != 0);
			secEnPr.put("numStart", Integer.valueOf(asm.getSectionEndnoteStart(sects)));
			secEnPr.put("pos", asm.getEndnotePos((DocAttrs)doc));
			pr.put("endnotePr", secEnPr);
			
			if (asm.indexOfAttribute(sects, 0x90) >= 0) {
				NumberingFormat nf = ((ParagraphSettings)asm).getPageNumberFormat(sects);
				if(nf!=null){
					HashMap cMap = new HashMap();
					String formatt = nf.getFormat().trim();
					int ft = UofUtil.indexOf(PageNumberKeys.FORMAT_NAMES,formatt);
					// An index at or below 0 writes no format.
					if(ft > 0)
						cMap.put("_$pnt_Fmt", FormatLabels.PAGE_NUMBER_FORMATS[ft]);
					int sta = nf.getStart();
					// A start number is written only for a non-continuous format with a start of 0
					// or more.
					if(!nf.isContinuous() && sta >=0)
						cMap.put("_Start", sta);
					if(nf.hasChapter()){
						// The chapter style is shifted to be 1-based.
						cMap.put("_$pnt_ChapStyle", nf.getChapterStyle()+1);
						int sep = nf.getChapterSeparator();
						// Separators 1 to 4 map to CHAPTER_SEPARATORS[0] to [3].
						if(sep >0 && sep <5)
							cMap.put("_$pnt_ChapSep", FormatLabels.CHAPTER_SEPARATORS[sep -1]);
					}
					pr.put("pgNumType", cMap);
				}
			}
			
			short[] pgBdr = asm.getPageBorder(sects);
			boolean bdrRel = asm.isBorderRelative(pgBdr);
			boolean isDraw = false;
			short[] border = asm.getTopBorder(sects);
			List top = null;
			List bottom= null;
			List left = null;
			List right = null;
			
			// A side is written only when its border array is non-empty. pgBorders is added only
			// if at least one side is written.
			if(border!=null && border.length > 0){
				isDraw = true;
				top = new ArrayList();
				int color = asm.getTopBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(top, border, color, bdrRel, true, asm);
			}
			
			border = asm.getBottomBorder(sects);
			if(border!=null && border.length > 0){
				isDraw = true;
				bottom = new ArrayList();
				int color = asm.getBottomBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(bottom, border, color, bdrRel, true, asm);
			}
			
			border = asm.getLeftBorder(sects);
			if(border!=null && border.length > 0){
				isDraw = true;
				left = new ArrayList();
				int color = asm.getLeftBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(left, border, color, bdrRel, true, asm);
			}
			
			border = asm.getRightBorder(sects);
			if(border!=null && border.length > 0){
				isDraw = true;
				right = new ArrayList();
				int color = asm.getRightBorderColor(pgBdr, false);
				WPUtils.processBorderAttr(right, border, color, bdrRel, true, asm);
			}
			
			
			if(isDraw){
				HashMap pb = new HashMap();
				pr.put("pgBorders", pb);
				if(!asm.isBorderInFront(pgBdr)){
					pb.put("zOrder", "back");
				}
				boolean dis1 = asm.showOnFirstPage(pgBdr);
				boolean footherPos = asm.showOnOtherPages(pgBdr);
				// display is set only when exactly one of first page and other pages is on.
				if(dis1 && !footherPos)
					pb.put("display", "firstPage");
				else if(!dis1 && footherPos)
					pb.put("display", "notFirstPage");
				
				if(asm.getBorderOffsetFrom(pgBdr)==1)
					pb.put("offsetFrom", "page");
				// Side keys: top "1", bottom "0", left "3", right "2".
				if(top!=null)
					pb.put("1", top);
				if(bottom!=null)
					pb.put("0", bottom);
				if(left!=null)
					pb.put("3", left);
				if(right!=null)
					pb.put("2", right);
			}
			
			// This is the paragraph holding the last character of the section. count stays 0, so
			// the index is sent unchanged.
			int endpara = doc.getParaIndex(sects.getEndOffset(doc)-1);
			pr.put("endPara", endpara - count);

			sectPrs.add(pr);
		}

		map.put("paras", wordPageNum);

		map.put("sectPr", sectPrs);
		
		userId = null;
		return map;
	}

	/**
	 * A call with pos 0 rebuilds the full paragraph list. Later calls page through it in chunks of
	 * at most 256. With 600 paragraphs, pos 0, 256 and 512 return 256, 256 and 88 entries, and pos
	 * 600 returns null. A call with pos 0 must come first, because it creates parasTemp.
	 */
	public synchronized Object getDocParas(int pos, String user) throws RemoteException {
		if(pos==0){
			userId = user;
			beginEdit(word);
			enterNewArea(0);
			// Each rebuild starts from fresh default style attributes.
			styleAttr = new StyleAttrs(StyleDefaults.DEFAULT);
			initAreaFieldInfo(0, 0x1000000000000000L);
			int sum = doc.getSectionCount();
			parasTemp = new ArrayList();
			for (int p = 0; p < sum; p++) {
				SectionProps sects = doc.getSectionAt(p);
				processParagraphs(parasTemp, sects, false);
			}
		}
		int newPos = parasTemp.size();
		if(pos>=newPos)
			return null;
		int size = Math.min(256, newPos-pos);
		int pIndex =pos;
		pIndex = pIndex+size;
		List list = new ArrayList();
		for (int i = pos; i < pIndex; i++) {
			Object o = parasTemp.get(i);
			list.add(o);
		}
		userId = null;
		return list;
	}

	public synchronized Object getDocParasPr(HashMap parameters, String user) throws RemoteException {
		return getDocParasPr( true, parameters, true);
	}

	public synchronized Object getDocParasPr(long[] ranges, boolean isRestore) {
		ArrayList partPage = new ArrayList<>();
		ChartDocument docData = this.doc.getMainSheet();
		// ranges holds start/end offset pairs; an end of -1 means the start offset
		int count = ranges.length / 2;
		int i = 0;
		long st;
		int paragraphIndex;
		int endIndex;

		while (true) {
			if (i >= count) {
				return partPage;
			}
			st = ranges[2 * i];
			long ed = ranges[2 * i + 1] == -1L ? st : ranges[2 * i + 1];
			paragraphIndex = this.doc.getParagraphIndex(st);
			endIndex = ed == st ? paragraphIndex : this.doc.getParagraphIndex(ed);
			PageInfo pageInfo = this.doc.getPageInfo(st);
			TableModelCell table = TableUnits.getTableAt(st, this.doc);
			TableModelCell endTable = st == ed ? table : TableUnits.getTableAt(ed, this.doc);
			if (table == null || table == endTable) {
				break;
			}

			if (ed > st) {
				PageInfo end = this.doc.getPageInfo(ed);
				if (end != null && end.getStartOffset(this.doc) == ed) {
					--endIndex;
				}
			} else if (ed == st) {
				pageInfo.getEndOffset(this.doc);
			}

			int area = AreaUtil.getAreaStart(this.doc, st);

			for (int j = paragraphIndex; j <= endIndex; ++j) {
				Object[] data = docData.getParagraphData(j + area);
				int len = docData.getParagraphSize(j + area);
				this.processParagraphPr(partPage, data, len, false);
			}
			++i;
		}

		int secIndex = AreaUtil.getAreaStart(this.doc, st);

		for (int j = paragraphIndex; j <= endIndex; ++j) {
			Object[] sectionObj = docData.getParagraphData(j + secIndex);
			int objSize = docData.getParagraphSize(j + secIndex);
			this.processParagraphPr(partPage, sectionObj, objSize, false);
		}

		return partPage;
	}

	private synchronized Object getDocParasPr(boolean isNormal, HashMap request, boolean addPar) {
		HashMap start = (HashMap) request.get("start");
		Object end = request.get("end");
		HashMap pageView = (HashMap) request.get("pageView");
		Integer startPIndex = (Integer) start.get("paraIndex");
		Integer endPIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startOffset = (Integer) start.get("offset");
		Integer endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;
		long st = (long) startOffset;
		endOffset.longValue();
		this.relayouter.getOldParagraphView(st);
		this.word.setActive(false);
		ChartDocument docData = this.doc.getMainSheet();
		Object owner = request.get("owner");
		ArrayList partPage = new ArrayList<>();
		Integer startRow = (Integer) request.get("startRow");
		Integer endRow = (Integer) request.get("endRow");
		boolean acrossCell = false;
		Integer startCol = (Integer) request.get("startCol");
		Integer endCol = (Integer) request.get("endCol");
		Integer startType = (Integer) request.get("startType");
		Integer endType = (Integer) request.get("endType");
		boolean inTable = false;
		// 0: body text, 1 or 2: header or footer
		Integer areaKind = 0;
		if (!isNormal) {
			Integer sameTableCell = (Integer) request.get("isSameTableSelectCell");
			acrossCell = sameTableCell != null && sameTableCell == 1;
		} else if (endPIndex != null && endPIndex.equals(startPIndex) && startCol != null && endCol != null
				&& (startRow != null && endRow != null && !endRow.equals(startRow) || !startCol.equals(endCol))) {
			acrossCell = true;
		}

		if (acrossCell) {
			this.getSelectTableCellParaPr(partPage, this.doc, owner, startPIndex, startType, startRow, startCol,
					endPIndex, endType, endRow, endCol);
			return partPage;
		} else {
			int startIndex = startPIndex;
			int endIndex = endPIndex == null ? startPIndex : endPIndex;
			HashMap cellPath = null;
			if (owner != null) {
				cellPath = (HashMap) owner;
				if (cellPath.get("table") != null) {
					if (startRow != null || endRow == null) {
						startIndex = (Integer) cellPath.get("startParaIndex");
					}

					if (endRow != null || startRow == null) {
						endIndex = (Integer) cellPath.get("startParaIndex");
					}

					inTable = true;
				}

				if (cellPath.get("headerOrFooter") != null) {
					Integer hfType = (Integer) cellPath.get("HFType");
					areaKind = hfType == 1 ? 2 : 1;
				}
			}

			PageInfo startPara = null;
			PageInfo endPara = null;
			int areaStart = AreaUtil.getAreaStart(this.doc, 0L);
			int paraBase = 0;
			int sectionTotal = 0;
			SectionProps headerOrFooterObj = null;
			if (areaKind == 0) {
				sectionTotal = this.doc.getSectionCount();
				areaStart = AreaUtil.getAreaStart(this.doc, 0L);
			} else if (areaKind == 1 || areaKind == 2) {
				PageInfo hfElement = WPUtils.getHeaderOrFooterObj(this.doc, cellPath);
				if (hfElement == null) {
					return null;
				}

				headerOrFooterObj = (SectionProps) hfElement;
				areaStart = headerOrFooterObj.getStartIndex(this.doc);
				sectionTotal = 1;
			}

			for (int sectionNo = 0; sectionNo < sectionTotal; ++sectionNo) {
				SectionProps section = null;
				if (areaKind == 0) {
					section = this.doc.getSectionAt(sectionNo);
				} else if (areaKind == 1 || areaKind == 2) {
					section = headerOrFooterObj;
				}

				int sectionIndex = section.getStartIndex(this.doc);
				int sectionSize = section.getEndIndex(this.doc) - sectionIndex;
				if ((startIndex > paraBase || startIndex == 0) && startIndex <= paraBase + sectionSize) {
					startPara = (PageInfo) docData.getElement(startIndex - paraBase + sectionIndex, 0);
					if (endRow == null) {
						break;
					}
				}

				if ((endIndex > paraBase || endIndex == 0) && endIndex <= paraBase + sectionSize) {
					endPara = (PageInfo) docData.getElement(endIndex - paraBase + sectionIndex, 0);
					break;
				}

				paraBase += sectionSize;
			}

			if (inTable) {
				TableModelCell tableStart = TableUnits.getTable(startPara, this.doc);
				TableModelCell tableEnd = TableUnits.getTable(endPara, this.doc);
				if (cellPath != null && inTable) {
					int row = (Integer) cellPath.get("row");
					int col = (Integer) cellPath.get("col");
					TableModelCell table = tableStart != null ? tableStart : tableEnd;
					TableCellModel cell = table.getCell(row, col);
					HashMap next = (HashMap) cellPath.get("next");

					// follow the cell path down through nested tables
					while (next != null) {
						int nextStart = (Integer) next.get("startParaIndex");
						Object cellObj = cell.getCellSection();
						SectionProps cellSection = (SectionProps) cellObj;
						if (cellObj == null) {
							break;
						}

						int index = cellSection.getStartIndex(this.doc) + nextStart;
						TableElement element = (TableElement) DocUtil.getElement(
								TableUnits.getCellContent(table.getOwner(), this.doc), index, 0);
						if (!TableUnits.isTable(element, this.doc)) {
							break;
						}

						table = TableUnits.getTable(element, this.doc);
						cell = table.getCell((Integer) next.get("row"), (Integer) next.get("col"));
						next = (HashMap) next.get("next");
					}

					Object cellObj = cell.getCellSection();
					SectionProps cellSection = (SectionProps) cellObj;
					if (cellObj == null) {
						return partPage;
					}

					int firstIndex = cellSection.getStartIndex(this.doc);
					int first = firstIndex + startPIndex.intValue();
					int last = firstIndex + endPIndex.intValue();
					ChartDocument cellData = TableUnits.getCellContent(table.getOwner(), this.doc);
					TableElement firstElement = (TableElement) DocUtil.getElement(cellData, first, 0);
					TableElement lastElement = (TableElement) DocUtil.getElement(cellData, last, 0);
					int j = first;
					if (startRow != null) {
						this.processTablePr(partPage, firstElement, startRow.intValue(), -1);
						++j;
					}

					if (endRow != null) {
						--last;
					}

					for (; j <= last; ++j) {
						this.processParagraphPr(partPage, cellData.getParagraphData(j), cellData.getParagraphSize(j),
								false);
					}

					if (endRow != null) {
						this.processTablePr(partPage, lastElement, -1, endRow.intValue());
					}

					return partPage;
				} else {
					return partPage;
				}
			} else {
				int j = startPIndex;
				if (startRow != null) {
					this.processTablePr(partPage, startPara, startRow.intValue(), -1);
					++j;
				}

				if (endRow != null) {
					--endIndex;
				}

				for (; j <= endIndex; ++j) {
					Object[] paraData = docData.getParagraphData(j + areaStart);
					int paraSize = docData.getParagraphSize(j + areaStart);
					this.processParagraphPr(partPage, paraData, paraSize, false);
				}

				if (endRow != null) {
					this.processTablePr(partPage, endPara, -1, endRow.intValue());
				}

				return partPage;
			}
		}
	}

	public synchronized void viewZoom(HashMap request, String session) throws RemoteException {
		Integer zoom = (Integer) request.get("zoom");
		ZoomInfo info = new ZoomInfo();
		if (zoom == 1) {
			info.setZoomType((byte) 1);
		} else if (zoom == 2) {
			info.setZoomType((byte) 2);
		} else if (zoom == 3) {
			info.setZoomType((byte) 3);
		} else {
			info.setPercent((short) ((Integer) request.get("percent")).intValue());
		}

		StyleAttrs att = new StyleAttrs();
		this.asm.putZoom(att, info);
		ChartDocument docData = this.doc.getMainSheet();
		docData.setBatchMode(true);

		try {
			this.doc.applyAttributes(att);
		} finally {
			docData.setBatchMode(false);
		}

	}

	public synchronized Object pageSetup(HashMap request, String session) throws RemoteException {
		HashMap message = this.handler.handleMessage(request, 1003, session);
		HashMap start = (HashMap) message.get("start");
		Object end = message.get("end");
		HashMap pageView = (HashMap) message.get("pageView");
		Integer startPIndex = (Integer) start.get("paraIndex");
		Integer endPIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;
		Integer startOffset = (Integer) start.get("offset");
		Integer endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;
		long st = (long) startOffset;
		long ed = (long) endOffset;
		Integer areaType = (Integer) message.get("areaType");
		Integer pageIndex = (Integer) start.get("pageIndex");
		this.relayouter.getOldParagraphView(st);
		long[] range = new long[2];
		range[0] = st;
		range[1] = ed;
		long start1 = range[0];
		long end1 = range[1] == -1L ? start1 : range[1];
		this.beginEdit(this.word);
		WpUndoEdit wpUndoEdit = new WpUndoEdit(6, session, st, ed);
		wpUndoEdit.setCs((Changeset) message.get("changeset"));
		wpUndoEdit.getData().put("pageIndex", pageIndex);
		wpUndoEdit.getData().put("areaType", areaType);
		this.word.prepareEdit();
		Integer name = (Integer) message.get("name");
		int startSection = this.doc.getSectionIndex(start1);
		int endSection = this.doc.getSectionIndex(end1);

		if (name == 0) {
			Integer top = (Integer) message.get("_Top");
			Integer bottom = (Integer) message.get("_Bottom");
			Integer left = (Integer) message.get("_Left");
			Integer right = (Integer) message.get("_Right");
			if (top == null || left == null) {
				return null;
			}

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] pageAtt = (short[]) this.asm.getPageAttrs(pageInfo).clone();
					if (top != null) {
						pageAtt = this.asm.setTopMargin(pageAtt, (float) top / 20.0F);
					}

					if (bottom != null) {
						pageAtt = this.asm.setBottomMargin(pageAtt, (float) bottom / 20.0F);
					}

					if (left != null) {
						pageAtt = this.asm.setLeftMargin(pageAtt, (float) left / 20.0F);
					}

					if (right != null) {
						pageAtt = this.asm.setRightMargin(pageAtt, (float) right / 20.0F);
					}

					StyleAttrs attrs = new StyleAttrs();
					this.asm.putPageAttrs(attrs, pageAtt);
					this.doc.setAttributes(pageInfo.getStartOffset(this.doc), 1L, attrs);
				}
			}
		} else if (name == 1) {
			Integer value = (Integer) message.get("value");
			if (value == null) {
				return null;
			}

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] pageAtt = (short[]) this.asm.getPageAttrs(pageInfo).clone();
					short[] sizeAtt = (short[]) this.asm.getPageSizeAttrs(pageInfo).clone();
					float height = this.asm.getPageHeight(sizeAtt);
					float width = this.asm.getPageWidth(sizeAtt);
					boolean selected = value == 2;
					this.mainControl.getActionManager().setActionState(9, 13, selected);
					this.mainControl.getActionManager().setActionEnabled(844, !selected);
					pageAtt = this.asm.setOrientation(pageAtt, value == 1 ? 1 : 0);
					sizeAtt = this.asm.setPageWidth(sizeAtt, height);
					sizeAtt = this.asm.setPageHeight(sizeAtt, width);
					StyleAttrs attrs = new StyleAttrs();
					this.asm.putPageAttrs(attrs, pageAtt);
					this.asm.putPageSizeAttrs(attrs, sizeAtt);
					this.doc.setAttributes(pageInfo.getStartOffset(this.doc), 1L, attrs);
				}
			}
		} else if (name == 2) {
			Integer w = (Integer) message.get("w");
			Integer h = (Integer) message.get("h");
			// -2: not yet known, -1: sections differ in orientation
			int orientation = -2;

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] pageAtt = this.asm.getPageAttrs(pageInfo);
					int current = this.asm.getOrientation(pageAtt);
					if (orientation == -2) {
						orientation = current;
					} else if (current != orientation) {
						orientation = -1;
						break;
					}
				}
			}

			for (int i = startSection; i <= endSection; ++i) {
				PageInfo pageInfo = this.doc.getSectionPage(start1, i);
				if (pageInfo != null) {
					short[] sizeAtt = (short[]) this.asm.getPageSizeAttrs(pageInfo).clone();
					StyleAttrs attrs = new StyleAttrs();
					short[] pageAtt = this.asm.getPageAttrs(pageInfo);
					int pageOrientation = 0;
					if (orientation == -1) {
						short[] resetAtt = (short[]) pageAtt.clone();
						this.asm.setOrientation(resetAtt, 0);
						this.asm.putPageAttrs(attrs, resetAtt);
					} else {
						pageOrientation = this.asm.getOrientation(pageAtt);
					}

					float width;
					float height;
					if (pageOrientation != 0) {
						width = (float) w / 20.0F;
						height = (float) h / 20.0F;
					} else {
						height = (float) w / 20.0F;
						width = (float) h / 20.0F;
					}

					sizeAtt = this.asm.setPageWidth(sizeAtt, width);
					sizeAtt = this.asm.setPageHeight(sizeAtt, height);
					this.asm.putPageSizeAttrs(attrs, sizeAtt);
					this.doc.setAttributes(pageInfo.getStartOffset(this.doc), 1L, attrs);
				}
			}
		}

		String undoName = "\u9875\u9762\u8bbe\u7f6e";
		this.word.getEventSupport().fireEvent(this.word, 15);
		DocumentPane pane = SelectionType.getPane(this.word);
		if (pane != null) {
			pane.getLayout().layoutContainer(pane);
		}

		UndoableAction action = this.word.getUndoSupport().getCurrentAction();
		this.getUndoManager(this.word).addEdit(wpUndoEdit, action, undoName, this.mainControl, session)
				.fireUndoActionName(null, undoName, 0L, false).updateUndo(this.mainControl);
		pageView.put("areaType", areaType);
		Object relayoutView = this.relayouter.getRelayoutView(true, false, null, st, true, pageView, session);
		HashMap result = new HashMap();
		result.put("userId", this.application.getUserInfoByOperId(session, 2));
		HashMap rangeMap = new HashMap();
		rangeMap.put("startOffset", start1 & 4294967295L);
		rangeMap.put("startParaIndex", AreaUtil.toParagraphIndex(this.doc, start1));
		rangeMap.put("endOffset", end1 & 4294967295L);
		rangeMap.put("endParaIndex", AreaUtil.toParagraphIndex(this.doc, end1));
		result.put("range", rangeMap);
		result.put("revision", this.handler.getDb().getHeadRevisionNum());
		result.put("areaType", areaType);
		String jsonMsg = _jsonUtils.pack(0, result);
		this.application.pushToGroup(jsonMsg, session);
		result.put("view", relayoutView);
		return result;
	}

	public List getOtherObjects(long offset) {
		List listObjects = new ArrayList<>();
		List found = this.resolveOtherObjects(ObjectLocator.findObjects(this.word, offset));
		if (found != null && found.size() != 0) {
			Iterator iterator = found.iterator();

			while (iterator.hasNext()) {
				SolidVO vo = (SolidVO) iterator.next();
				if (vo.getOffset() == offset) {
					listObjects.add(vo);
				}
			}

			return listObjects;
		} else {
			return listObjects;
		}
	}

	/**
	 * Handles message 1004: applies pPr, pStyle, num or another named format in one batch. It then
	 * records undo, pushes the changed range to the group, and returns it with the relayout view.
	 */
	public synchronized Object formatPara(HashMap attr, String operId) throws RemoteException {
		clearRedo(operId);

		HashMap data = (HashMap) handler.handleMessage(attr, 1004, operId);
		HashMap start = (HashMap) data.get("start");
		Object end = data.get("end");
		HashMap pageView = (HashMap) data.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;// 仪文本没有end，因此需要进行空判断
		long startOffset = (Integer) start.get("offset");
		long endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;
		Integer areaTypeNew = (Integer) data.get("areaType");
		Integer pageIndex = (Integer) start.get("pageIndex");
		Integer key = (Integer) data.get("key");
		SolidVO view = getOldSolidVO(key);
		// area的重新赋值
		int areaType = areaTypeNew;
		// An area type of 0 with a key is switched to area 3 and the whole region is selected.
		// This must run before changeToHFOffset, which reads the replaced areaType and offsets.
		boolean isChangeToHF = areaTypeNew == 0 && key != null;
		if (isChangeToHF) {
			data.put("pageIndex", pageIndex);
			data.put("areaType", 3);
			HashMap region = (HashMap) chooseAll(data, operId);
			startOffset = (Long) region.get("startOffset");
			endOffset = (Long) region.get("endOffset");
			areaType = 3;
		}
		Map hf = changeToHFOffset(areaType, pageIndex, startOffset, endOffset, key);
		long startHFOffset = (Long) hf.get("startOffset");
		long endHFOffset = (Long) hf.get("endOffset");
		ParagraphView old = relayouter.getOldParagraphView(startHFOffset);
		boolean flag = false;
		SNObject startFt = RangeChecker.findContainer(startHFOffset, doc);
		SNObject endFt = RangeChecker.findContainer(endHFOffset, doc);
		Integer row = (Integer) data.get("row");
		Integer col = (Integer) data.get("col");
		Integer endRow = (Integer) data.get("endRow");
		Integer endCol = (Integer) data.get("endCol");
		Integer selectType = (Integer) data.get("selectType");

		// offsets[0]为选区段数，从offsets[2]起依次为各段的起止偏移
		long[] temp = null;
		long[] offsets = null;
		if (row != null && col != null && endRow != null && endCol != null && startFt != null && endFt != null
				&& startFt == endFt //是否为单元格交互
				&& selectType != null && selectType == 1) {// 如果上面4个有一个为空 ，都表示当前没有选中单元格,如果selectType不等于1，则说明为空
			temp = WPUtils.getSelectOffsetByFt(doc, data, selectType == 1);
			// In a single-cell selection with no end, the range is widened to one position. For
			// example, {40, -1} becomes {40, 41}.
			if (selectType == 1 && temp[1] == -1)
				temp[1] = temp[0] + 1;
			flag = true;
			int size = temp.length / 2;
			offsets = new long[temp.length + 2];
			offsets[0] = size;
			System.arraycopy(temp, 0, offsets, 2, temp.length);
		}
		if (!flag) {
			temp = new long[] { startHFOffset, endHFOffset };
			int size = temp.length / 2;
			offsets = new long[temp.length + 2];
			offsets[0] = size;
			System.arraycopy(temp, 0, offsets, 2, temp.length);
		}

		//修改格式
		Object value = data.get("value");
		String name = (String) data.get("name");
		Object value2 = data.get("value2");
		Object result = data.get("result");
		beginEdit(word);
		WpUndoEdit edit = new WpUndoEdit(4, operId, startHFOffset, endHFOffset);
		edit.setCs((Changeset) data.get("changeset"));
		if (selectType != null) {
			edit.getData().put("selectType", selectType);
		}
		word.prepareEdit();
		Object pages = null;
		word.beginBatch();

		String oper = null;
		if (name.equals("pPr")) {
			// An end of -1 means a collapsed selection, so the end is set equal to the start.
			if (!flag && offsets[3] == -1)
				offsets[3] = offsets[2];
			if (value == null)
				application.writeLog("formatPara 参数错误！  段落属性不能为空");
			oper = WPUtils.changeParaFormat(word, offsets, (HashMap) value);
		} else if (name.equals("pStyle")) {
			oper = "应用样式";
			if (flag) {
				temp = new long[] { startHFOffset, endHFOffset };
			}

			// 只选中一个对象时，选区收拢到对象所在位置
			List si = getOtherObjects(startHFOffset);
			// A one-position selection whose first object has layout type 6 is collapsed to its
			// start before the style is applied.
			if (si != null && si.size() != 0 && endHFOffset - startHFOffset == 1
					&& ((SolidVO) si.get(0)).getLayoutType() == 6) {
				temp[1] = startHFOffset;
				temp[0] = startHFOffset;
			}

			ParagraphSettings settings = (ParagraphSettings) doc.getParagraphSettings();
			int styleIndex = (Integer) value;
			// Only the first pair is written, from offsets[2]. In cell mode temp was replaced
			// above by the single outer pair.
			System.arraycopy(temp, 0, offsets, 2, temp.length);
			if (offsets[3] == -1) {
				offsets[3] = offsets[2];
			}

			StyleAttrs a_set = new StyleAttrs();
			settings.setStyle(a_set, styleIndex);
			short[] aSet = new short[3];
			aSet[0] = -9;
			StyleAttrs mod = new StyleAttrs(aSet);

			PageInfo pageInfo = doc.getPageInfo(startHFOffset);
			PageInfo pageEndInfo = doc.getPageInfo(endHFOffset);
			long pageStart = pageInfo.getStartOffset(doc);
			long pageEnd = pageInfo.getEndOffset(doc);
			long ePageStart = pageEndInfo.getStartOffset(doc);
			long pageEEnd = pageEndInfo.getEndOffset(doc);

			// A collapsed selection styles the whole paragraph. mod is applied before a_set, then
			// layoutall is cleared when the range is a whole paragraph.
			if (offsets[2] == offsets[3]) {
				settings.setLevel(a_set, 0);
				doc.setParagraphAttrs(pageStart, pageEnd - pageStart, mod);
				doc.setParagraphAttrs(pageStart, pageEnd - pageStart, a_set);
				if (ParagraphBounds.isWholeParagraph(doc, pageEnd, pageStart)) {
					StyleAttrs layoutall = new StyleAttrs();
					settings.setLayoutAll(layoutall, false);
					doc.setParagraphAttrs(pageStart, pageEnd - pageStart, layoutall);
				}
			} else {
				// The selection starts at the paragraph start and ends at the paragraph end or one
				// before it. Both text and paragraph attributes are set, each in a_set/mod order.
				if (startHFOffset == pageStart && (endHFOffset == pageEEnd || endHFOffset == pageEEnd - 1
						|| endHFOffset == pageEnd || endHFOffset == pageEnd - 1)) {
					doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
					doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
					doc.setParagraphAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
					doc.setParagraphAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
				} else {
					// A selection that spans paragraphs and does not cover them exactly gets a_set
					// on the text and on every paragraph from pageStart to pageEEnd.
					if (pageInfo != pageEndInfo && (startHFOffset != pageStart || endHFOffset != pageEEnd)
							&& endHFOffset != ePageStart && endHFOffset - startHFOffset > 1) {
						doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
						doc.setParagraphAttrs(pageStart, pageEEnd - pageStart, a_set);
					} else {
						boolean flag1 = true;
						StyleAttrs layoutall = (StyleAttrs) word.getParagraphAttrs(pageStart);
						int pstyle = settings.getStyle(a_set);
						int allPstyle = settings.getStyle(layoutall);
						// If the paragraph already has the requested style, text and paragraph
						// attributes are both set. Otherwise only text attributes change, over the
						// caret selection.
						if (pstyle == allPstyle) {
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
							doc.setParagraphAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
							flag1 = false;
						}
						if (flag1) {
							word.getCaret().setDot(startHFOffset);
							word.getCaret().moveDot(endHFOffset);
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, mod);
							// Style index 0 first gets style 1 applied to the text before a_set.
							if (styleIndex == 0) {
								StyleAttrs systemset = new StyleAttrs();
								settings.setStyle(systemset, 1);
								doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, systemset);
							}
							doc.setTextAttrs(startHFOffset, endHFOffset - startHFOffset, a_set);
						}
					}
				}
			}
		} else if (name.equals("num")) {
			oper = "项目符号和编号";
			Object empty = data.get("notSelect");
			boolean notSelect = empty == null ? false : (Boolean) empty;
			if (!flag && offsets[3] == -1)
				offsets[3] = offsets[2];
			int styleIndex = (Integer) value;
			int listLevel = value2 == null ? 0 : (Integer) value2;
			NumberingHandler listFormatter = (NumberingHandler) doc.getHandler(6);
			// Style indexes 4 and 3 apply automatic list formatting. Index 3 falls back to
			// ShapeHelper when the list index is negative, and returns null if that fails.
			if (styleIndex == 4) {
				listFormatter.applyList(offsets, true);
				oper = "自动套用格式";
			} else if (styleIndex == 3) {
				PageInfo pageInfo = doc.getPageInfo(offsets[2]);
				int direction = asm.getListIndex(pageInfo);
				long pOffset = AreaUtil.getAreaOffset(offsets[2]);
				if (direction >= 0) {
					listFormatter.applyList(offsets, true);
					oper = "自动套用格式";
				} else {
					boolean flag1 = ShapeHelper.applyIfValid(word, offsets[2], pOffset, false);
					if (!flag1)
						return null;
					oper = "自动套用格式";
				}
			} else {
				// List level 1 resets the chosen kind (0 bullets, 1 numbering, else outline) and
				// then applies it. Higher levels go through NumberingDialog, and level 0 goes
				// through WPUtils.
				if (listLevel == 1) {
					if (styleIndex == 0)
						listFormatter.setBullets(null);
					else if (styleIndex == 1)
						listFormatter.setNumbering(null);
					else
						listFormatter.setOutline(null);
					listFormatter.applyList(offsets, true);
				} else if (listLevel > 1) {
					NumberingDialog.applyLevel(mainControl, word, offsets, styleIndex, listLevel, notSelect);
				} else {
					WPUtils.applyList(mainControl, word, offsets, styleIndex, listLevel);
				}
			}
		} else {
			if (!flag && offsets[3] == -1)
				offsets[3] = offsets[2];
			oper = WPUtils.changeParaFormat(word, offsets,
					name, value, value2);
		}

		word.endBatch();
		UndoEntry since = word.getUndoHistory().getCurrentEntry();
		// When there is no current undo entry, the last entry in the history is used as the anchor
		// for the new edit.
		if (since == null) {
			int count = word.getUndoHistory().getEntryCount();
			since = word.getUndoHistory().getEntry(count - 1);
		}

		getUndoManager(word).addEdit(edit, since, oper, mainControl, operId)
				.fireUndoActionName(null, oper, 0L, false).updateUndo(mainControl);

		// The original area type is recorded, not the 3 set for the header/footer switch.
		edit.getData().put("areaType", areaTypeNew);
		edit.getData().put("pageIndex", pageIndex);

		Object relayoutSolid = null;
		// Offsets at or above this bound with a key present take the solid-object relayout path.
		// All other offsets relayout the old paragraph view, and only when the message carried a
		// "result".
		if (key != null && startHFOffset >= 0x5000000000000000L) {
			edit.getData().put("key", (Integer) data.get("key"));
			relayoutSolid = relayouter.getRelayoutSolid(pageIndex, view, operId);
		} else {
			relayoutSolid = result != null
					? relayouter.getRelayoutView(false, false, old, startHFOffset, true, pageView, operId)
					: null;
		}
		HashMap range = new HashMap();
		// A collapsed selection reports its range up to the end of the paragraph.
		if (endHFOffset == startHFOffset) {
			endHFOffset = doc.getPageInfo(startHFOffset).getEndOffset(doc);
		}

		// Only the low 32 bits are sent to clients. For example, 0x5000000000000012L & 0xffffffffL
		// gives 0x12, which is 18.
		range.put("endOffset", (long) ((endHFOffset) & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, endHFOffset));
		range.put("userId", application.getUserInfoByOperId(operId, 2));

		HashMap range2 = new HashMap();

		range2.put("startOffset", (long) ((startHFOffset) & 0xffffffffL));
		range2.put("startParaIndex", AreaUtil.getParaIndex(doc, startHFOffset));
		range2.put("endOffset", (long) ((endHFOffset) & 0xffffffffL));
		range2.put("endParaIndex", AreaUtil.getParaIndex(doc, endHFOffset));

		range.put("range", range2);
		range.put("revision", handler.getDb().getHeadRevisionNum());
		range.put("areaType", areaTypeNew);
		range.put("pageIndex", pageIndex);
		// The message is packed before "view" is added, so the group never receives the relayout
		// content. Only the caller gets it in the return value.
		String message = _jsonUtils.pack(0, range);
		application.pushToGroup(message, operId);

		range.put("view", relayoutSolid);
		return range;
	}

	/**
	 * Handles message 1028. Name 3 returns caret information, 0 inserts a table of contents, and
	 * any other value updates the one under the selection.
	 */
	public synchronized Object directionInfo(HashMap attr, String operId) throws RemoteException {
		clearRedo(operId);
		HashMap data = (HashMap) handler.handleMessage(attr, 1028, operId);
		HashMap start = (HashMap) data.get("start");
		Object end = data.get("end");
		HashMap pageView = (HashMap) data.get("pageView");
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = end != null ? (Integer) ((HashMap) end).get("paraIndex") : null;// 仪文本没有end，因此需要进行空判断
		Integer pageIndex = (Integer) start.get("pageIndex");
		int startOffset = (Integer) start.get("offset");
		Integer areaType = (Integer) data.get("areaType");
		int endOffset = end != null ? (Integer) ((HashMap) end).get("offset") : startOffset;

		ParagraphView old = relayouter.getOldParagraphView(startOffset);
		Integer num = (Integer) data.get("name");

		long[] off = new long[] { startOffset, endOffset };
		int size = off.length / 2;
		long[] temp = off;
		off = new long[temp.length + 2];
		off[0] = size;
		System.arraycopy(temp, 0, off, 2, temp.length);

		if (off[3] == -1 || off[2] == off[3]) {
			off[3] = off[2];
			word.getCaret().setDot(off[2]);
		}

		if (num == 3) {
			// Caret information is returned only for a collapsed selection that is not inside a
			// field.
			if (off[2] != off[3] || ((FieldLocator) doc.getHandler(5)).findField(off[3]) != -1)
				return null;

			int beginOffset = (int) word.getSelectionEnd();
			int endOffsetTmp = (int) word.getSelectionEnd();
			long parent = 0;
			int columnIndex = -1;// 如果说这里这个columnIndex如果一直微-1的话，后边返回数据就不会包括这个key（单元格的key值，也就是当前属于表格中那一个单元格）
			IShapeMediator edit = word.getShapeMediator();
			if (edit != null) {
				ISolidObject[] shapes = emo.commonkit.SolidObjects.normalize(edit.getSelectedObjectsAndComment(2));
				if (shapes != null) {
					ShapeObject selectedShape = (ShapeObject) shapes[0];
					SolidContentInterface content = selectedShape.getDataByPointer();
					if (content instanceof TableShapeData) {
						parent = ((TableShapeData) content).getStartOffset();
						// The cell key is the column number plus one. The table start offset is
						// added only to find the paragraph index, and the reported startOffset
						// excludes it.
						columnIndex = selectedShape.getColumnNumber() + 1;
					}
				}
			}
			if (beginOffset == endOffsetTmp) {
				HashMap range = new HashMap();

				int paraIndex = AreaUtil.getParaIndex(doc, beginOffset + parent);
				range.put("startOffset", beginOffset);
				range.put("paraIndex", paraIndex);
				if (columnIndex != -1) {
					range.put("key", columnIndex);
				}
				HashMap result = new HashMap();
				result.put("range", range);
				return result;
			}
			return null;
		}
		List objList = new ArrayList();
		if (num == 0) {// 如果是插入目录
			model = new HashMap();
			model.put(0, "");
			// Key 1 holds the field instruction passed to insertToc.
			model.put(1, " TOC \\o \"1-5\" \\h \\l \"1\" \\u ");

			beginEdit(word);
			WpUndoEdit edit = new WpUndoEdit(6, operId, (long) startOffset, (long) endOffset);
			edit.setCs((Changeset) data.get("changeset"));
			edit.getData().put("pageIndex", pageIndex);
			edit.getData().put("areaType", areaType);
			word.prepareEdit();
			word.beginBatch();

			String oper = null;
			oper = "插入目录";
			setWebFrame();
			FieldRange objects = ((TocManager) doc.getHandler(14)).insertToc(off[2], off[3], (String) model.get(1));
			EditorUtil.refreshView(word);
			word.endBatch();
			UndoEntry since = word.getUndoHistory().getCurrentEntry();
			getUndoManager(word).addEdit(edit, since, oper, mainControl, operId)
					.fireUndoActionName(null, oper, 0, false).updateUndo(mainControl);
			getFieldParas(objects, num);
			// At most 256 paragraph entries are returned.
			int coutLg = Math.min(256, parasTp.size() - 0);
			for (int i = 0; i < coutLg; i++) {
				objList.add(parasTp.get(i));
			}
		} else {
			if (off[2] == off[3]) {
				word.getCaret().setDot(off[2]);
			} else {
				word.getCaret().setDot(off[2]);
				// The selection ends one position before off[3].
				word.getCaret().moveDot(off[3] - 1);
			}
			beginEdit(word);
			WpUndoEdit edit = new WpUndoEdit(6, operId, (long) startOffset, (long) endOffset);
			edit.getData().put("pageIndex", pageIndex);
			edit.getData().put("areaType", areaType);
			word.prepareEdit();
			word.beginBatch();

			String oper = null;
			oper = "更新目录";
			((TocManager) word.getDocument().getHandler(14)).updateToc(word.getSelectionStart(), word.getSelectionEnd(), 2L);

			FieldRange objects = ((TocManager) doc.getHandler(14)).getTocRange(word.getSelectionStart(), word.getSelectionEnd());
			word.endBatch();
			UndoEntry since = word.getUndoHistory().getCurrentEntry();
			getUndoManager(word).addEdit(edit, since, oper, mainControl, operId)
					.fireUndoActionName(null, oper, 0, false).updateUndo(mainControl);

			TocManager tocm = ((TocManager) (doc.getHandler(14)));
			application.writeLog("toc"+tocm);
			if (objects != null) {
				getFieldParas(objects, num);
				int coutLg = Math.min(256, parasTp.size() - 0);// 取256和超链接总的段落的最小值
				for (int i = 0; i < coutLg; i++) {
					objList.add(parasTp.get(i));
				}
			}
		}
		HashMap range = new HashMap();
		Object views = relayouter.getRelayoutView(true, false, old, startOffset, true, pageView, operId);

		// The reported range is collapsed to the start offset.
		range.put("endOffset", (long) ((off[2]) & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, off[2]));
		range.put("userId", application.getUserInfoByOperId(operId, 2));

		HashMap range2 = new HashMap();

		range2.put("startOffset", (long) ((startOffset) & 0xffffffffL));
		range2.put("startParaIndex", AreaUtil.getParaIndex(doc, startOffset));
		range2.put("endOffset", (long) ((startOffset) & 0xffffffffL));
		range2.put("endParaIndex", AreaUtil.getParaIndex(doc, startOffset));

		range.put("range", range2);
		range.put("revision", handler.getDb().getHeadRevisionNum());
		range.put("areaType", areaType);
		String message = _jsonUtils.pack(0, range);
		application.pushToGroup(message, operId);

		// "view" is added after the push, so only the caller receives it.
		range.put("view", views);// 页面的重绘的内容

		return range;
	}

	/**
	 * Runs only when a workbook or presentation is open. Once frame is set, later calls return at
	 * once.
	 */
	public void setWebFrame() throws RemoteException {
		if ((application.getWebWorkBook() instanceof WebWorkBook) || (application.getWebPresentation() instanceof WebPresentation)) {
			if (frame != null) {
				return;
			}
			FocusPanel[] frames = mainControl.getFrameManager().frames;
			for (int i = 0; i < frames.length; i++) {
				frame = frames[i];
				if (frame != null && frame.frameType == 1) {
					frame.setActive(true);
					return;
				}
			}
		}
	}
	/**
	 * Fills parasTp with the paragraphs between the field's start and end lines. The previous list
	 * is replaced on each call.
	 */
	public void getFieldParas(FieldRange objPos, int num) {

		initFieldInfo();

		enterNewArea(0);
		initAreaFieldInfo(0L, 0x1000000000000000L);

		long start = objPos.getStart(doc);
		long end = objPos.getEnd(doc);
		parasTp = new ArrayList();

		int num1 = doc.getSectionCount();
		for (int i = 0; i < num1; i++) {
			SectionProps format = doc.getSectionAt(i);
			int startLine = TextLocator.lineIndex(doc, start);
			int endLine = TextLocator.lineIndex(doc, end);
			ChartDocument model = format.getTextModel();

			int tocPageNum = 0;
			// For num 1 the last line is included as well. fieldBlock is set only when there are
			// more than 9 field positions.
			if (num == 1) {
				endLine = endLine + 1;
				if (fieldPos.size() > 9) {
					fieldBlock = fieldPos.indexOf(start);
				}
			}
			for (int j = startLine; j <= endLine; j++) {
				// A failing paragraph is reported and skipped, so the remaining lines are still
				// processed.
				try {
					processParagraph(parasTp, model.getParagraphData(j),
							model.getParagraphType(j), tocPageNum);
				} catch (Exception e) {
					EditorDialog.showException(e);
				}
			}
		}
	}

	@Override
	public synchronized Object formatRun(HashMap m, String userId) throws RemoteException {
		clearRedo(userId);

		HashMap data = handler.handleMessage(m, 1005, userId);
		HashMap start = (HashMap) data.get("start");
		Object end0 = data.get("end");
		HashMap pageview = (HashMap) data.get("pageView");

		Integer sParaIndex = (Integer) start.get("paraIndex");
		Integer eParaIndex = end0 != null ? (Integer) ((HashMap) end0).get("paraIndex") : null;

		Integer sOffset = (Integer) start.get("offset");
		Integer eOffset = end0 != null ? (Integer) ((HashMap) end0).get("offset") : sOffset;

		long offset = sOffset;
		long offset1 = eOffset;
		Integer type = (Integer) data.get("areaType");
		Integer sPageIndex = (Integer) start.get("pageIndex");

		Integer selectType = (Integer) data.get("selectType");

		// Offsets are remapped by area type, page and key. Every step after this works on the
		// remapped values.
		HashMap<String, Object> offs = changeToHFOffset(type, sPageIndex, offset, offset1,
				(Integer) data.get("key"));

		offset = (long) offs.get("startOffset");
		offset1 = (long) offs.get("endOffset");

		// Old view and solid are captured before the edit begins, so relayout starts from the
		// pre-edit state.
		relayouter.getOldParagraphView(offset);
		Integer key = (Integer) data.get("key");
		SolidVO solid = getOldSolidVO(key);

		long[] runOffsets = new long[] { offset, offset1 };
		String formatName = (String) data.get("name");
		Object formatValue = data.get("value");
		application
				.writeLog(
						"格式化文本[" + sParaIndex + "," + offset + "]~[" + eParaIndex + "],name:" + formatName + ",value:" + formatValue);

		ParagraphView paraView = LayoutUtil.getParagraphView(word, sOffset, false);
		if (runOffsets == null) {
			return null;
		}

		beginEdit(word);

		WpUndoEdit edt = new WpUndoEdit(5, userId, offset, offset1);
		edt.setCs((Changeset) data.get("changeset"));
		if (selectType != null) {
			edt.getData().put("selectType", selectType);
		}

		word.prepareEdit();
		word.beginUpdate();

		int offsets = runOffsets.length / 2;
		String name = null;
		for (int j = 0; j < offsets; j++) {
			long rstart = runOffsets[2 * j];
			long rend = runOffsets[2 * j + 1];
			if (rend == -1) {
				rend = rstart;
			}
			boolean paragraphAttr = false;
			// A collapsed selection with no format name or value is widened to the whole paragraph
			// that holds the offset.
			if (offset == offset1 && formatValue == null && formatName == null) {
				rstart = doc.getParagraphAt(offset).getStartOffset(doc);
				rend = doc.getParagraphAt(offset).getEndOffset(doc);
			}

			if (eParaIndex != null) {
				ParagraphCursor s = doc.getParagraphAt(rstart);
				ParagraphCursor e = doc.getParagraphAt(rend);
				s.getStartOffset(doc);
				long ee = s.getEndOffset(doc);

				// Paragraph attributes apply when the range crosses paragraphs or ends at, or one
				// before, the paragraph's end offset.
				if (e != s || rend == ee || rend + 1 == ee) {
					paragraphAttr = true;
				}
				List others = getOtherObjects(offset);
				if (others != null && others.size() != 0) {
					// A one-character selection over an object whose layout type is 6 is collapsed
					// to an empty range at its start.
					if (offset1 - offset == 1) {
						SolidVO vo = (SolidVO) others.get(0);
						if (vo.getLayoutType() == 6) {
							rend = offset;
							rstart = offset;
						}
					}
				}
			}

			name = WPUtils.changeRunFormat(word, rstart, rend - rstart, formatName, formatValue,
					paragraphAttr);

		}
		word.endUpdate();

		// Read after endUpdate, so the entry holds this whole formatting change.
		UndoEntry entry = word.getUndoList().getLastEdit();
		getUndoManager(word)
				.addEdit(edt, entry, name, mainControl, userId)
				.fireUndoActionName(null, name, 0, false).updateUndo(this.mainControl);
		edt.getData().put("areaType", type);
		edt.getData().put("pageIndex", sPageIndex);

		Object view;
		// Offsets at or above this value, when a key is given, are relaid out as a solid with its
		// key kept in the undo data; all other edits relay out the paragraph view.
		if (key != null && offset >= 5764607523034234880L) {
			edt.getData().put("key", (Integer) data.get("key"));
			view = relayouter.getRelayoutSolid(sPageIndex, solid, userId);
		} else {
			boolean render = false;
			boolean isCombinePara = false;
			view = relayouter.getRelayoutView(render, isCombinePara, paraView, sOffset, false,
					pageview, userId);
		}

		TableModelCell cell = TableUnits.getCell(offset, doc);
		ParagraphCursor pi = doc.getParagraphAt(offset1);
		// Inside a table cell the end is taken from the selection. At a paragraph's end offset it
		// steps back one, so the reported end stays inside that paragraph.
		long ended = offset1;
		if (cell != null) {
			ended = word.getSelection().getEndPosition();
		} else if (pi.getEndOffset(doc) == offset1) {
			ended = offset1 - 1;
		}
		HashMap returnData = new HashMap();
		// Only the low 32 bits of an offset are reported; an offset of 0x1_0000_0005 goes out as
		// 5.
		returnData.put("endOffset", (ended & 0xffffffffL));
		returnData.put("endParaIndex", AreaUtil.getParaIndex(doc, ended));
		returnData.put("userId", application.getUserInfoByOperId(userId, 2));
		HashMap range = new HashMap();
		range.put("startOffset", (offset & 0xffffffffL));
		range.put("startParaIndex", AreaUtil.getParaIndex(doc, offset));
		range.put("endOffset", (ended & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, ended));

		returnData.put("range", range);
		returnData.put("revision", handler.getDb().getHeadRevisionNum());
		returnData.put("areaType", type);
		returnData.put("pageIndex", start.get("pageIndex"));

		// The group message is packed before "view" is added, so other users get the range and
		// revision but never the relayout view; only the caller receives it.
		String msg = _jsonUtils.pack(0, returnData);

		application.pushToGroup(msg, userId);

		returnData.put("view", view);

		return returnData;
	}

	@Override
	public synchronized Object findString(HashMap m, String userId) throws RemoteException {
		FindReplacer find = new FindReplacer(this.mainControl, null);

		String text = (String) m.get("text");
		Integer type = (Integer) m.get("value");
		// Empty or missing text, or no mode, returns null rather than an empty list.
		if (text == null || type == null || text.equals("")) {
			return null;
		}
		// map the search mode to find option flags; other values are used as flags directly
		int word = type;
		switch (type) {
		case 1:
			word = 42074144;
			break;
		case 2:
			word = 42074145;
			break;
		case 3:
			word = 42074148;
			break;
		case 4:
			word = 42074149;
			break;
		default:
			break;
		}

		Vector v = find.findAll(word, text, null, null, true);
		if (v == null || v.size() == 0) {
			return null;
		} else {
			List searchResult = new ArrayList();
			// Results come as start/end pairs, hence the step of two.
			for (int i = 0; i < v.size(); i = i + 2) {
				long start = (long) v.get(i);
				long end = (long) v.get(i + 1);

				PageItem item = (PageItem) LayoutUtil.getPageView(this.word, start);
				TextRange range = doc.getTextRange(start, end - start);
				Map attrs = new HashMap();
				attrs.put("chars", range.getChars());
				attrs.put("offset", range.offset);
				attrs.put("count", range.count);
				attrs.put("end", range.getEndIndex());
				attrs.put("docStartOffset", range.docStart);
				attrs.put("docEndOffset", range.docEnd);
				attrs.put("docEndOffset", range.docEnd);
				Map search = new HashMap();
				search.put("attrs", attrs);
				search.put("pageIndex", item.getPageIndex());
				searchResult.add(search);

			}

			return searchResult;

		}

	}

	@Override
	public synchronized Object documentStructure(HashMap m, String userId) throws RemoteException {
		List aList = new ArrayList();
		int num = doc.getParagraphCount(0);
		ParagraphSettings pe = (ParagraphSettings) doc.getAttributeHandler();

		for (int i = 0; i < num; i++) {
			ParagraphCursor cursor = doc.getParagraph(0, i);
			DocAttrs attrs = cursor.getAttributes();

			int level = pe.getOutlineLevel(attrs);
			// Only outline levels 1 to 9 on paragraphs whose list level is Integer.MIN_VALUE are
			// listed.
			if (level > 0 && level < 10 && (pe.getListLevel(attrs) == Integer.MIN_VALUE)) {
				Map m1 = new HashMap();
				long pos = ((TextParagraph) cursor).getStart();
				((TextParagraph) cursor).getEnd();
				ParaVO vo = resolvePara(LayoutUtil.getParagraphView(this.word, pos, false));
				String text = "";
				if (vo != null) {
					List lines = vo.getLines();
					if (lines != null && lines.size() != 0) {
						for (LineVO line : (List<LineVO>) lines) {

							List leafs = line.getLeafs();
							if (leafs != null && leafs.size() != 0) {
								for (LeafVO leaf : (List<LeafVO>) leafs) {
									text += leaf.getText();
								}
							}
						}
					}
				}

				// The "text" key is left out when the paragraph's leaves give no text.
				if (!text.equals("")) {
					m1.put("text", text);
				}

				m1.put("startOffset", ((TextParagraph) cursor).getStart());
				m1.put("level", level);
				aList.add(m1);
			}
		}

		return aList;
	}

	/**
	 * 替换
	 */
	public Object isreplace(HashMap m, String userId) throws RemoteException {
		HashMap data = handler.handleMessage(m, 1030, userId);
		int isall = (int) data.get("isall");

		HashMap start = (HashMap) data.get("start");
		Object end0 = data.get("end");
		HashMap pageview = (HashMap) data.get("pageView");

		Integer sParaIndex = (Integer) start.get("paraIndex");
		Integer eParaIndex = end0 != null ? (Integer) ((HashMap) end0).get("paraIndex") : null;

		Integer sOffset = (Integer) start.get("offset");
		Integer eOffset = end0 != null ? (Integer) ((HashMap) end0).get("offset") : sOffset;

		long offset = sOffset;
		long offset1 = eOffset;

		Integer areaType = (Integer) data.get("areaType");
		Integer sPageIndex = (Integer) start.get("pageIndex");

		ParagraphView ppv = relayouter.getOldParagraphView(offset);

		if (isall == 1) {

			String newText = (String) data.get("replaceText");
			String keyWord = (String) data.get("text");

			boolean ignore = (boolean) data.get("ignore");
			int matchWord = (int) data.get("fullmatch");

			beginEdit(word);
			WpUndoEdit edt = new WpUndoEdit(13, userId, offset, offset1);
			edt.setCs((Changeset) data.get("changeset"));

			word.prepareEdit();
			word.beginUpdate();

			String name = "全部替换";
			// Replace-all flags: the base value with 0x20000000 set, bit 1 following "ignore" and
			// bit 4 following "fullmatch".
			int current = value | 0x20000000;
			if (ignore) {
				current |= 1;
			} else {
				current &= ~1;
			}
			if (matchWord == 1) {
				current |= 4;
			} else {
				current &= ~4;
			}
			FindReplacer find = new FindReplacer(mainControl, null);
			// Prompts are turned off, so the replacement runs over the whole document in one call.
			find.setPrompt(false);

			WPUtils.replace(find, keyWord, newText, current);
			word.endUpdate();

			int len = word.getUndoList().getEditCount();
			UndoEntry entry = word.getUndoList().getEdit(len - 1);
			getUndoManager(word)
					.addEdit(edt, entry, name, mainControl, userId)
					.fireUndoActionName(null, name, 0, false).updateUndo(this.mainControl);
			edt.getData().put("areaType", areaType);
			edt.getData().put("pageIndex", sPageIndex);

			Object view = relayouter.getRelayoutView(true, false, ppv, offset, false, pageview,
					userId);

			HashMap returnData = new HashMap();
			returnData.put("flushWord", 1);
			returnData.put("revision", handler.getDb().getHeadRevisionNum());
			returnData.put("areaType", areaType);
			String mg = _jsonUtils.pack(0, returnData);

			application.pushToGroup(mg, userId);
			returnData.put("view", view);
			return returnData;

		}

		long[] runOffsets = new long[] { offset, offset1 };
		data.get("isSelected");
		Integer deletedBy = (Integer) data.get("deletedBy");
		String text = (String) data.get("text");

		if (runOffsets == null) {
			return null;
		}

		int num = runOffsets.length / 2;
		// Layout for deleteRanges: arr[0] is the range count, arr[1] stays 0, pairs start at index
		// 2. Offsets {10, 15} give {1, 0, 10, 15}.
		long[] arr = new long[runOffsets.length + 2];
		arr[0] = num;
		System.arraycopy(runOffsets, 0, arr, 2, runOffsets.length);
		// An end of -1 means no range end, so the end becomes the start.
		if (arr[3] == -1) {
			arr[3] = arr[2];
		}

		beginEdit(word);

		WpUndoEdit edt = new WpUndoEdit(6, userId, offset, offset1);
		edt.setCs((Changeset) data.get("changeset"));
		word.prepareEdit();
		word.beginUpdate();

		String name = null;

		short[] attr = new short[3];
		attr[0] = -9;
		new StyleAttrs(attr);
		doc.getParagraphAt(arr[2]);
		// Character attributes are read at the range end before anything is deleted, so the
		// inserted text can take them at line 437.
		StyleAttrs ss = (StyleAttrs) (word.getStyleModel().getCharAttributes(runOffsets[1]));
		// Deletion only happens for a non-empty range. Afterwards the range in arr collapses to
		// its start.
		if (runOffsets[1] != -1 && runOffsets[0] != runOffsets[1]) {
			word.getEditActions().deleteRanges(word, arr);
			arr[3] = arr[2];
		}

		String content = null;
		if (text != null) {
			content = text;
			word.insertString(runOffsets[0], text, null);
			// Positions move past the inserted text. Inserting "abc" at 10 moves them to 13.
			runOffsets[0] = runOffsets[0] + text.length();
			arr[2] = arr[2] + text.length();
			arr[3] = arr[3] + text.length();

			word.getSelection().setStartPosition(offset);
			word.getSelection().setEndPosition(offset1);

			doc.setCharAttributes(offset, offset1 - offset, ss);

		}

		if (name == null) {
			name = "替换";
		}
		word.endUpdate();

		UndoList textStorage = word.getUndoList();
		// The edit is finished before the last entry is read, so the entry includes the deletion
		// and the insertion.
		textStorage.finishEdit();
		UndoEntry entry = textStorage.getLastEdit();
		getUndoManager(word)
				.addEdit(edt, entry, name, mainControl, userId)
				.fireUndoActionName(content, name, runOffsets[0], false)
				.updateUndo(this.mainControl);

		edt.getData().put("areaType", areaType);
		edt.getData().put("pageIndex", sPageIndex);

		Object view = relayouter.getRelayoutView(false, false, ppv, offset, false, pageview, userId);

		HashMap returnData = new HashMap();
		// The end reported is the caret after the replacement text (start plus inserted length).
		// The range keeps the original start and end.
		returnData.put("endOffset", (arr[2] & 0xffffffffL));
		returnData.put("endParaIndex", AreaUtil.getParaIndex(doc, arr[2]));
		returnData.put("userId", application.getUserInfoByOperId(userId, 2));
		HashMap range = new HashMap();
		range.put("startOffset", (offset & 0xffffffffL));
		range.put("startParaIndex", AreaUtil.getParaIndex(doc, offset));
		range.put("endOffset", (offset1 & 0xffffffffL));
		range.put("endParaIndex", AreaUtil.getParaIndex(doc, offset1));

		returnData.put("range", range);
		returnData.put("revision", handler.getDb().getHeadRevisionNum());
		returnData.put("areaType", areaType);

		String mg = _jsonUtils.pack(0, returnData);

		application.pushToGroup(mg, userId);
		returnData.put("view", view);
		return returnData;

	}

	@Override
	public synchronized Object processHtmlString(HashMap params,String operId,String tempPath) throws RemoteException {
		//公共操作
		clearRedo(operId);
		HashMap part=handler.handleMessage(params, 1027, operId);
		
		HashMap start=(HashMap)part.get("start");
		Object endObj=part.get("end");
		HashMap pageView=(HashMap)part.get("pageView");
		
		Integer startParaIndex=(Integer)(start.get("paraIndex"));
		Integer endParaIndex=null;
		if(endObj!=null){
			HashMap end=(HashMap)endObj;
			endParaIndex=(Integer)end.get("paraIndex");
		}
		Integer startOffsetTemp=(Integer)(start.get("offset"));
		Integer endOffsetTemp=(endObj!=null)?(Integer)(((HashMap)endObj).get("offset")):startOffsetTemp;
		long startOffset=startOffsetTemp;
		long endOffset=endOffsetTemp;
		
		Integer areaType=(Integer)part.get("areaType");
		Integer pageIndex=(Integer)start.get("pageIndex");
		Integer key=(Integer)part.get("key");
		
		HashMap offsetObj=changeToHFOffset(areaType, pageIndex, startOffset, endOffset, key);

		startOffset=(Long)offsetObj.get("startOffset");
		endOffset=(Long)offsetObj.get("endOffset");
	
		long e=endOffset;
		
		boolean select =false;

		ParagraphView oldParaView=relayouter.getOldParagraphView(startOffset);
		
		TableModelCell cell1=TableUnits.findCell(startOffset,doc);
		TableModelCell cell2=TableUnits.findCell(endOffset,doc);
		
		Integer row=(Integer)part.get("row");
		Integer col=(Integer)part.get("col");
		Integer endRow=(Integer)part.get("endRow");
		Integer endCol=(Integer)part.get("endCol");
		Integer selectType=(Integer)(part.get("selectType"));
		
		long poss[]=null;
		if(row!= null && col != null && endRow != null && endCol != null && cell1 != null && cell2 != null )
			if(cell1 == cell2 && selectType != null && selectType.intValue() == 1)
			{
				poss=WPUtils.getSelectOffsetByFt(doc,part,(selectType!=null)?(selectType.intValue() == 1):false);
				
				if(selectType!=null && selectType.intValue() == 1) {//单元格编辑
					if (poss[1] == -1)
						poss[1] = poss[0] + 1;
				}
				
				select=true;
				
			}
		
		if(!select){
			poss = new long[2];
			poss[0] = startOffset;
			poss[1] = endOffset;
		}
		
		Object eObj = null;
		if(cell2 != null)
		{
			TableCellModel cell = cell2.getCellModel(poss[poss.length-1]-1, doc);
			eObj = cell;
		}
		
		boolean select2 = false;
		if(startOffset == endOffset && cell1 != null)
		{
			TableCellModel cell = cell1.getCellModel(startOffset, doc);
			if(cell.isEmpty())
			{
				select2 = true;
			}
		}
		
		long[] p1 = new long[poss.length + 2];
		p1[0] = poss.length / 2;
		System.arraycopy(poss, 0, p1, 2, poss.length);
		if(p1[3] == -1)
		{
			p1[3] = p1[2];
		}

		PageInfo info = doc.getPageInfo(poss[poss.length - 1] + 1);
		boolean isCell = false;
		boolean isShape = false;
		if(key !=null){
			ISolidObject shapeObj=getDocShapesObj(key);
			SolidContentInterface data=shapeObj.getDataByPointer();
			ShapeContent content=null;
			if(data instanceof ShapeContent){
				content=(ShapeContent)data;
			}
			if(content!=null){
				word.selectShape(content);
				shapeObj.setSelected(null, true);
				word.getSelection().setCaret(poss[poss.length-1] + 1);
				isShape = true;
				if(content.getEndOffset()-content.getStartOffset()==1||(startOffset==content.getStartOffset()&&endOffset==content.getEndOffset())){
					isCell = true;
				}
			}
		}else if(info.getText().equals("\n") && poss[poss.length - 1] + 1 == getWordEndOffset()){
			word.getSelection().setCaret(poss[0]);
			isCell = true;
		}else{
			word.getSelection().setCaret(poss[poss.length-1] + 1);
		}
		
		long poss3[]=new long[poss.length];
		System.arraycopy(p1, 2, poss3, 0, poss3.length);
		
		String value=(String)part.get("value");
		String htmlValue=(String)part.get("htmlText");
		beginEdit(word);
		
		///处理undo
		WpUndoEdit edit=new WpUndoEdit(12,operId,startOffset,endOffset);
		edit.setCs((Changeset)part.get("changeset"));
		if(selectType != null)
			edit.getData().put("selectType", selectType);
		
		word.beginChange();
		word.endChange();
		
		if(poss[1] != -1 && poss[0] != poss[1])
			word.getEditor().applyOffsets(word, p1);
		
		HashMap retParams = new HashMap(); 
		
		boolean isPasteSucess=false;
		if(value!=null){
			String saveDir=tempPath;
			if(!new File(saveDir).exists()){
				new File(saveDir).mkdirs();
			}
			String saveFilePath=saveDir+File.separator+"processhtml.dat";
			try {
				new File(tempPath).mkdirs();
				File file =new File(tempPath);
				file.createNewFile();
				File clipData=new File(saveFilePath);
				OutputStream os=new FileOutputStream(clipData);
				
				BufferedWriter bw=new BufferedWriter(new OutputStreamWriter(os,"utf-8"));
				bw.write(value);
				bw.close();
				os.close();
				
				mainControl.getClipboard().pasteWithHtml(true);
				
				//粘贴
				ClipTask task=ClipFactory.create(mainControl, 8, clipData, null);
				ClipOperation getInfo=(ClipOperation)task;
				getInfo.setPasteAsHtml(true);
				
				task.prepare();
				mainControl.setBusy(true);
				AppContext2.suppressRefresh = false;
				
				task.run(mainControl, 1);
				
				AppContext2.suppressRefresh = true;
			
				int gpCode=task.getResultCode();
				
				Document2 doc=task.getDocument();
				
				ClipItem keloItem = mainControl.getClipboard().createClipItem(mainControl);
				if(gpCode==17) {
					retParams.put("unNeedChoose", 1);
				}else if(gpCode==18) {
					retParams.put("unNeedChoose", 1);
				}else {
					DocumentAccess.getCurrent().pasteDocument(doc, keloItem, getInfo.getStartPos(), getInfo.getEndPos());
				}
				if (task != null) {
					task.finish();
					task.dispose();
				}
				
				keloItem.setData(ClipItem.HTML_DATAFLAVOR,htmlValue);
				keloItem.setData(ClipItem.HTML_DATAFLAVOR,file);			
				
				ClipAssistant ast = keloItem.getAssistant();
				
				if(ast instanceof ClipTableInfo){
					boolean flag = ((ClipTableInfo)ast).isPartialTable();
                    if(flag)
                    	retParams.put("unNeedChoose", 1);
                    
                    boolean isAllTblRow = ((ClipTableInfo)ast).isFullTable();
                    if(isAllTblRow) {
                    	retParams.put("isTable", 1);
                    }
				}	
                
                if(ast instanceof TableClipAssistant){
                	retParams.put("isTable", 1);
                }
				
				if(retParams.get("isTable")!=null&&((Integer)(retParams.get("isTable"))).intValue()==1){
					if(areaType!=0||(cell1!=null&&cell2!=null&&select2 == false)){
						return null;
					}
				}
				
				if(retParams.get("unNeedChoose")!=null&&((Integer)(retParams.get("unNeedChoose"))).intValue()==1&&areaType==3) {
                	return null;
				}
				
				isPasteSucess=ShapeClipboard.ClipPaste.pasteClip(word, keloItem,poss3);
				if(!isPasteSucess){
					retParams.put("unNeedChoose", 1);
				}
				
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			if(isPasteSucess){
				String label="粘贴";
				word.prepareUndo();
				UndoEntry entry=word.getUndoStack().top();
				getUndoManager(word).addEdit(edit,entry,label, mainControl,operId).fireUndoActionName(null, label,0,false).updateUndo(mainControl);				
			}
		  }
		
		long offsetEnd = endOffset;
		
		if(isCell && !isShape) {
			offsetEnd=getWordEndOffset()-1;
		}else if(isCell) {
			ISolidObject shapeObj=getDocShapesObj(key);
			SolidContentInterface data=shapeObj.getDataByPointer();
			ShapeContent content=null;
			if(data instanceof ShapeContent){
				content=(ShapeContent)data;
			}
			if(content!=null){
				offsetEnd = content.getEndOffset()-1;
			}

		}else if(cell2!=null){
			TableCellModel cell = (TableCellModel)eObj;
			offsetEnd = cell.getEnd();
		}
		else {
			offsetEnd=word.getSelection().getCaretOffset();
		}
		
		retParams.put("endOffset", offsetEnd&0xffffffffL);
		retParams.put("endParaIndex", AreaUtil.getParaIndex(doc, offsetEnd));
		retParams.put("key", key);
		retParams.put("userId",application.getUserInfoByOperId(operId, 2));

		HashMap range=new HashMap();
		range.put("startOffset", startOffset&0xffffffffL);
		range.put("startParaIndex", AreaUtil.getParaIndex(doc, startOffset));
		range.put("endOffset", e&0xffffffffL);
		range.put("endParaIndex", AreaUtil.getParaIndex(doc,e));
		retParams.put("range", range);
		
		edit.getData().put("areaType", areaType);
		edit.getData().put("pageIndex", pageIndex);		
		if(key != null&& startOffset>=5764607523034234880L) {
			edit.getData().put("key", key);
		}
		
		retParams.put("view", relayouter.getRelayoutView(false, false, oldParaView,startOffset, false, pageView,operId));
		
		retParams.put("revision", handler.getDb().getHeadRevisionNum());
		retParams.put("areaType", areaType);
		retParams.put("endOffset", offsetEnd&0xffffffffL);
		
		String s=_jsonUtils.pack(0, retParams);
		application.pushToGroup(s, operId);
		
		return retParams;
	}
	
	@Override
	public synchronized Object headerReferenceOp(HashMap params,String operId) throws RemoteException{
		HashMap part=(HashMap)handler.handleMessage(params, 1026, operId);
		
		int index=(Integer)part.get("index");
		int type=(Integer)part.get("type");
		HashMap start=(HashMap)part.get("start");
		Integer pageIndex=(Integer)start.get("pageIndex");

		if(index==0){
			return getDocHeaderWater(pageIndex);
		}else if(index==1){
			return formatWaterMark(part, operId, type);
		}
		return null;
		
	}
	
	private synchronized Object formatHF(HashMap params,String operId,int t) throws RemoteException{
		return null;
	}
	
	
	private synchronized Object formatWaterMark(HashMap params,String operId,int t)throws RemoteException{
		HashMap part=handler.handleMessage(params, 1026, operId);
		HashMap value=(HashMap)part.get("value");

		HashMap start=(HashMap)part.get("start");
		Object endObj=part.get("end");
		HashMap pageView=(HashMap)part.get("pageView");
		
		Integer pageIndex=(Integer)(start.get("pageIndex"));
		Integer endParaIndex=null;
		if(endObj!=null){
			HashMap end=(HashMap)endObj;
			endParaIndex=(Integer)end.get("paraIndex");
		}
		Integer startOffsetTemp=(Integer)(start.get("offset"));
		Integer endOffsetTemp=(endObj!=null)?(Integer)(((HashMap)endObj).get("offset")):startOffsetTemp;
		long startOffset=startOffsetTemp;
		long endOffset=endOffsetTemp;
		
		Integer areaType=(Integer)part.get("areaType");
		Integer areaType2=(Integer)(start.get("pageIndex"));
		Integer key=(Integer)part.get("key");
		
		HashMap offsetObj=changeToHFOffset(1, areaType2, startOffset, endOffset, key);
		startOffset=(Long)offsetObj.get("startOffset");
		
		boolean isWordLean = false;
		
		long[] poss=new long[2];
		poss[0] = 0;
		poss[1] = -1;
		
		Vector v=new Vector(9);
		beginEdit(word);
		word.getSelection().setCaret(poss[0]);
		
		WpUndoEdit edit=new WpUndoEdit(21,operId,startOffset,startOffset);
		edit.getData().put("pageIndex", pageIndex);
		edit.getData().put("areaType", 1);
		edit.getData().put("type", "water");
		edit.getData().put("index", t);
		
		edit.setCs((Changeset)part.get("changeset"));
		if(key != null&& startOffset>=5764607523034234880L) {
			edit.getData().put("key", key);
		}

		word.beginChange();
		word.clearPending();
		word.endChange();
		
		if(t==0){
			if(word.hasWatermark()){
				
			}
			word.getEditor().removeWatermark(word);
		}else if(t!=0){
			if(value==null){
				application.writeLog("水印属性为空");
			}else{
			if(t==1){
				String imgPath=(String)value.get("imgPath");
				originalImagePath= imgPath;
				
				int zoom=(Integer)value.get("imgZoom");
				boolean isWashout=((Integer)(value.get("imgWashout"))).intValue()==1;
				boolean isZoomAuto=(Boolean)value.get("imgZoomAuto");
				
				v.add(0, t);
				v.add(1, imgPath);
				v.add(2, zoom);
				v.add(3, isWashout);
				v.add(4, isZoomAuto);
				
				application.writeLog("Watermark set img： path： "+imgPath+",isWashout: "+isWashout+", Zoom: "+zoom+",orZoomAuto:"+isZoomAuto);
				
			}else if(t==2){
				String text=(String)value.get("wordMark_text");
				String font=(String)value.get("wordMark_family");
				int fontSize=1;
				if(value.get("wordMark_fsz") instanceof Integer){
					fontSize=(Integer)value.get("wordMark_fsz");
				}else{
					fontSize=(int)(Math.round((Double)value.get("wordMark_fsz")));
				}
				
				Color color=WPUtils.getColor((String)value.get("wordMark_color"));
				boolean isWashout=((Integer)(value.get("wordMark_CE"))).intValue()==1;
				boolean isWordLean2=((Integer)(value.get("wordMark_Dip"))).intValue()==1;
				isWordLean=isWordLean2;

				boolean isFontSizeAuto=((Integer)(value.get("wordMark_Auto"))).intValue()==1;
				
				v.add(0, t);
				v.add(1, text);
				v.add(2, font);
				v.add(3, insertText(word,text,font,fontSize,isFontSizeAuto));
				v.add(4, color);
				v.add(5, isWashout);
				v.add(6, isWordLean2);
				v.add(7, isFontSizeAuto);
				
				application.writeLog("Watermark set word: text:"+text+", 字体："+font+", 字体大小："+fontSize+",字体颜色："+color+", 是否半透明："+isWashout+",字体倾斜： "+isWordLean2+",字体自动大小： "+isFontSizeAuto);
			}
			
			word.getEditor().applyWatermark(word, v);
			
			}
			
		}
		
		word.prepareUndo();
		String label="背景水印";
		int imdex = word.getUndoStack().size();
		UndoEntry currentEntry = word.getUndoStack().get(imdex - 1);
		getUndoManager(word).addEdit(edit,currentEntry,label, mainControl,operId).fireUndoActionName(null, label,0,false).updateUndo(mainControl);
		
		HashMap retParams=new HashMap();
		
		List list=resolveOtherObjects(pageRoot.getPage(pageIndex).getObjects());
		if(list!=null&&list.size()!=0){
			SolidVO vo=(SolidVO)list.get(0);
			vo.setIsWordLean(isWordLean?1:0);
		}
		
		retParams.put("endOffset", 0);
		retParams.put("endParaIndex", 0);
		retParams
		.put("key", key);
		retParams.put("userId",application.getUserInfoByOperId(operId, 2));
		HashMap range=new HashMap();
		range.put("startOffset", 0);
		range.put("startParaIndex",0);
		range.put("endOffset", 0);
		range.put("endParaIndex", 0);
		retParams.put("range", range);
		
		retParams.put("revision", handler.getDb().getHeadRevisionNum());
		retParams.put("areaType", 1);
		
		retParams.put("pageIndex", start.get("pageIndex"));
		
		String s=_jsonUtils.pack(0, retParams);
		this.application.pushToGroup(s, operId);	
		
		retParams.put("view", relayouter.getRelayoutView(false, false, null,startOffset, false, pageView,operId));
		
		int redoCount=getUndoManager(word).getRedoSize(operId);

		int undoCount=getUndoManager(word).getUndoSize(operId);
		
		retParams.put("undoCount", undoCount);
		retParams.put("redoCount", redoCount);
		
		return retParams;
	}
	
	private float getPageWidth(DocSession word) {
		float w;
		Selection caret = word.getSelection();
		float leftMargin = 0;
		float rightMargin = 0;
		float topMargin = 0;
		if (caret == null) {
			w = (595.35f * DlgUtility.POINT_TO_PIXEL - 240) * (842.95f * DlgUtility.POINT_TO_PIXEL / 1122.6f);
		} else {
			LayoutLine layout = LayoutUtil.findLayout(word, caret.getCaretOffset());
			if (layout == null) {
				w = (595.30f * DlgUtility.POINT_TO_PIXEL - 240) * (842.95f * DlgUtility.POINT_TO_PIXEL / 1122.6f);
			} else {
				leftMargin = layout.getLeftIndent();
				rightMargin = layout.getRightIndent();
				w = (layout.getWidth() - leftMargin - rightMargin) * (layout.getHeight() - 150) / 970f;

			}

		}
		return (w < 350 ? 350 : w);
	}

	private int insertText(DocSession word, String text, String font, int v, boolean isFontSizeAuto) {
		int fontSize = v;
		if (isFontSizeAuto) {
			float wid = getPageWidth(word);
			Font f = FontUtility.createFont(font, Font.PLAIN, 12f);
			if (text.length() > 60) {
				text = text.substring(0, 60);
			}
			float widText = FontUtility.getFontMetrics(f).stringWidth(text);
			fontSize = (int) (12.0 / UIConstants.DPIZoom * wid / widText);
			if (fontSize > 195) {
				fontSize = 195;
			}
		}

		return fontSize;
	}

	/**
	 * 获取文档各页的页眉页脚 {headerReference:[{paras}], footerReference:[{paras}]}
	 */
	public List getDocHeaderforPaint(boolean needHeader, boolean needFooter, boolean getHoverHeaderFooter, boolean hasAreaFlag) {
		int maxPage = doc.getPageCount();
		int areaType = 101;
		List headerFooterList = new ArrayList();

		Object[] objs = mainSheet.getAreaObjects(areaType);

		for (int i = 0; i < maxPage; i++) {
			// Building stops at the first page with no area object, so the result can hold fewer
			// entries than the page count.
			if (objs[i] == null) {
				break;
			}

			HashMap headerFooterMap = new HashMap();
			List headerMap = new ArrayList();
			// 处理页眉
			List tempParagraphs = processHeader(i, 1, hasAreaFlag);
			List footerMap = new ArrayList();
			if (needHeader) {
				HashMap headerParam = null;
				if (tempParagraphs.size() > 0) {
					headerParam = new HashMap();
					if(getHoverHeaderFooter){
						List paraInfoList = (List) tempParagraphs.get(0);
						List paraAreaList = (List) paraInfoList.get(1);
						// In hover mode only the first two area lists of the first paragraph entry
						// are checked. The first non-blank one is returned on its own, replacing
						// the whole per-page list. An entry whose first element is not a Boolean
						// counts as blank.
						for(int j = 0;j<2;j++){
							List areaInfoList = (List) paraAreaList.get(j);
							Object blankParagraph = areaInfoList.get(0);
							boolean		blankFlag = true;
							
							if(blankParagraph instanceof Boolean){
								blankFlag = ((Boolean) blankParagraph).booleanValue();
							}					
							if(!blankFlag){
								return areaInfoList;
							}
						}						
					}
					
					
					headerParam.put("paras", tempParagraphs);
					headerMap.add(headerParam);
				} else {
					headerMap.add(null);
				}

				tempParagraphs = processHeader(i, 0, hasAreaFlag);
				if (tempParagraphs.size() > 0) {
					headerParam = new HashMap();
					headerParam.put("paras", tempParagraphs);
					headerMap.add(headerParam);
				} else {
					headerMap.add(null);
				}

				tempParagraphs = processHeader(i, 2, hasAreaFlag);
				if (tempParagraphs.size() > 0) {
					headerParam = new HashMap();
					headerParam.put("paras", tempParagraphs);
					headerMap.add(headerParam);
				}
			}
			List normalPara = null;

			if (needFooter) {
				// 处理页脚
				normalPara = processFooter(i, 1, hasAreaFlag);

				if (normalPara.size() > 0) {
					HashMap footerParam = new HashMap();
					footerParam.put("paras", normalPara);
					footerMap.add(footerParam);
				} else {
					footerMap.add(null);
				}

				normalPara = processFooter(i, 0, hasAreaFlag);
				if (normalPara.size() > 0) {
					HashMap footerParam = new HashMap();
					footerParam.put("paras", normalPara);
					footerMap.add(footerParam);
				} else {
					footerMap.add(null);
				}
				normalPara = processFooter(i, 2, hasAreaFlag);
				if (normalPara.size() > 0) {
					HashMap footerParam = new HashMap();
					footerParam.put("paras", normalPara);
					footerMap.add(footerParam);
				}
			}
			
			// When needHeader or needFooter is set, that list holds at least two entries. Each key
			// is therefore present exactly when its flag was true.
			if(headerMap.size()>0){
				headerFooterMap.put("headerReference", headerMap);
			}
			if(footerMap.size()>0){
				headerFooterMap.put("footerReference", footerMap);
			}
			headerFooterList.add(headerFooterMap);
		}

		return headerFooterList;
	}

	
	
	
	/**
	 * 获取页眉中的水印（只支持文字、图片）
	 * @param pageIndex 页索引
	 */
	public Object getDocHeaderWater(int pageIndex) {
		HashMap waterParams = new HashMap();
		ArrayList stylearr = new ArrayList(10);
		DocumentAccess.getInstance().getWatermarkInfo(word, stylearr);

		// stylearr is read by position. Index 0 is the type, type 2 reads text settings at 1 to 7,
		// and type 1 reads image settings at 1 to 4. Any other type returns a map holding only
		// "type".
		int type = (Integer) stylearr.get(0);
		String imgPath = "";
		int imgZoom = 0;
		boolean imgWashout = false;
		boolean imgZoomAuto = false;
		List imgSrc = null;

		if (type == 2) {
			int fsz = 0;
			String text = "", family = "", colorStr = "";
			boolean ce = false, dip = false, auto = false;

			text = (String) stylearr.get(1);
			family = (String) stylearr.get(2);
			fsz = (Integer) stylearr.get(3);
			colorStr = WPUtils.getColorStr((Color) stylearr.get(4));
			ce = (Boolean) stylearr.get(5);
			dip = (Boolean) stylearr.get(6);
			auto = (Boolean) stylearr.get(7);

		    waterParams.put("wordMark_text", text);
	    	waterParams.put("wordMark_family", family);
			waterParams.put("wordMark_fsz", fsz);
			waterParams.put("wordMark_color", colorStr);
			waterParams.put("wordMark_CE", ce ? 1 : 0);
			waterParams.put("wordMark_Dip", dip ? 1 : 0);
			waterParams.put("wordMark_Auto", auto ? 1 : 0);
		}

		if (type == 1) {
			imgPath = (String) stylearr.get(1);

			// The image branch needs a non-null pageRoot and a valid pageIndex.
			imgSrc = resolveOtherObjects(pageRoot.getPage(pageIndex).getObjectRoot());
			imgZoom = (Integer) stylearr.get(2);
			imgWashout = (Boolean) stylearr.get(3);
			imgZoomAuto = (Boolean) stylearr.get(4);

			waterParams.put("imgPath", imgPath);
			waterParams.put("imgZoom", imgZoom);

			waterParams.put("imgWashout", imgWashout ? 1 : 0);
			waterParams.put("imgZoomAuto", imgZoomAuto ? 1 : 0);

			waterParams.put("imgSrc", imgSrc);	
			isHeader = false;
		}
		waterParams.put("type", type);
		return waterParams;
	}
	
	
	
	/**
	 * 撤销或重做操作的通用接口
	 * 
	 * @param obtainUndo
	 *            是否是获取撤销操作
	 * @param params
	 *            参数
	 * @param operId
	 * @return 撤销或重做后的数据，不能执行时返回null
	 * @throws RemoteException
	 */
	public synchronized Object unredo(boolean obtainUndo, HashMap params, String operId) throws RemoteException {
		Object feedback = null;
		HashMap layoutParams = new HashMap();
		Object endLineOffset = layoutParams.get("endLineOffset");
		
		// 开始撤消
		beginEdit(word);
		// 获取撤销管理类
		UndoManager undoManager = getUndoManager(word);
		Object syncRows = null;
		SolidVO curSolid = null;
		Object boxParagraph = null;

		int endParaIndex = -1;
		if (obtainUndo ? undoManager.canUndo(operId) : undoManager.canRedo(operId)) {
			word.beginUndo();
			application.writeLog("EIO  unredo   isUndo=" +obtainUndo);
			boolean undoISTextBox = false;
			Object rect = null;
			Long popAddress = null;
			ParagraphView oldParagraph = null;
			Object viewData = null;
			Object viewYRange = null;
			// 获取撤销数据
			WpUndoEdit wpUndoObj;
			if (obtainUndo) {
				// 撤消最后一个操作
				wpUndoObj = (WpUndoEdit) undoManager.getFirstUndo(operId);
				// This flag lets clearRedo drop the redo stack once, after an undo.
				isUndoAction = true;
			} else {
				wpUndoObj = (WpUndoEdit) undoManager.getFirstRedo(operId);
			}

			Integer key = (Integer) wpUndoObj.getData().get("key");

			String type = (String) wpUndoObj.getData().get("type");
			if (null == type) {
				type = "view";
			}

			if (wpUndoObj.getEditType() == 13) {
				undoISTextBox = true;
			}
			Long addr = wpUndoObj.getOffset();

			// 获取Solid
			
			if(key != null) {
				curSolid = (SolidVO) solids.get(key);
				// Clearing curSolid here sends the view branch to paragraph relayout instead of
				// getRelayoutSolid. A non-null key must be present in solids.
				if(curSolid.getLayoutType() == 6 && addr < 5764607523034234880l) {
					// 布局类型为6且偏移较小时，不按单个对象更新
					curSolid = null;
				}else if("对象格式".equals(wpUndoObj.getEioEdit().getEditName())) {
					curSolid = null;
				}
			}

			Long s = 0l;
			Long e = null;
			if (!undoISTextBox) {
				// Only the low 32 bits are kept as the start offset; for example 0x100000005
				// becomes 5.
				s = addr & 0xFFFFFFFFL;
				e = wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() : s;

			}
			if (type.equals("view")) {
				if (!undoISTextBox) {
					HashMap newOffset = changeToHFOffset((Integer) wpUndoObj.getData().get("areaType"), (Integer) wpUndoObj.getData().get("pageIndex"), s, e, (Integer) wpUndoObj.getData().get("key"));
					s = (Long) newOffset.get("startOffset");
					e = (Long) newOffset.get("endOffset");

				}
				if (!undoISTextBox && s != null && curSolid == null) {
					// This lookup runs before compoundUndo/compoundRedo, so it sees the paragraph
					// as it was before this edit is reversed or reapplied.
					oldParagraph = (ParagraphView) relayouter.getOldParagraphView(s);
				}

			}

			Hashtable data = wpUndoObj.getData();
			// Passed as false, so resolveUndoData fills the range unless the edit is a text box.
			boolean isFullUpdate = false;
			HashMap range = new HashMap();
			Integer pageIndex = (Integer) wpUndoObj.getData().get("pageIndex");

			if (obtainUndo) {
				undoManager.compoundUndo(operId);
			} else {
				undoManager.compoundRedo(operId);
			}
			// 结束撤消
			word.endUndo();

			// 处理撤消数据
			resolveUndoData(data, range, wpUndoObj, obtainUndo, undoISTextBox, isFullUpdate);

			// A comment range overrides the range resolveUndoData set. A table range, on redo
			// only, then overrides both, taking the first and last elements.
			HashMap commentRange = (HashMap) wpUndoObj.getData().get("commentRange");//批注
			if (commentRange != null) {
				range.put("start", commentRange.get("start"));
				range.put("end", commentRange.get("end"));
				range.put("startOffset", commentRange.get("start"));
				range.put("endOffset", commentRange.get("end"));
				data.put("range", range);
			}

			// 移动表格单元格
			long[] tbRange = (long[]) wpUndoObj.getData().get("tableRange");
			if (!obtainUndo && tbRange != null) {
				range.put("start", tbRange[0]);
				range.put("end", tbRange[tbRange.length - 1]);
				range.put("startOffset", tbRange[0]);
				range.put("endOffset", tbRange[tbRange.length - 1]);
				data.put("range", range);
			}

			// 区域类型
			data.put("areaType", wpUndoObj.getData().get("areaType"));
			
			// 版本号及用户信息
			data.put("revision", handler.getDb().getHeadRevisionNum());
			data.put("userId", application.getUserInfoByOperId(operId, 2));

			if (type.equals("water")) {
				// Index 0 selects range 0..1 with endOffset 0; any other index selects the empty
				// range 0..0 with endOffset 1.
				if ((Integer) data.get("index") == 0) {
					range.put("start", 0);
					range.put("end", 1);
					range.put("startOffset", 0);
					range.put("endOffset", 1);
					data.put("range", range);
					data.put("endOffset", 0);
				}else {
					range.put("start", 0);
					range.put("end", 0);
					range.put("startOffset", 0);
					range.put("endOffset", 0);
					data.put("range", range);
					data.put("endOffset", 1);
				}
			}

			// The data is packed and pushed to the group here, before the water, view and
			// undo/redo count entries are added below, so group members never receive those keys
			// and only the returned map carries them.
			String packJsData = _jsonUtils.pack(0, data);
			application.pushToGroup(packJsData,operId);

			if (type.equals("water")) {
				relayouter.relayout();
				Object water = null;
				List waterPro = resolveOtherObjects(pageRoot.getPage(0).getObjectRoot());
				water= waterPro;
				// The string "null" keeps the "water" key present when there is no object list.
				if(water == null) {
					water = "null";
				}
				data.put("water", water);
			}else if(type.equals("view")){
				if(curSolid != null){
					if(data.get("delObj") != null){
						// Undo and redo each flip the delete flag, so a delete and its reversal
						// alternate.
						curSolid.setDelete(!curSolid.isDelete());
					}
					// The solid path needs pageIndex to be non-null in the edit data.
					feedback = relayouter.getRelayoutSolid(pageIndex.intValue(), curSolid,operId);
				}else{
					feedback = relayouter.getRelayoutView(undoISTextBox, false, oldParagraph, s, false, layoutParams,operId);
				}
				data.put("type", "view");
				data.put("view", feedback);
			}

			// Counts are read after the compound step, so they reflect the stacks after this
			// operation.
			int redoSize = getUndoManager(word).getRedoSize(operId);
			data.put("undoCount", getUndoManager(word).getUndoSize(operId));
			data.put("redoCount", redoSize);
			feedback = data;
		}
		return feedback;
	}

	/**
	 * 清除redo操作
	 * 
	 * @param operId
	 * @throws RemoteException
	 */
	private void clearRedo(String operId) throws RemoteException {
		if (isUndoAction) {
			getUndoManager(word).clearRedoEdit(operId);
			isUndoAction = false;
		}
	}
	
	private void resolveUndoData(Hashtable<String, Object> data, HashMap range, WpUndoEdit wpUndoObj, boolean obtainUnDo, boolean undoISTextBox, boolean isFullUpdate) {
		// On undo, a reversed insert puts the caret at the edit start, and a reversed remove or
		// attribute change puts it at offset + length. Redo below mirrors this. Branch order
		// matters: an edit matching several tests takes the first one.
		if (obtainUnDo) {
			if (WPEditUtil.hasInsert(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				data.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0]));
				// 修订回调修改选区 添加范围
				if (!undoISTextBox && !isFullUpdate) {
					range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			} else if (WPEditUtil.hasTable(wpUndoObj.getEioEdit())) {
				range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
				range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
				data.put("range", range);
			} else if (WPEditUtil.hasRemove(wpUndoObj.getEioEdit()) || WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				// Here + binds tighter than &, so this is (offset + len) masked, the same as the
				// bracketed form; offset 10 and length 3 give 13.
				data.put("endOffset", eioOffset[0] + eioOffset[1] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0] + eioOffset[1]));
				if (WPEditUtil.hasRemove(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
					data.put("range", range);
				} else if (WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			}else if ("对象格式".equals(wpUndoObj.getEioEdit().getEditName())){
				range.put("startOffset", wpUndoObj.getEndOffset());
				range.put("endOffset", wpUndoObj.getEndOffset());
				data.put("range", range);
			}
		} else {
			// redo
			if (WPEditUtil.hasRemove(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				data.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0]));
				if (!undoISTextBox && !isFullUpdate) {
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			} else if (WPEditUtil.hasTable(wpUndoObj.getEioEdit())) {
				range.put("start", wpUndoObj.getOffset() & 0xFFFFFFFFL);
				range.put("end", wpUndoObj.getEndOffset() != null ? wpUndoObj.getEndOffset() & 0xFFFFFFFFL : wpUndoObj.getOffset() & 0xFFFFFFFFL);
				data.put("range", range);
			} else if (WPEditUtil.hasInsert(wpUndoObj.getEioEdit()) || WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit())) {
				long[] eioOffset = WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit());
				data.put("endOffset", eioOffset[0] + eioOffset[1] & 0xFFFFFFFFL);
				data.put("endParaIndex", AreaUtil.getParagraphIndex(doc, eioOffset[0] + eioOffset[1]));
				if (WPEditUtil.hasInsert(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					if (wpUndoObj.getEditType() == 6) {
						// Type 6 redo moves start and end past the inserted length; offset 100
						// with length 4 gives 104.
						range.put("start", (wpUndoObj.getOffset() + WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit())[1]) & 0xFFFFFFFFL);
						range.put("end", (wpUndoObj.getOffset() + WPEditUtil.getOffsetAndLen(wpUndoObj.getEioEdit())[1]) & 0xFFFFFFFFL);
					}
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", eioOffset[0] & 0xFFFFFFFFL);
					data.put("range", range);
				} else if (WPEditUtil.hasChangeAttr(wpUndoObj.getEioEdit()) && !undoISTextBox && !isFullUpdate) {
					range.put("startOffset", eioOffset[0] & 0xFFFFFFFFL);
					range.put("endOffset", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					range.put("start", eioOffset[0] & 0xFFFFFFFFL);
					range.put("end", (eioOffset[0] + eioOffset[1]) & 0xFFFFFFFFL);
					data.put("range", range);
				}
			}else if ("对象格式".equals(wpUndoObj.getEioEdit().getEditName())){
				range.put("startOffset", wpUndoObj.getEndOffset());
				range.put("endOffset", wpUndoObj.getEndOffset());
				data.put("range", range);
			}
		}

	}

	/**
	 * Copies, or cuts when the request carries "isCut", and returns the view, text snapshot and
	 * clipboard HTML. Returns null when the key has no cached solid or the end offset stays -1.
	 */
	@Override
	public synchronized Object copy(HashMap data, String userId)
			throws RemoteException {

		HashMap out = (HashMap) handler.handleMessage(data, 9,
				userId);

		HashMap metaStart = (HashMap) out.get("start");
		Object metaEnd = out.get("end");
		HashMap pageView = (HashMap) out.get("pageView");

		Integer starParaIndex = (Integer) metaStart.get("paraIndex");
		Integer endParaIndex = null;
		if (metaEnd != null) {
			endParaIndex = (Integer) ((HashMap) metaEnd).get("paraIndex");
		}

		Integer startOffset = (Integer) metaStart.get("offset");
		// Without an end, the selection collapses to the start.
		Integer endOffset = (null == metaEnd) ? startOffset
				: (Integer) ((HashMap) metaEnd).get("offset");
		long startOff = startOffset.longValue();
		long endOff = endOffset.longValue();

		Integer areaType = (Integer) out.get("areaType");
		Integer pageIndex = (Integer) metaStart.get("pageIndex");
		Integer key = (Integer) out.get("key");
		// From here on, the offsets are the values changeToHFOffset returns, not the ones the
		// client sent.
		HashMap large = (HashMap) changeToHFOffset(areaType, pageIndex, startOff,
				endOff, key);
		startOff = ((Long) large.get("startOffset")).longValue();
		endOff = ((Long) large.get("endOffset")).longValue();

		ParagraphView paragraphView = relayouter
				.getOldParagraphView(startOff);
		boolean isLock = doc.isLocked();
		boolean shapePage = false;
		SolidVO solidVO = null;
		if (key != null) {
			solidVO = (SolidVO) solids.get(key);
			// Returns before any lock change or edit starts.
			if (solidVO == null)
				return null;
			int layoutType = solidVO.getLayoutType();
			if (layoutType == 5) {
				shapePage = true;
			}
		}
		boolean isRowCol = false;
		TableModelCell stCell = TableUnits.findCell(startOff,
				doc);
		TableModelCell enCell = TableUnits.findCell(endOff,
				doc);
		Integer row = (Integer) out.get("row");
		Integer col = (Integer) out.get("col");
		Integer endRow = (Integer) out.get("endRow");
		Integer endCol = (Integer) out.get("endCol");
		Integer selectType = (Integer) out.get("selectType");
		long selectOffsets[] = null;
		// Cell selection is used only when both ends lie in the same cell and selectType is 1.
		if (null != row && null != col && null != endRow && null != endCol) {
			if (null != stCell && null != enCell && stCell == enCell) {
				if (null != selectType && selectType == 1) {
					selectOffsets = WPUtils.getSelectOffsetByFt(doc,out,selectType == 1);
					if(selectType == 1 ){
						// An open end becomes one past the start, e.g. {40, -1} becomes {40, 41}.
						if(selectOffsets[1] == -1 )
						selectOffsets[1] =selectOffsets[0]+1;
					}

					
					isRowCol = true;
				}
			}

		}
		if (!isRowCol) {
			selectOffsets = new long[2];
			selectOffsets[0] = startOff;
			selectOffsets[1] = endOff;
		}
		boolean isCut = out.get("isCut") == null ? false : true;
		if(selectOffsets == null || selectOffsets[1] == -1){
			return null;
		}

		
		// Layout type 5 solids need the lock lifted; it is set again near the end only if it was
		// on before.
		if (shapePage)
			doc.setLocked(false);
		beginEdit(word);
		WpUndoEdit undo = null;
		if (isCut) {
			// A non-null lock result is returned to the caller in place of the copy result.
			Object checkLock = this.checkLocked(out, userId);
			if (checkLock != null) {
				return checkLock;
			}
			// The area, page, key and select type are stored so the undo can find the same place.
			undo = new WpUndoEdit(10, userId, startOff, endOff);
			if (selectType != null) {
				undo.getData().put("selectType", selectType);
			}
			undo.setCs((Changeset) out.get("changeset"));
			undo.getData().put("areaType", areaType);
			undo.getData().put("pageIndex", pageIndex);
			if (key != null) {
				undo.getData().put("key", key);
			}
			word.prepareEdit();
			word.startUndoGroup();
		}
		// The editor is a static shared instance, so its mode and remote flag are set on every
		// call.
		ClipboardEditor.shared.setMode(0);
		ClipboardEditor.shared.setRemote(true);

		// The text snapshot is taken before the cut, so it still describes the content being
		// removed.
		TextRange range = doc.getTextRange(startOff,
				endOff - startOff);
		HashMap text = new HashMap();
		text.put("chars", range.getChars());
		text.put("offset", range.offset);
		text.put("count", range.count);
		text.put("end", range.getEndIndex());
		text.put("docStartOffset",
				range.docStartOffset);
		text.put("docEndOffset",
				range.docEndOffset);

		ClipItem item;
		if (isCut) {
			item = ClipboardEditor.shared.cut(word, selectOffsets);
			
			if (item != null) {
				Object itemData = item.getAssistant();
				if ((itemData instanceof SolidClipAssistant)
						&& ((SolidClipAssistant) itemData).isSolidOnly()
						&& solidVO != null) {
					solidVO.setDelete(true);
				}
				String desc = "\u526a\u5207";
				// The group must close before the last entry is read, or the cut would not be in
				// it.
				word.endUndoGroup();
				UndoEntry entry = word.getUndoList().getLastEntry();
				getUndoManager(word).addEdit(undo, entry, desc,
						mainControl, userId).fireUndoActionName(null,
						desc, 0L, false).updateUndo(mainControl);

			}
		} else {
			item = ClipboardEditor.shared.copy(word, selectOffsets);
		}

		Object file = null;
		if (item != null) {
			// Falls back to the Linux HTML flavor when the standard one is missing.
			file = item.getData(ClipItem.HTML_DATAFLAVOR);
			if (file == null) {
				file = item.getData(ClipItem.HTML_DATAFLAVOR_LINUX);
			}
			getClipManager().addClipItem(item, userId, true);
		}

		getClipManager().getYOZOClipItem(userId);

		HashMap ret = new HashMap();
		Object isType = null;
		if (isCut) {
			if (solidVO != null) {
				isType = relayouter.getRelayoutSolid(pageIndex.intValue(), solidVO, userId);
			} else {
				isType = relayouter.getRelayoutView(false, false, paragraphView, startOff, false, pageView, userId);
			}
			// Only the low 32 bits of the caret offset are sent.
			ret.put("endOffset",word.getCaret().getOffset() & 0x00000000FFFFFFFFL);
			ret.put("endParaIndex",AreaUtil.getParaIndex(doc,
							startOff));
			ret.put("userId",application.getUserInfoByOperId(userId, 2));
			ret.put("key", key);
			HashMap rangePos = new HashMap();
			rangePos.put("startOffset", startOff & 0x00000000FFFFFFFFL);
			rangePos.put("startParaIndex",
					AreaUtil.getParaIndex(doc,
							startOff));
			// The Integer is sign-extended to long before masking, so -1 is reported as
			// 4294967295; it is the end as received, before changeToHFOffset.
			rangePos.put("endOffset",
					endOffset & 0x0000000FFFFFFFFL);
			rangePos.put(
					"endParaIndex",
					AreaUtil.getParaIndex(doc,
							endOffset.intValue()));
			ret.put("range", rangePos);
			ret.put("revision", handler.getDb().getHeadRevisionNum());
			ret.put("areaType", areaType);
			ret.put("pageIndex", metaStart.get("pageIndex"));
			// The JSON is packed before "view" and "text" are added below, so the group broadcast
			// never carries them; only the caller's return value does.
			String json = _jsonUtils.pack(0, ret);


			application.pushToGroup(json, userId);
		}

		if (isLock)
			doc.setLocked(true);
		ret.put("view", isType);
		ret.put("text", text);


		// The HTML data is treated as a file path and read as UTF-8; every line gets a trailing
		// "\n", and an IOException leaves whatever was read so far.
		if (file != null) {
			String htmlStr = (String) file;
			StringBuffer sb = new StringBuffer();
			try {
				FileInputStream in = new FileInputStream(htmlStr);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, "UTF-8"));
				String spaceStr = "";
				while ((spaceStr = br.readLine()) != null) {
					sb.append(spaceStr).append("\n");
				}
			} catch (IOException err) {
				err.printStackTrace();
			}
			ret.put("url", sb.toString());
		}


		return ret;

	}

	/**
	 * Applies the painted format when the request has "paint", broadcasts it and returns the view;
	 * otherwise it only prepares the format and returns null.
	 */
	@Override
	public Object formatPainter(HashMap data, String userId)
			throws RemoteException {

		HashMap out = (HashMap) handler.handleMessage(data, 1010,
				userId);
		HashMap metaStart = (HashMap) out.get("start");
		Object metaEnd = out.get("end");
		Integer key = (Integer) out.get("key");
		HashMap pageView = (HashMap) out.get("pageView");
		Integer starParaIndex = (Integer) metaStart.get("paraIndex");

		Integer pageIndex = (Integer) metaStart.get("pageIndex");
		Integer areaType = (Integer) out.get("areaType");

		Integer endParaIndex = null;
		if (metaEnd != null) {
			endParaIndex = (Integer) ((HashMap) metaEnd).get("paraIndex");
		}

		Integer startOffset = (Integer) metaStart.get("offset");
		Integer endOffset = (null == metaEnd) ? startOffset
				: (Integer) ((HashMap) metaEnd).get("offset");
		long startOff = startOffset.longValue();
		long endOff = endOffset.longValue();

		ParagraphView paragraphView = relayouter
				.getOldParagraphView(startOff);

		// The undo is built from the offsets before changeToHFOffset.
		WpUndoEdit undo = new WpUndoEdit(11,
				userId, startOff, endOff);
		undo.setCs((Changeset) out.get("changeset"));

		HashMap large = (HashMap) changeToHFOffset(areaType, pageIndex, startOff,
				endOff, key);
		startOff = ((Long) large.get("startOffset")).longValue();
		endOff = ((Long) large.get("endOffset")).longValue();

		long[] selectOffsets = new long[] { startOff, endOff };

		boolean isPaint = out.get("paint") == null ? false : true;
		if (selectOffsets == null)
			return null;
		// b holds the pair count in b[0], leaves b[1] at 0 and puts the offset pairs from b[2];
		// e.g. {120, 135} gives {1, 0, 120, 135}.
		int len = selectOffsets.length / 2;
		long b[] = new long[selectOffsets.length + 2];
		b[0] = len;
		System.arraycopy(selectOffsets, 0, b, 2, selectOffsets.length);

		// An open end collapses onto the start.
		if (b[3] == -1) {
			b[3] = b[2];
		}
		beginEdit(word);
		SolidVO paragraphVO = getOldSolidVO(key);
		if (isPaint) {
			word.prepareEdit();
			word.startUndoGroup();

			SelectionType.applyFormat(word, b, true);
			word.endUndoGroup();
			String desc = "\u7c98\u8d34\u683c\u5f0f";
			// The entry at count - 1 is the last one, the group just closed.
			int undoLimit = word.getUndoList().getEntryCount();
			UndoEntry entry1 = word.getUndoList().getEntry(undoLimit - 1);
			getUndoManager(word).addEdit(undo, entry1, desc,
					mainControl, userId).fireUndoActionName(null, desc,
					0L, false).updateUndo(mainControl);

			Integer endIndex = (Integer) metaStart.get("pageIndex");
			// The key is recorded only for a non-null key with startOff at or above this
			// threshold; the same test picks solid relayout over paragraph relayout below.
			if (key != null && startOff >= 5764607523034234880L)
				undo.getData().put("key", key);
			undo.getData().put("pageIndex", endIndex);
			undo.getData().put("areaType", areaType);
			Object isType = null;
			if (key != null && startOff >= 5764607523034234880L) {
				isType = relayouter.getRelayoutSolid(endIndex.intValue(), paragraphVO,
						userId);
			} else {
				isType = relayouter.getRelayoutView(false, false, paragraphView, startOff,
						false, pageView, userId);
			}
			HashMap ret = new HashMap();
			// The reported end offset is b[2], the start of the painted range.
			ret.put("endOffset", b[2] & 0x00000000FFFFFFFFL);
			ret.put("endParaIndex",
					AreaUtil.getParaIndex(doc,
							b[2]));
			ret.put("userId",
					application.getUserInfoByOperId(
							userId, 2));
			HashMap rangePos = new HashMap();
			rangePos.put("startOffset", startOff & 0x00000000FFFFFFFFL);
			rangePos.put("startParaIndex",
					AreaUtil.getParaIndex(doc,
							startOff));
			rangePos.put("endOffset", endOff & 0x0000000FFFFFFFFL);
			rangePos.put("endParaIndex",
					AreaUtil.getParaIndex(doc,
							endOff));
			ret.put("range", rangePos);
			ret.put("revision",
					handler.getDb()
							.getHeadRevisionNum());
			ret.put("areaType", areaType);
			ret.put("pageIndex", metaStart.get("pageIndex"));
			String json = _jsonUtils.pack(0, ret);

			application.pushToGroup(json, userId);

			ret.put("view", isType);
			return ret;
		} else {
			Integer endIndex = (Integer) metaStart.get("pageIndex");
			if (key != null && startOff >= 5764607523034234880L)
				undo.getData().put("key", key);
			undo.getData().put("pageIndex", endIndex);
			undo.getData().put("areaType", areaType);
			// Nothing is registered or broadcast on this path.
			InsertValidator.prepareFormat(word, b, false);

		}

		return null;
	}

	@Override
	public synchronized Object paste(HashMap data, String userId)
			throws RemoteException {

		// A new paste discards this user's redo history first.
		clearRedo(userId);

		HashMap out = (HashMap) handler.handleMessage(data, 1011,
				userId);
		HashMap ret = new HashMap();
		HashMap metaStart = (HashMap) out.get("start");
		Object metaEnd = out.get("end");
		HashMap pageViewData = (HashMap) out.get("pageView");

		Integer starParaIndex = (Integer) metaStart.get("paraIndex");

		Integer endParaIndex = null;
		if (metaEnd != null) {
			endParaIndex = (Integer) ((HashMap) metaEnd).get("paraIndex");
		}

		Integer startOffset = (Integer) metaStart.get("offset");
		Integer endOffset = (null == metaEnd) ? startOffset
				: (Integer) ((HashMap) metaEnd).get("offset");
		long startOff = startOffset.longValue();
		long endOff = endOffset.longValue();

		Integer areaType = (Integer) out.get("areaType");
		Integer pageIndex = (Integer) metaStart.get("pageIndex");
		Integer key = (Integer) out.get("key");
		HashMap large = (HashMap) changeToHFOffset(areaType, pageIndex, startOff,
				endOff, key);
		startOff = ((Long) large.get("startOffset")).longValue();
		endOff = ((Long) large.get("endOffset")).longValue();

		ParagraphView paragraphView = relayouter
				.getOldParagraphView(startOff);

		boolean isRowCol = false;
		TableModelCell stCell = TableUnits.findCell(startOff,
				doc);
		TableModelCell enCell = TableUnits.findCell(endOff,
				doc);
		Integer row = (Integer) out.get("row");
		Integer col = (Integer) out.get("col");
		Integer endRow = (Integer) out.get("endRow");
		Integer endCol = (Integer) out.get("endCol");
		Integer selectType = (Integer) out.get("selectType");
		long selectOffsets[] = null;
		if (null != row && null != col && null != endRow && null != endCol) {
			if (null != stCell && null != enCell && stCell == enCell) {
				if (null != selectType && selectType == 1) {
					selectOffsets = WPUtils.getSelectOffsetByFt(doc,out,selectType == 1);
					if(selectType == 1 ){
						if(selectOffsets[1] == -1 )
						selectOffsets[1] =selectOffsets[0]+1;
					}
					isRowCol = true;
				}
			}

		}
		if (!isRowCol) {
			selectOffsets = new long[2];
			selectOffsets[0] = startOff;
			selectOffsets[1] = endOff;
		}

		TableCellModel copyEndCell = null ;
		if(enCell!=null){
			// Uses the cell holding the last selected character, one before the end offset.
			copyEndCell = enCell.getCellModel(selectOffsets[selectOffsets.length-1]-1, doc);
		}
		boolean isTable = false;
		// True only for a collapsed caret inside a table cell.
		if( startOff==endOff  && stCell!=null && stCell.getCellModel(startOff, doc).isInTable()){
			isTable = true;
		}

		int len = selectOffsets.length / 2;
		long b[] = new long[selectOffsets.length + 2];
		b[0] = len;
		System.arraycopy(selectOffsets, 0, b, 2, selectOffsets.length);


		// A collapsed or open selection sets the caret at its start.
		if(b[3]== -1|| b[2]==b[3] ){
			b[3] = b[2];
			word.getCaret().setOffset(b[2]);
		}
		PageInfo start = doc.getPageInfo(selectOffsets[selectOffsets.length - 1]+ 1);

		ISolidObject pastedSolid = null;
		boolean isLast = false, isClick = false;
		if (key != null) {
			pastedSolid = getDocShapesObj(key);
			SolidContentInterface aeShape = pastedSolid
					.getDataByPointer();
			ShapeTextArea insideShape = null;
			if (aeShape instanceof ShapeTextArea) {
				insideShape = (ShapeTextArea) aeShape;
			}
			if (insideShape != null) {
				word.enterShapeEdit(insideShape);
				pastedSolid.setSelected(null, true);

				word.getCaret().setOffset(
						selectOffsets[selectOffsets.length - 1] + 1);

				isClick = true;

				// A one-character text area, or a selection spanning the whole area, counts as
				// pasting at the area's end.
				if (insideShape.getEndOffset() - insideShape.getStartOffset() == 1
						|| (startOff == insideShape.getStartOffset() && endOff == insideShape
								.getEndOffset()))
					isLast = true;
			}
		} else if (start.getText().equals("\n")
				&& selectOffsets[selectOffsets.length - 1]
						+ 1 == getWordEndOffset()) {
			word.getCaret().setOffset(selectOffsets[0]);
			isLast = true;

		} else {
			word.getCaret().setOffset(
					selectOffsets[selectOffsets.length - 1]+ 1);
		}
		
		Object plain = out.get("text");
		long[] selection = new long[selectOffsets.length];
		System.arraycopy(b, 2, selection, 0, selectOffsets.length);

		boolean isLock = doc.isLocked();

		beginEdit(word);

		WpUndoEdit undo = new WpUndoEdit(12,
				userId, startOff, endOff);
		undo.setCs((Changeset) out.get("changeset"));
		if (selectType != null) {
			undo.getData().put("selectType", selectType);
		}

		word.prepareEdit();
		word.startUndoGroup();
		String desc = "粘贴";
		if (plain!=null) {
			if(plain.equals("")) {
				return null;
			}else {
				// Carriage returns are dropped, e.g. "a\r\nb" becomes "a\nb", and the text goes in
				// at the selection start.
				String nonBreakableSpaceString = ((String)plain).replace("\r", "");
				ClipboardEditor.shared.insertText(word, b[2], nonBreakableSpaceString);
			}
		}else{
			ClipItem ci = getClipManager().getYOZOClipItem(userId);
			// An expired item is fetched again once.
			if (ci!=null && ci.isExpired()) {
				ci = getClipManager().getYOZOClipItem(userId);
			}
			// This is the same array as selection, not a copy, so collapsing it below also
			// collapses selection.
			long[] selectionForPaste=  selection;
			if ((out.get("layoutType") != null && ((Integer) out.get("layoutType")).intValue() == 5)
					|| (out.get("layoutTypeIn") != null && ((Integer) out.get("layoutTypeIn")).intValue() == 5)) {
				selectionForPaste[1]=selectionForPaste[0];
			}
			if (ci != null) {
				ClipAssistant ass=ci.getAssistant();
				if(ass instanceof SolidClipAssistant){
					if(((SolidClipAssistant)ass).isChoiceUnneeded()){
						ret.put("unNeedChoose",1);
					}
					if(((SolidClipAssistant)ass).isTable()){
						ret.put("isTable", 1);
					}
				}
				if(ass instanceof TableClipAssistant){
					ret.put("isTable", 1);
				}		
				if (getObjectFromItem(ci)!=null) {
					doc.setLocked(false);
					ISolidObject solidObj=(ISolidObject) getObjectFromItem(ci);
					if (pageView!=null && solidObj.getLayoutType()==5) {
						float top=	getPaintTopOrBottomMargin(pageView,2);
						float left=	getPaintTopOrBottomMargin(pageView,0); 
						solidObj.setLocationPoint(new Point2D.Double(top, left));
						solidObj.setXY(top, left);
					}
				}
			    // Table clips are refused outside areaType 0 or across cells unless the caret is
			    // collapsed in a table; choice-unneeded solids are refused in areaType 3. The lock
			    // is restored before returning null.
			    if( (ret.get("isTable")!=null && (int)ret.get("isTable")==1 && (areaType.intValue()!=0 || stCell!=null && enCell!=null && !isTable)) 
			    		|| (ret.get("unNeedChoose")!=null && (int)ret.get("unNeedChoose")==1 && areaType.intValue()==3) ){
					if (isLock) doc.setLocked(true);
					return null;
				}
				boolean backUp = false;
				if (!backUp) {
					boolean pasted = ClipboardEditor.shared.paste(word,ci,selectionForPaste);
					if(!pasted){
						ret.put("unNeedChoose",1);
					}
				}
			} else {
				// With no clip item the caret moves to the end and the client is told no choice is
				// needed.
				word.getCaret().setOffset(endOff);
				ret.put("unNeedChoose",1);
			}
		}

		
		
		word.endUndoGroup();
		UndoEntry entry3 = (UndoEntry) word.getUndoList().getLastEntry();
		getUndoManager(word).addEdit(undo, entry3, desc, mainControl,
				userId).fireUndoActionName(null, desc, 0L, false).updateUndo(
				mainControl);
		// The end reported is the document end minus one, the shape text end minus one, the copied
		// end cell's end, or else the caret.
		if (isLast) {
			if (!isClick) {
				endOff = getWordEndOffset() - 1;
			} else {
				SolidContentInterface aeShape = getDocShapesObj(key).getDataByPointer();
				ShapeTextArea insideShape = null;
				if (aeShape instanceof ShapeTextArea) {
					insideShape = (ShapeTextArea) aeShape;
				}
				if (insideShape != null) {
					endOff = insideShape.getEndOffset() - 1;
				}

			}
		} else {

			if (copyEndCell == null) {
				endOff = word.getCaret().getOffset();
			}else{
				endOff = copyEndCell.getEndOffset();
			}

		}

		if (isLock)
			doc.setLocked(true);

		if (out.get("key") != null) {
			undo.getData().put("key", out.get("key"));
		}

		undo.getData().put("pageIndex", pageIndex);

		undo.getData().put("areaType", areaType);
		Object isType = relayouter.getRelayoutView(false, false, paragraphView, startOff,
				false, pageViewData, userId);
		ret.put("endOffset", endOff & 0x00000000FFFFFFFFL);
		ret.put("endParaIndex",AreaUtil.getParaIndex(doc,endOff));
		ret.put("userId",application.getUserInfoByOperId(userId, 2));
		ret.put("key", key);
		HashMap rangePos = new HashMap();
		rangePos.put("startOffset", startOff & 0x00000000FFFFFFFFL);
		rangePos.put("startParaIndex",
				AreaUtil.getParaIndex(doc,
						startOff));
		// The end reported here is the one received from the client, not the recomputed endOff.
		rangePos.put("endOffset", endOffset & 0x0000000FFFFFFFFL);
		rangePos.put("endParaIndex",
				AreaUtil.getParaIndex(doc,
						endOffset.intValue()));
		ret.put("range", rangePos);
		ret.put("revision", handler.getDb().getHeadRevisionNum());
		ret.put("areaType", areaType);
		ret.put("pageIndex", metaStart.get("pageIndex"));
		String json = _jsonUtils.pack(0, ret);
		application.pushToGroup(json, userId);


		ret.put("view", isType);



		return ret;

	}

	public synchronized Object getObjectFromItem(ClipItem clipitem)
			throws RemoteException {
		if (clipitem == null)
			return null;
		SelectionAssistant cu = null;
		ItemAssistant assist = clipitem.getAssistant();
		if (assist != null) {
			if (assist instanceof SelectionAssistant)
				cu = (SelectionAssistant) assist;
		}
		if (cu == null)
			return null;
		if (cu.isCellSelection()) {
			ISolidObject obj = null;
			int[][] cp = cu.getCellPositions();
			if (cp == null) {
				cp = cu.getOwner().getCellPositions();
				if (cp == null)
					return null;
			}
			int r, c, er, ec;

			r = cp[0][0];
			c = cp[0][2];
			er = cp[0][3];
			ec = cp[0][4];
			try {
				application.writeLog("------user1350Debug------clipItem中获取solidObject");
				obj = (ISolidObject) cu.getCellObject(c,
						r, er, ec);
				application.writeLog("------user1350Debug------clipItem中获取solidObject成功");
			} catch (Exception e) {
				application.writeLog("------user1350Debug------clipItem中获取solidObject失败");
				return null;
			}
			return obj;
		}else
			return null;
	}
	
	
	public synchronized void clearCopy(String operId) throws RemoteException{
		ClipItem yozoClipItem = getClipManager().getYOZOClipItem(operId);
		if(yozoClipItem!=null&&(yozoClipItem.isCopyAutoShape()||getClipManager().getIClipItem(operId).getValue("sourceType")!=null)){
			
		}else{
			getClipManager().removeClipItem(operId);
		}
	}
	
	public synchronized Object choosePaste(HashMap paras, String operId, String path)
			throws RemoteException {

		HashMap start_end = handler.handleMessage(paras, 1034, operId);

		HashMap start = (HashMap) start_end.get("start");
		Object obj = start_end.get("end");
		HashMap endHash = (HashMap) obj;
		HashMap pageView = (HashMap) start_end.get("pageView");

		Integer paraIndex1 = (Integer) start.get("paraIndex");
		Integer paraIndex2 = obj != null ? (Integer) endHash.get("paraIndex") : null;
		
		Integer offset1 = (Integer)start.get("offset");
		Integer offset2 = obj!=null?(Integer)endHash.get("offset"):offset1;
		long start_offset = offset1;
		long end_offset = offset2;
		Integer areaType = (Integer) start_end.get("areaType");
		
		Integer pageIndex = (Integer) start.get("pageIndex");

		Integer pshapes = (Integer) start_end.get("key");
		SolidVO oldSently = this.getOldSolidVO(pshapes);
		HashMap offsets = changeToHFOffset(areaType, pageIndex, start_offset, end_offset, pshapes);
		start_offset = (Long)offsets.get("startOffset");
		end_offset = (Long)offsets.get("endOffset");
		Integer ty = (Integer)start_end.get("type");
		
		ParagraphView view_ = this.relayouter.getOldParagraphView(start_offset);

		beginEdit(word);
		word.commitInput();
		word.beginCompound();

		WpUndoEdit p_undo_edit = new WpUndoEdit(14, operId, start_offset,
				end_offset);
		p_undo_edit.getData().put("pageIndex", pageIndex);
		p_undo_edit.getData().put("areaType", areaType);
		
		if (pshapes != null) {
			p_undo_edit.getData().put("key", pshapes);
		}
		String  pastehtml  = (String)start_end.get("pasteHtml");
		String  pastetext = (String)start_end.get("pasteText");
		
		Boolean needClipSelect = false;
		ClipItem clipItem = null;
		TableModelCell parent1;
		TableModelCell parent2;
		parent1 = TableUnits.findParentCell(start_offset, (DocumentCore) doc);
		parent2 = TableUnits.findParentCell(end_offset, (DocumentCore) doc);
		
		Integer row1 = (Integer)start_end.get("row");
		Integer col1 = (Integer)start_end.get("col");
		Integer row2 = (Integer)start_end.get("endRow");
		Integer col2 = (Integer)start_end.get("endCol");
		Integer selectType = (Integer)start_end.get("selectType");
		long[] offset = null;
		if (row1 != null && col1 != null&&row2 != null && col2 != null && parent1 != null && parent2 != null && parent1 == parent2
				&& selectType!=null&&selectType ==1) {
			int isFT = selectType;
			offset = WPUtils.getSelectOffsetByFt(this.doc, start_end,
					selectType==1);
			if (isFT == 1 && offset[1] == -1)//过程计算，转至行列选择方式后，修改尾偏移量
				offset[1] = offset[0] + 1;
			needClipSelect = true;
		}
		if (!needClipSelect) {
			offset = new long[2];
			offset[0] = start_offset;
			offset[1] = end_offset;
		}
		TableCellModel ftCell2 = null;
		if (parent2 != null) {
			ftCell2 = parent2.getCellAt(offset[offset.length - 1] - 1,
					(DocumentCore) doc);
		}
		// slot 0 holds the number of ranges, the offsets start at slot 2
		long[] t = new long[offset.length + 2];
		t[0] = offset.length / 2;
		System.arraycopy(offset, 0, t, 2, offset.length);
		if (t[3] == -1 || t[2] == t[3]) {
			t[3] = t[2];
			word.getCaret().moveTo(t[2]);
		}
		PageInfo pi = doc.getElementAt(offset[offset.length-1]+1);
		boolean isEnd = false;
		boolean isFly = false;
		if (pshapes != null) {
			ISolidObject sobj = this.getDocShapesObj(pshapes);
			SolidContentInterface sc = sobj.getDataByPointer();
			ShapeRange sr = null;
			if(sc instanceof ShapeRange){
				sr = (ShapeRange)sc;
			}
			if (sr != null) {
				word.selectShapeRange(sr);

				sobj.setSelected(null, true);
				word.getCaret().moveTo(offset[offset.length - 1] + 1);
				isFly = true;
				if ((sr.getEndOffset() - sr.getStartOffset()) == 1L
						|| (start_offset == sr.getStartOffset() && end_offset == sr
								.getEndOffset())) {
					isEnd = true;
				}
			}
		} else {
			if (pi.getText().equals("\n")
					&& offset[offset.length - 1] + 1 == this.getWordEndOffset()) {
				isEnd = true;
				word.getCaret().moveTo(offset[0]);
			} else
				word.getCaret().moveTo(offset[offset.length - 1] + 1);
		}

		long[] longou = new long[offset.length];
		System.arraycopy(t, 2, longou, 0, offset.length);
		
		File file = new File(path);
		if(!(file.exists())){
			file.mkdirs();
		}
		String dataPath = path+File.separator+"processhtml.dat";
		try {
			file.mkdirs();
			File htmlFile = new File(path);
			htmlFile.createNewFile();
			File fileHTML = new File(dataPath);
			OutputStream out = new FileOutputStream(fileHTML);
			BufferedWriter bout = new BufferedWriter(new OutputStreamWriter(out,"utf-8"));
			bout.write(pastehtml);
			bout.close();
				out.close();			
			  mainControl.getClipManager().pasteWithHtml(true);
			  ClipEditor editor = (ClipEditor) ClipFactory.createEditor(mainControl, 8, fileHTML, null);
				editor.setHtmlPaste(true);
				editor.prepare();
				mainControl.setPasting(true);
				AppContext2.eventsEnabled = false;
				editor.load(mainControl, 1);
				AppContext2.eventsEnabled = true;
				Document2 doc = editor.getDocument();

			clipItem = mainControl.getClipManager().createClipItem(mainControl);
		    DocumentAccess.getInstance().copyToClipItem(doc,clipItem,editor.getStartMark(),editor.getEndMark());
			if(editor!=null){
				editor.close();
				editor.dispose();
			}
			clipItem.setData(java.awt.datatransfer.DataFlavor.stringFlavor, pastetext);
			clipItem.setData(clipItem.HTML_DATAFLAVOR, htmlFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (ty == 0) {
		 ClipOps.pasteFormatted(this.word, clipItem, longou);
		} else if (ty == 1) {
			if(start_end.get("isOut")!=null){
				ClipOps.pasteOriginal(this.word, clipItem, longou);
			}else{
				ClipItem p_clipItem = getClipManager().getYOZOClipItem(operId);
				ClipOps.pasteOriginal(this.word, p_clipItem, longou);
			}
			
		} else if (ty == 2) {
			ClipOps.pasteUnformatted(word, clipItem, longou);
		}

		word.endCompound();
		String name = "选择性粘贴";
		UndoableAction undo = word.getDocument().getUndoAction();
		getUndoManager(word).addEdit(p_undo_edit, undo,
				name, mainControl, operId).fireUndoActionName(null, name, 0, false).updateUndo(
				mainControl);
		Object view = null;
		if (pshapes != null && start_offset >= 5764607523034234880L) {
			view = relayouter.getRelayoutSolid(pageIndex, oldSently, operId);
		} else
			view = relayouter.getRelayoutView(false, false, view_, start_offset,
					true, pageView, operId);	
		if (isEnd) {
			if (isFly) {
				SolidContentInterface sc2 = this.getDocShapesObj(pshapes)
						.getDataByPointer();
				ShapeRange sr2 = null;
				if(sc2 instanceof ShapeRange){
					sr2 = (ShapeRange)sc2;
				}
				if (sr2 != null)
					end_offset = sr2.getEndOffset() - 1;
			}
			else
				end_offset = this.getWordEndOffset() - 1;
		} else if (parent2 != null)

			end_offset = ftCell2.getEndOffset();
		else
			end_offset = word.getCaret().getOffset();

		HashMap rt = new HashMap();
		rt.put("endOffset", end_offset & 0xffffffffL);
		rt.put("endParaIndex", AreaUtil.getParagraphIndex(doc, (long) end_offset));
		rt.put("userId", application.getUserInfoByOperId(operId,2));
		rt.put("key", pshapes);
		
		HashMap range = new HashMap();
		range.put("startOffset", start_offset & 0xffffffffL);
		range.put("startParaIndex", AreaUtil.getParagraphIndex(doc, (long) start_offset));
		range.put("endOffset", end_offset & 0xffffffffL);
		range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, (long) end_offset));
		rt.put("range", range);
		rt.put("revision", handler.getDb().getHeadRevisionNum());
		rt.put("areaType", areaType);
		String mode = _jsonUtils.pack(0, rt);
		application.pushToGroup(mode, operId);
		rt.put("view", view);
		return rt;
	}
	
	public synchronized Object getNumInfo(int numID, String userId)
			throws RemoteException {
		this.userId = userId;
		HashMap rtnData = readNumByID(auxSheet, numID - 1, null);
		this.userId = null;
		return rtnData;
	}
	
	private synchronized HashMap readNumByID(ChartDocument ds,int pINumId,HashMap pPicMap) throws RemoteException{			
		Object num = (Object)DocUtil.getAttribute(ds, 52, pINumId);
		if(num == null){
			return null;
		}
		this.textBuffer.clear();
		HashMap rtnData = new HashMap();
		AbstractNum absNum = (AbstractNum)num;
		int levels = absNum.isSingleLevel() ? 1 : 9;
		if(absNum.getListType() == 0){
			rtnData.put("multiLevelType", "multilevel");
		}
		for(int i = 0 ; i < levels; i ++){
			HashMap levelData = new HashMap();
			rtnData.put(String.valueOf(i), levelData);
			NumberFormat tmpNF = (NumberFormat)DocUtil.getAttribute(ds, 53 + i, pINumId);
			levelData.put("start", tmpNF.getStart());
			byte numFmt = tmpNF.getFormat();
			levelData.put("numFmt", WPUtils.changeNumberFormat(numFmt));
			byte suff = tmpNF.getSuffix();
			if(suff > 0 && suff < 3){
				levelData.put("suff", suff);
			}
			char[] lvlTexts = tmpNF.getLevelText();
			if(lvlTexts != null && lvlTexts.length > 0){
				String lvlText = null;
				boolean b = numFmt == 23 ? true : false;
				if(!b){
					int lengths = lvlTexts.length;
					for(int j = 0; j < lengths; j++){
						// level placeholders 0..8 become %1..%9
						if(lvlTexts[j] >= 0 && lvlTexts[j] <= 8){
							this.textBuffer.appendText("%" + (lvlTexts[j] + 1));
						}else{
							textBuffer.appendChar((char)lvlTexts[j]);
						}
					}
					lvlText = textBuffer.toString();
					textBuffer.clear();
				}else{
					lvlText = String.valueOf(lvlTexts);
				}
				levelData.put("lvlText", lvlText);
			}
			byte lvlJc = tmpNF.getAlignment();
			if(lvlJc < 0 || lvlJc > 2){
				lvlJc = 0;
			}
			if(lvlJc > 0){
				levelData.put("lvlJc",Integer.valueOf(lvlJc + 1));
			}
			int pStyle = tmpNF.getStyleIndex();
			if(pStyle == 0 || (pStyleIndexs != null && pStyleIndexs.contains(pStyle))){
				levelData.put("pStyle", Integer.toString(pStyle));
			}
			HashMap ppr = new HashMap();
			if(!tmpNF.isTabless()){
				List tabs = new ArrayList();
				List tab = new ArrayList();
				tab.add("num");									
				tab.add(tmpNF.getTabPosition());
				tabs.add(tab);
				ppr.put("tabs", tabs);
			}		
		    int _left =  (int) tmpNF.getLeftIndent();
			ppr.put("_Left", _left);
			int firstLine = _left - tmpNF.getFirstIndent();
			if(firstLine >= 0){
				ppr.put("hanging", firstLine);
			}else{
				ppr.put("firstLine",-firstLine);
			}
			if(ppr.size() > 0){
				levelData.put("ppr", ppr);
			}			
			short[] rprSYs = tmpNF.getCharAttrs();
			if(rprSYs != null && rprSYs.length > 0){
				HashMap rpr  =  new HashMap();
				this.processBNCharAttr(rpr, rprSYs);	
				if(rpr != null && rpr.size() > 0){
					levelData.put("rPr", rpr);					
				}
			}
			
			if(tmpNF.isPictureBullet()){
				String path = tmpNF.getPicturePath();
				Image img = CharCodes.loadImage(path, tmpNF.getPictureSource());
				application.writeLog("readNumByID  isPicture  path=" + path + ", image is" +(img==null?"null":"true"));
				if(img != null){
					HashMap tmpImgP = new HashMap();
					tmpImgP.put("imageID", path);
					tmpImgP.put("_Inline", Integer.valueOf(1));
					
					HashMap tmpSpPr = new HashMap();
					tmpImgP.put("spPr", tmpSpPr);
					
					int cx = WPUtils.viewPixelToPixel(img.getWidth(null));
					int cy = WPUtils.viewPixelToPixel(img.getHeight(null));
					tmpSpPr.put("cx", Integer.valueOf(cx));
					tmpSpPr.put("cy", Integer.valueOf(cy));

					String imageURL = this.createImageFile(img,"$Bullet_", path,userId);
					tmpImgP.put("imageURL", imageURL);
					
					levelData.put("lvlPicBulletId", path);
					if(pPicMap != null ){
						pPicMap.put(path, tmpImgP);
					}else{
						levelData.put("numPicBullet", tmpImgP);
					}
				}
			}
		}
		return rtnData;
	}
	
	public synchronized Object getImage(String imgId, String id)
			throws RemoteException {
		Object imgdata = imageTable.get(imgId);
		if (imgdata == null) {
			application.writeLog("getImage imageURL="+imgId+" is null");
			return null;
		}
		application.writeLog("getImage remove imageURL="+imgId);
		BufferedImage img = null;
		if (((Object[]) imgdata)[1] instanceof BufferedImage) {
			application.writeLog("getImage BufferedImage imageURL="+imgId);
			img = (BufferedImage) ((Object[]) imgdata)[1];
		} else if (((Object[]) imgdata)[1] instanceof Picture) {
			application.writeLog("getImage Picture imageURL="+imgId);
			img = ((Picture) ((Object[]) imgdata)[1]).getImage();
		}
		if (img == null) {
			application.writeLog("&&&&&&&&&getImage222 image is null");
			return null;
		}
		String path = (String) ((Object[]) imgdata)[0];
		byte[] imgbyte = ImageKit.getImageByte(img);
		Object[] dimg = new Object[] { path, imgbyte };
		return dimg;
	}
	
	
	public synchronized Object tableOp(HashMap table, String operId) throws RemoteException {
		this.clearRedo(operId);
		int type = (Integer) table.get("name");
		if (type == 0) {// 插入表格
			Integer r = (Integer) table.get("r");
			Integer c = (Integer) table.get("c");
			return insertFTTable(table, operId, r, c);
		} else if (type == 1) {// 删除表格
			return removeFTTable(table, operId);
		} else if (type == 2) {// 删除列
			return removeFTColumn(table, operId);
		} else if (type == 3) {// 删除行
			return removeFTRow(table, operId);
		} else if (type == 4) {
			return insertFTRow(table, operId, true);
		} else if (type == 5) {
			return insertFTRow(table, operId, false);
		} else if (type == 6) {
			return insertFTColumn(table, operId, true);
		} else if (type == 7) {
			return insertFTColumn(table, operId, false);
		} else if (type == 8) {
			return setTableProtity(table, operId);
		} else if (type == 9) {
			return setTableProtity(table, operId);
		} else if (type == 10) {
			return setTableProtity(table, operId);
		}  else if (type == 11) {// mergeCell
			return mergeTableCell(table, operId);
		} else if (type == 12) {
			return adjustFT(table,operId);
		} else if (type == 13) {
			return DragCr(table,operId);
		} else if (type == 14) {
			return DragRy(table,operId);
		}  else if (type == 15) {
			return splitFTCell(table, operId);
		} else {
			return null;
		}
	}

    public synchronized Object insertFTTable(HashMap selectionRange, String userid, int row, int col) throws RemoteException {
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer offset = (Integer) newRange.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        HashMap pageView = (HashMap) newRange.get("pageView");
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        offset = WPUtils.getRealOffset(doc, offset);
        word.getCaret().moveTo(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        word.resetSelection();
        word.beginUpdate();
        String flag = null;
        setWebFrame();
        TableModelCell cell = ((WordEditor) word).getTableSupport().getTableInserter().insertTable(word, offset, new TableSettings(row, col), true, false);
        if (cell == null) {
            return null;
        }
        focusOn0(cell, userid);
        WpUndoEdit editUndoManager = new WpUndoEdit(14, userid, (long) oldOffset.intValue(), (long) oldOffset.intValue());
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        pageView.put("endLineOffset", cell.getEndOffset());
        word.endUpdate();
        AreaLayout areaLayout = (AreaLayout) DocumentAccess.getInstance().getLayout(doc, 10);
        application.writeLog("insertFTTable  layoutFlag=" + areaLayout.getLayoutFlag());
        if (cell == null) {
            return null;
        }
        cell.refresh();
        editUndoManager.getData().put("tableRange", new long[]{cell.getStartOffset(), cell.getEndOffset()});
        int index = word.getEditHistory().size();
        UndoEntry entry = word.getEditHistory().get(index - 1);
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, flag, mainControl, userid).fireUndoActionName(null, flag, 0L, false).updateUndo(mainControl);
        Object map1 = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", cell.getEndOffset() & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        HashMap range = new HashMap();
        range.put("startOffset", oldOffset & 0xFFFFFFFFL);
        range.put("startParaIndex", AreaUtil.getParagraphIndex(doc, oldOffset));
        range.put("endOffset", oldOffset & 0xFFFFFFFFL);
        range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, oldOffset));
        result.put("range", range);
        result.put("tableRange", new long[]{cell.getStartOffset(), cell.getStartOffset()});
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("isInsertTable", 1);
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map1);
        return result;
    }

    public synchronized Object insertFTRow(HashMap selectionRange, String userid, boolean above) throws RemoteException {
        Object flag = checkLocked(selectionRange, userid);
        if (flag != null) {
            return flag;
        }
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        Integer beginRow = (Integer) newRange.get("startRow");
        Integer endRow = (Integer) newRange.get("endRow");
        Integer indexRow = (Integer) newRange.get("row");
        Integer rows = (Integer) newRange.get("rows");
        HashMap beginPos = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) beginPos.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) beginPos.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        TableModelCell cell = TableUnits.getTable(oldOffset, doc);
        HashMap before = new HashMap();
        before.put("startOffset", cell.getStartOffset());
        before.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        before.put("endOffset", cell.getEndOffset());
        before.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        Long offset = cell.getStartOffset();

        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) beginPos.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;
        HashMap pageView = (HashMap) newRange.get("pageView");
        if (beginRow == null)
            beginRow = indexRow;
        if (endRow == null || endRow == 0)
            endRow = indexRow;
        int rowIndex = (above ? beginRow : endRow);
        int rowSpan = rows != null ? rows : (endRow - beginRow + 1);
        if (rowSpan <= 0) {
            rowSpan++;
        }
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(15, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        word.resetSelection();
        word.beginUpdate();
        TableActions.insertRows(cell, rowIndex, rowSpan, above);
        word.endUpdate();
        String s = (above ? "在上方插入行" : "在下方插入行");
        long[] tableRange = new long[2];
        if (above) {
            tableRange[0] = cell.getRow(rowIndex).getStartOffset();
            tableRange[1] = cell.getRow(rowIndex - 1 + rowSpan).getEndOffset() - 1;
        } else {
            tableRange[0] = cell.getRow(rowIndex + 1).getStartOffset();
            tableRange[1] = cell.getRow(rowIndex + rowSpan).getEndOffset() - 1;
        }
        editUndoManager.getData().put("tableRange", tableRange);
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", tableRange[0] & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, tableRange[0]));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        result.put("tableRange", tableRange);
        HashMap after = new HashMap();
        after.put("startOffset", cell.getStartOffset());
        after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        after.put("endOffset", cell.getEndOffset());
        after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        result.put("before", before);
        result.put("after", after);
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", beginPos.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map);
        return result;
    }

    public synchronized Object insertFTColumn(HashMap selectionRange, String userid, boolean left) throws RemoteException {
        Object flag = checkLocked(selectionRange, userid);
        if (flag != null) {
            return flag;
        }
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        word.getCaret().moveTo(oldOffset);
        TableModelCell table1 = TableUnits.getTable(oldOffset, doc);
        HashMap before = new HashMap();
        before.put("startOffset", table1.getStartOffset());
        before.put("startParaIndex", AreaUtil.getParagraphIndex(doc, table1.getStartOffset()));
        before.put("endOffset", table1.getEndOffset());
        before.put("endParaIndex", AreaUtil.getParagraphIndex(doc, table1.getEndOffset()));
        Long offset = table1.getStartOffset();
        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) start.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;

        HashMap pageView = (HashMap) newRange.get("pageView");
        long[] longs = WPUtils.getSelectOffsetByFt(doc, newRange, false);
        if (longs[1] == -1) {
            longs[1] = longs[0];
        }
        TableCell start1 = table1.getCellAt(longs[0], doc);
        TableCell end1 = table1.getCellAt(longs[1] > longs[0] ? longs[1] - 1 : longs[1], doc);
        int rowSize = 1;
        if (end1.isMerged()) {
            rowSize = end1.getIndex() - start1.getIndex();
        } else {
            rowSize = end1.getIndex() - start1.getIndex() + 1;
        }
        TableCell cell = (end1.isMerged() ? end1.getOwner() : end1);
        int index = (left ? start1.getColumnRange().getStart() : cell.getColumnRange().getEnd() - 1);
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(16, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        word.resetSelection();
        word.beginUpdate();
        long[] tableRange = TableActions.insertColumns(doc, longs, left);
        // Bring the widened table back within the available width
        CellStyle rowHeight = table1.getCellStyle();
        if (rowHeight.getWidthType() != 1) {
            if (rowHeight.getWidthType() == 4) {
                if (!rowHeight.isFixed()) {
                    float height = SettingsFactory.getTableContext(table1, word).getAvailableWidth();
                    CellStyle rowStyle = table1.getCellStyle();
                    if (SettingsFactory.getTableContext(table1, word).getPageSetup().getLayoutType() == 5 && table1.getWidth() > height) {
                        rowStyle.setWidth(height);
                    } else {
                        TableActions.fitWidth(table1, SettingsFactory.getTableContext(table1, word).getAvailableWidth());
                    }
                } else {
                    TableActions.fitWidth(table1, SettingsFactory.getTableContext(table1, word).getAvailableWidth());
                }
            } else {
                TableActions.fitWidth(table1, SettingsFactory.getTableContext(table1, word).getAvailableWidth());
            }
        }
        word.endUpdate();
        String s = (left ? "插入列" : "在右侧插入列");
        editUndoManager.getData().put("tableRange", tableRange);
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", tableRange[0] & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, tableRange[0]));
        result.put("tableRange", tableRange);
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        HashMap after = new HashMap();
        after.put("startOffset", table1.getStartOffset());
        after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, table1.getStartOffset()));
        after.put("endOffset", table1.getEndOffset());
        after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, table1.getEndOffset()));
        result.put("before", before);
        result.put("after", after);

        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map);
        return result;

    }

    public synchronized Object removeFTRow(HashMap selectionRange, String userid) throws RemoteException {

        Object flag = checkLocked(selectionRange, userid);
        if (flag != null) {
            return flag;
        }
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        HashMap pageView = (HashMap) newRange.get("pageView");
        TableModelCell cell = TableUnits.getTable(oldOffset, doc);
        HashMap before = new HashMap();
        before.put("startOffset", cell.getStartOffset());
        before.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        before.put("endOffset", cell.getEndOffset());
        before.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        Long offset = cell.getStartOffset();
        word.getCaret().moveTo(oldOffset);
        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) start.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;
        long[] offsets = WPUtils.getSelectOffsetByFt(doc, newRange, false);
        Integer row = (Integer) newRange.get("row");

        if (offsets[1] == -1)
            offsets[1] = offsets[0];

        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(18, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }

        word.resetSelection();
        word.beginUpdate();
        ArrayList table = TableRows.getRowViews(doc, offsets);
        System.out.println(Arrays.toString(offsets));
        TableActions.deleteRows(doc, offsets);
        TableRows.releaseViews(word, table);
        TableRows.relayoutFrom(doc, offsets[0], 1L, 0);
        word.endUpdate();
        String s = "删除行";
        TableRow rowCell = cell.getRow(row);
        Long key = (rowCell == null ? cell.getEndOffset() : rowCell.getStartOffset());
        if (key == null) {
            key = offset;
        }
        editUndoManager.getData().put("tableRange", new long[]{key, key});
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", key & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, key));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        TableModelCell cell1 = TableUnits.findTable(oldOffset, doc);
        HashMap after = new HashMap();
        if (cell1 != null) {
            after.put("startOffset", cell1.getStartOffset());
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getStartOffset()));
            after.put("endOffset", cell1.getEndOffset());
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getEndOffset()));
        } else {
            after.put("startOffset", cell.getStartOffset());
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
            after.put("endOffset", cell.getStartOffset());
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        }
        result.put("before", before);
        result.put("after", after);
        result.put("tableRange", new long[]{key, key});
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);
        result.put("view", map);
        return result;

    }

    public synchronized Object adjustFT(HashMap selectionRange, String userid) throws RemoteException {
        HashMap newRange = handler.handleMessage(selectionRange, 1015, userid);
        HashMap start = (HashMap) newRange.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) newRange.get("areaType");
        Integer oldOffset = (Integer) start.get("offset");
        Integer selectType = (Integer) newRange.get("selectType");
        HashMap pageView = (HashMap) newRange.get("pageView");
        TableModelCell cell = TableUnits.getTable(oldOffset, doc);
        Long offset = cell.getStartOffset();
        HashMap end = (HashMap) newRange.get("end");
        Long bgPos = ((Integer) start.get("offset")).longValue();
        Long endPos = end != null ? Long.valueOf(((Integer) end.get("offset")).longValue()) : null;
        float x = WPUtils.convertFloat(newRange.get("x"));
        float y = WPUtils.convertFloat(newRange.get("y"));
        ParagraphView oldView = relayouter.getOldParagraphView(offset);
        word.setViewUpdating(false);
        beginEdit(word);
        WpUndoEdit editUndoManager = new WpUndoEdit(22, userid, bgPos, endPos);
        editUndoManager.setCs((Changeset) newRange.get("changeset"));
        editUndoManager.getData().put("pageIndex", pageIndex);
        editUndoManager.getData().put("areaType", areaType);
        if (selectType != null) {
            editUndoManager.getData().put("selectType", selectType);
        }
        word.resetSelection();
        word.beginUpdate();
        GraphPreview p = (GraphPreview) SettingsFactory.getViewAt(word, cell.getEndOffset() - 1L);
        TableActions.resizeTable(x, y, SettingsFactory.getRuler(null, p), ViewRange.create(p, 0, p.getLines().getCount() - 1), cell, SettingsFactory.getTableContext(cell, word).getPageSetup().getScale());
        word.endUpdate();
        String s = "表格大小";
        UndoEntry entry = word.getEditHistory().getLast();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(editUndoManager, entry, s, mainControl, userid).fireUndoActionName(null, s, 0L, false).updateUndo(mainControl);
        AreaLayout areaLayout = (AreaLayout) DocumentAccess.getInstance().getLayout(doc, 10);
        Object map = relayouter.getRelayoutView(false, false, oldView, offset, false, pageView, userid);
        HashMap result = new HashMap();
        result.put("endOffset", cell.getStartOffset() & 0xFFFFFFFFL);
        result.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        result.put("userId", application.getUserInfoByOperId(userid, 2));
        HashMap range = new HashMap();
        range.put("startOffset", bgPos & 0xFFFFFFFFL);
        range.put("startParaIndex", AreaUtil.getParagraphIndex(doc, bgPos));
        if (endPos != null) {
            range.put("endOffset", endPos & 0xFFFFFFFFL);
            range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endPos));
        } else {
            range.put("endOffset", bgPos & 0xFFFFFFFFL);
            range.put("endParaIndex", AreaUtil.getParagraphIndex(doc, bgPos));
        }
        result.put("range", range);
        result.put("revision", handler.getDb().getHeadRevisionNum());
        result.put("areaType", areaType);
        result.put("pageIndex", start.get("pageIndex"));
        String sendMessage = _jsonUtils.pack(0, result);
        application.pushToGroup(sendMessage, userid);

        result.put("view", map);
        return result;
    }

    /**
     * Sets the height of the row at index "row" of the table at start.offset to the client's y
     * value, recorded as a single undoable edit.
     */
    public synchronized Object DragRy(HashMap msg, String operId) throws RemoteException {
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        // start.offset, start.pageIndex and end.offset must arrive as Integer values. "start" is
        // required, but "end" may be absent; then endOffset stays null and the reported range ends
        // at the start.
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        HashMap pageView = (HashMap) msgMap.get("pageView");
        TableModelCell cell = TableUnits.getTable(offset.intValue(), doc);
        final Long editOffset = cell.getStartOffset();
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        TableRowModel row = cell.getRow((Integer) msgMap.get("row"));
        // This is read before beginEdit, so it comes from the document as it stands before this
        // change. getRelayoutView later receives it together with editOffset.
        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        float y = WPUtils.convertFloat(msgMap.get("y"));

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(24, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();
        String comment = "\u884c\u9ad8";

        TableOperations.setRowHeight(y, (TableRowModel) row);
        word.stopCompoundEdit();

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);

        // This must stay after stopCompoundEdit, so the entry paired with the WpUndoEdit is the
        // one current once the compound edit is closed.
        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);
        application.writeLog("setTableProtity  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        // Masking keeps the low 32 bits as a non-negative long: 1234 stays 1234, while -1 would
        // become 4294967295.
        msg1.put("endOffset", startOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", startOffset & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        if (endOffset != null) {
            rangeMap.put("endOffset", endOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endOffset));
        } else {
            // With no end in the message, the range collapses to the start position.
            rangeMap.put("endOffset", startOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        }
        msg1.put("range", rangeMap);

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        // The message is packed and pushed to the group before "view" is added, so only the caller
        // receives the relayout view.
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * Resizes the column holding start.offset by the client's x value. The column settings are
     * taken from the enclosing table.
     */
    public Object DragCr(HashMap msg, String operId) throws RemoteException {
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer offset = (Integer) start.get("offset");
        Integer type = (Integer) msgMap.get("selectType");
        HashMap pageView = (HashMap) msgMap.get("pageView");
        TableModelCell marginCell = TableUnits.getTable(offset.intValue(), doc);
        final Long editOffset = marginCell.getStartOffset();
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        TableCellModel cell = marginCell.locate(offset.intValue(), doc).getCell();
        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        // The client x is negated before resizeColumn, so x = 12 resizes by -12.
        float x = -WPUtils.convertFloat(msgMap.get("x"));

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(23, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();
        String comment = "\u8868\u683c\u5217\u5bbd";

        ColumnSettings ct = SettingsFactory.getColumnSettings(marginCell, word);
        marginCell.getLayoutState().setValid(false);
        TableOperations.resizeColumn(mainControl, x, cell, ct.getWidth(), false);
        word.stopCompoundEdit();

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);
        application.writeLog("setTableProtity  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", startOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", startOffset & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        if (endOffset != null) {
            rangeMap.put("endOffset", endOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endOffset));
        } else {
            rangeMap.put("endOffset", startOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        }
        msg1.put("range", rangeMap);

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * Deletes the selected columns of the outermost table at start.offset, then redistributes the
     * remaining widths. The caret is left on a surviving column.
     */
    public synchronized Object removeFTColumn(HashMap msg, String operId) throws RemoteException {
        // A non-null result from checkLocked is returned unchanged, before the message is handled
        // or the document is touched.
        Object suspend = checkLocked(msg, operId);
        if (suspend != null) {
            return suspend;
        }
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap pageView = (HashMap) msgMap.get("pageView");
        HashMap start = (HashMap) msgMap.get("start");
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        TableModelCell cell = TableUnits.getTopTable(offset.intValue(), doc);
        // "before" describes the whole table as it stood before any change.
        HashMap<String, Object> paraInfo = new HashMap();
        paraInfo.put("startOffset", cell.getStartOffset());
        paraInfo.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        paraInfo.put("endOffset", cell.getEndOffset());
        paraInfo.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        final Long editOffset = cell.getStartOffset();

        word.getCaret().moveTo(offset.intValue());
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        long[] endOffsets = WPUtils.getSelectOffsetByFt(doc, msgMap, false);
        // This is the zero-based index of the second-to-last cell in row 0, so a row of 5 cells
        // gives 3. It is taken before the delete, so it describes the table as the client saw it.
        int tblLastCol = (cell.getRow(0).getCellCount() - 1) - 1;
        Integer col = (Integer) msgMap.get("col");
        Integer endCol = (Integer) msgMap.get("endCol");
        // An open selection end collapses to its start, so [n, -1] becomes [n, n].
        if (endOffsets[1] == -1) {
            endOffsets[1] = endOffsets[0];
        }

        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(19, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();

        ColumnSettings settings = SettingsFactory.getColumnSettings(cell, word);
        // The width is read before deleteColumns, so the remaining columns are spread over the
        // table's width as it was before the delete.
        float width = settings.getWidth();

        // This must run before deleteColumns, while the selected columns still exist; the
        // collected objects are put back only after the widths are redistributed.
        ArrayList list = ZalroDor.collectObjects(doc, endOffsets);
        TableOperations.deleteColumns(doc, endOffsets);
        TableUnits.distributeColumns(cell, width); // 平均分配列宽

        ZalroDor.restoreObjects(word, list);
        ZalroDor.setSelection(doc, endOffsets[0], 1L, 0);

        word.stopCompoundEdit();

        String comment = "\u5220\u9664\u5217";
        Integer selColLast;
        // If the selection ends before that column, the caret goes to the first selected column.
        // Otherwise row 0 is counted again after the delete, which lands on the last column that
        // still exists. "col" and "endCol" must both be present, because they are unboxed here.
        if (endCol < tblLastCol) {
            selColLast = col;
        } else {
            selColLast = (cell.getRow(0).getCellCount() - 1) - 1;
        }
        // The index is clamped so that a table reduced to a single column still yields 0.
        if (selColLast < 0) {
            selColLast = 0;
        }
        // If the first-row cell has no start offset, the table start is used instead.
        Long longEndOffset = cell.getCell(0, selColLast).getStartOffset();
        if (longEndOffset == null) {
            longEndOffset = editOffset;
        }

        long[] tableRange = {longEndOffset, longEndOffset};
        edit.getData().put("tableRange", tableRange);
        word.getCaret().moveTo(longEndOffset != null ? longEndOffset : editOffset);

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);
        application.writeLog("removeFTColumn  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", longEndOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, longEndOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));

        // The table is looked up again at the same offset. If none is found there, "after"
        // collapses to an empty range at the old table start.
        TableModelCell cell1 = TableUnits.getTopTable(offset.intValue(), doc);
        HashMap<String, Object> after = new HashMap();
        if (cell1 != null) {
            after.put("startOffset", cell1.getStartOffset());
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getStartOffset()));
            after.put("endOffset", cell1.getEndOffset());
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell1.getEndOffset()));
        } else {
            after.put("startOffset", cell.getStartOffset());// 编辑块开始
            after.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
            after.put("endOffset", cell.getStartOffset());// 编辑块结束
            after.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        }
        msg1.put("before", paraInfo);
        msg1.put("after", after);
        msg1.put("tableRange", new long[]{longEndOffset, longEndOffset});

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * Deletes the whole outermost table at start.offset and leaves the caret where the table
     * began.
     */
    public synchronized Object removeFTTable(HashMap msg, String operId) throws RemoteException {
        // A non-null result from checkLocked is returned unchanged, before the message is handled
        // or the document is touched.
        Object suspend = checkLocked(msg, operId);
        if (suspend != null) {
            return suspend;
        }
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        HashMap pageView = (HashMap) msgMap.get("pageView");

        TableModelCell cell = TableUnits.getTopTable(offset.intValue(), doc);
        final Long editOffset = cell.getStartOffset();
        word.getCaret().moveTo(offset.intValue());
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;

        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        word.setRefreshEnabled(false);

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(17, operId, startOffset, endOffset);
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        edit.setCs((Changeset) msgMap.get("changeset"));
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        word.resetState();
        word.startCompoundEdit();
        if (cell != null) {
            TableOperations.deleteTable(cell);
        }
        // Once the table is gone, the caret goes to the offset where it started.
        word.getCaret().moveTo(editOffset);
        word.stopCompoundEdit();

        String comment = "\u5220\u9664\u8868\u683c";

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", cell.getStartOffset() & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", cell.getStartOffset() & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, cell.getStartOffset()));
        rangeMap.put("endOffset", cell.getEndOffset() & 0xFFFFFFFFL);
        rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, cell.getEndOffset()));
        msg1.put("range", rangeMap);

        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

    /**
     * 设置表格单元格、行、列属性
     * 
     * @param msg
     *            输入参数
     * 
     * @param operId
     *            操作者的ID
     * 
     * @throws RemoteException
     * 
     * @return 返回结果
     */
    public synchronized Object setTableProtity(HashMap msg, String operId) throws RemoteException {
        HashMap msgMap = (HashMap) handler.handleMessage(msg, 1015, operId);
        HashMap start = (HashMap) msgMap.get("start");
        Integer offset = (Integer) start.get("offset");
        Integer pageIndex = (Integer) start.get("pageIndex");
        Integer areaType = (Integer) msgMap.get("areaType");
        Integer type = (Integer) msgMap.get("selectType");
        TableModelCell cell = TableUnits.getTable(offset.intValue(), doc);
        final Long editOffset = cell.getStartOffset();
        HashMap end = (HashMap) msgMap.get("end");
        Long startOffset = ((Integer) start.get("offset")).longValue();
        Long endOffset = end != null ? ((Integer) end.get("offset")).longValue() : null;
        HashMap pageView = (HashMap) msgMap.get("pageView");

        long[] endOffsets = WPUtils.getSelectOffsetByFt(doc, msgMap, false);

        // An open or empty selection is widened to one position, so [n, -1] and [n, n] both become
        // [n, n+1]. Row height below always uses this range, not ftOffsets.
        if ((endOffsets[1] == -1) || (endOffsets[1] == endOffsets[0])) {
            endOffsets[1] = endOffsets[0] + 1;
        }

        Integer height = (Integer) msgMap.get("h"); // 行高
        Integer width = (Integer) msgMap.get("w"); // 列宽
        long[] ftOffsets = null;
        double width1 = 0.0D;
        double height1 = 0D;
        if (width != null) {
            width1 = width.intValue(); // 列宽value
            boolean b = false;
            for (int i = 0; i < cell.getRowCount(); i++) {
                for (int j = 0; j < cell.getColumnCount(); j++) {
                    TableCellModel td = cell.getCell(i, j);
                    if (td == null) {
                        b = true;
                        break;
                    }
                }
            }
            // ftOffsets is built only when every row has a cell at every column index and the
            // selection is a single start/end pair. Otherwise the width is applied to the raw
            // selection. The break above leaves only the inner loop, so b just records whether any
            // gap was seen.
            if ((endOffsets.length == 2) && (b == false)) {
                int len = cell.getRowCount();
                ftOffsets = new long[len * 2];
                // A selection running from the table start to its end, or one short of it, counts
                // as the whole table. Each row's start and end is listed, so 3 rows give 6
                // entries: r0 start, r0 end, r1 start, and so on.
                if ((endOffsets[0] == cell.getStartOffset())
                        && ((endOffsets[1] == cell.getEndOffset()) || (endOffsets[1] == cell.getEndOffset() - 1))) {
                    for (int rIndex = 0; rIndex < len; rIndex++) {
                        TableRowModel row = cell.getRow(rIndex);
                        ftOffsets[(rIndex * 2)] = row.getStartOffset();
                        ftOffsets[(rIndex * 2 + 1)] = row.getEndOffset();
                    }
                } else {
                    // Otherwise the width goes to the single column holding the selection start,
                    // collected down every row.
                    Integer col = cell.locate(endOffsets[0], word.getDocumentModel()).getPosition().getColumn();
                    for (int i = 0; i < len; i++) {
                        TableCellModel td = cell.getCell(i, col.intValue());
                        if (td == null) {
                            // A row lacking that column ends the call with null before beginEdit,
                            // so nothing is changed, recorded or broadcast.
                            return null;
                        }
                        ftOffsets[(i * 2)] = td.getStartOffset();
                        ftOffsets[(i * 2 + 1)] = td.getEndOffset();
                    }
                }
            }
        }
        if (ftOffsets == null) {
            ftOffsets = endOffsets;
        }

        if (height != null) {
            height1 = height.intValue();
        }
        ParagraphView oldView = relayouter.getOldParagraphView(editOffset);
        word.setRefreshEnabled(false);

        beginEdit(word);
        WpUndoEdit edit = new WpUndoEdit(20, operId, startOffset, endOffset);
        edit.setCs((Changeset) msgMap.get("changeset"));
        edit.getData().put("pageIndex", pageIndex);
        edit.getData().put("areaType", areaType);
        if (type != null) {
            edit.getData().put("selectType", type);
        }
        edit.getData().put("tableRange", endOffsets);

        word.resetState();
        word.startCompoundEdit();
        String comment = "\u8868\u683c\u5c5e\u6027";
        // 设置列宽------------------------------
        if (width != null) {
            // The value sent is w * 4 / 3 / 20, so w = 60 gives 80 / 20 = 4.0. Row height below
            // uses the same arithmetic, so h = 30 gives 2.0.
            app.table.dialog.TableHelper.setCellSize(word, ftOffsets, false, true, (float) (width1 * 4.0D / 3.0D
                    / 20.0D));
        }

        // 设置行高----------------------------------
        if (height != null) {
            app.table.dialog.TableHelper.setCellSize(word, endOffsets, false, false, (float) (height1 * 4.0D / 3.0D
                    / 20.0D));
        }

        word.stopCompoundEdit();

        LayoutResult result = (LayoutResult) ServiceRegistry.getInstance().getModel(doc, 10);
        Boolean isEdit = Boolean.valueOf(false);

        UndoEntry undoEntry = word.getUndoSource().getCurrentEntry();
        WPUndoManager manager = getUndoManager(word);
        manager.addEdit(edit, undoEntry, comment, mainControl, operId).fireUndoActionName(null, comment, 0,
                false).updateUndo(mainControl);
        application.writeLog("setTableProtity  layoutFlag=" + result.getLayoutFlag());

        Object relayoutView = relayouter.getRelayoutView(false, false, oldView, editOffset, false, pageView,
                operId);
        HashMap msg1 = new HashMap();
        msg1.put("endOffset", startOffset & 0xFFFFFFFFL);
        msg1.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        msg1.put("userId", application.getUserInfoByOperId(operId, 2));
        HashMap rangeMap = new HashMap();
        rangeMap.put("startOffset", startOffset & 0xFFFFFFFFL);
        rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        if (endOffset != null) {
            rangeMap.put("endOffset", endOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, endOffset));
        } else {
            rangeMap.put("endOffset", startOffset & 0xFFFFFFFFL);
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(doc, startOffset));
        }
        msg1.put("range", rangeMap);

        msg1.put("tableRange", endOffsets);
        msg1.put("revision", handler.getDb().getHeadRevisionNum());
        msg1.put("areaType", areaType);
        msg1.put("pageIndex", start.get("pageIndex"));
        String s = _jsonUtils.pack(0, msg1);
        application.pushToGroup(s, operId);

        msg1.put("view", relayoutView);
        return msg1;
    }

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

		app.model.table.unit.TableUnit oldCell = TableUnits.cellAt(paraIndex, doc);

		HashMap before = new HashMap();
		before.put("startOffset", oldCell.getStart());
		before.put("startParaIndex", AreaUtil.paraIndexOf(doc, oldCell.getStart()));
		before.put("endOffset", oldCell.getEnd());
		before.put("endParaIndex", AreaUtil.paraIndexOf(doc, oldCell.getEnd()));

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
			offsets = app.command.table.SelectionState.expandSelection(offsets[0], offsets[1], TableUnits.cellAt(offsets[0], doc));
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
				java.util.ArrayList styleRows = TableOps.collectCells(word.getDocument(), cellOffsets);

				java.util.ArrayList RowOfLines = TableOps.buildRowList(word, styleRows);

				newCell = app.table.merge.MergeRules.mergeCells(word, cellOffsets);
				if ((RowOfLines != null) && (RowOfLines.size() > 0)) {
					TableOps.mergeRows(word, RowOfLines);
				}

				TableOps.removeCells(word, styleRows);

				int rs = 0;
				TableOps.setSpan(word.getDocument(), cellOffsets[0], 1L, rs);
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
		afterMap.put("endParaIndex", AreaUtil.paraIndexOf(doc, newCell.getStart()));	
		afterMap.put("userId", application.getUserInfoByOperId(operId, 2));
		afterMap.put("tableRange", new long[] {newCell.getStart(), newCell.getEnd()});

		HashMap after = new HashMap();
		after.put("startOffset", oldCell.getStart());
		after.put("startParaIndex", AreaUtil.paraIndexOf(doc, oldCell.getStart()));
		after.put("endOffset", oldCell.getEnd());
		after.put("endParaIndex", AreaUtil.paraIndexOf(doc, oldCell.getEnd()));
	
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
	        
	        app.model.table.unit.TableUnit oldCell = TableUnits.cellAt(paraIndex.intValue(), this.doc);
	        
	        HashMap before = new HashMap();
	        before.put("startOffset", Long.valueOf(oldCell.getStart()));
	        before.put("startParaIndex", AreaUtil.paraIndexOf(this.doc, oldCell.getStart()));
	        before.put("endOffset", Long.valueOf(oldCell.getEnd()));
	        before.put("endParaIndex", AreaUtil.paraIndexOf(this.doc, oldCell.getEnd()));
	        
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
	            offsets = app.command.table.SelectionState.expandSelection(offsets[0], offsets[1], TableUnits.cellAt(offsets[0], this.doc));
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
	        afterMap.put("endParaIndex", AreaUtil.paraIndexOf(this.doc, tableRange[0]));
	        afterMap.put("userId", this.application.getUserInfoByOperId(operId, 2));
	        afterMap.put("tableRange", tableRange);        
	        
	        HashMap after = new HashMap();
			after.put("startOffset", oldCell.getStart());
			after.put("startParaIndex", AreaUtil.paraIndexOf(doc, oldCell.getStart()));
			after.put("endOffset", oldCell.getEnd());
			after.put("endParaIndex", AreaUtil.paraIndexOf(doc, oldCell.getEnd()));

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
		this.clearRedo(operId);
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
		vo.setSolidObject((SolidShape) obj);
		Object relayoutView = this.relayouter.getRelayoutSolid(pageNo.intValue(), vo, operId);

        HashMap result = new HashMap();
		result.put("endOffset", new Long(endPos & 0xFFFFFFFFL));
		result.put("endParaIndex", AreaUtil.paraIndexOf(doc, endPos));
		result.put("key", Integer.valueOf(key));
		result.put("userId", application.getUserInfoByOperId(operId, 2));
		
		HashMap range = new HashMap();
		range.put("startOffset", new Long(start & 0xFFFFFFFFL));
		range.put("startParaIndex", AreaUtil.paraIndexOf(doc, start));
		range.put("endOffset", new Long(endPos & 0xFFFFFFFFL));
		range.put("endParaIndex", AreaUtil.paraIndexOf(doc, endPos));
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
	        PageInfo pageInfo = this.doc.pageInfoAt(offsets[0]);
	        
	        ParagraphSettings settings = (ParagraphSettings)this.doc.getSettings();
	        int row = 49;
	        int col = settings.indexOf(pageInfo);
	        if (col >= 0) {
				obj = (ISolidObject) DocUtil.findSolid(this.auxSheet, row, col);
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
		mediator.getModel().fireStateChangeEvent(ShapeUtil.createStateEvent(mediator.getView(), solids, true, 147));    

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
		relayoutParam.put("endParaIndex", AreaUtil.paraIndexOf(doc, startPos));
		relayoutParam.put("key", key);
		relayoutParam.put("userId", application.getUserInfoByOperId(operId, 2));
		
		HashMap range = new HashMap();
		range.put("startOffset", new Long(startPos & 0xFFFFFFFFL));
		range.put("startParaIndex", AreaUtil.paraIndexOf(doc, startPos));
		range.put("endOffset", new Long(end2 & 0xFFFFFFFFL));
		range.put("endParaIndex", AreaUtil.paraIndexOf(doc, end2));
		relayoutParam.put("range", range);
		relayoutParam.put("revision", handler.getDb().getHeadRevisionNum());
		relayoutParam.put("areaType", param.get("areaType"));
		
		relayoutParam.put("pageIndex", start.get("pageIndex"));
		
		String jsonStr = _jsonUtils.pack(0, relayoutParam);
		this.application.pushToGroup(jsonStr, operId);
		relayoutParam.put("view", relayoutView);
		return relayoutParam;	
	}	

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

		byte layoutType = (byte) objects[0].getLayoutType();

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
		if (cs instanceof ShapeContent) {
			Long textEndOff = ((ShapeContent) cs).getEndOffset() & 0xFFFFFFFFL;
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
		if (!(shape instanceof ShapeContent)) {
			return null;
		}

		long shapeTextLength = ((ShapeContent) shape).getEndOffset() - ((ShapeContent) shape).getStartOffset();
		if (textOffsetS < 0 || textOffsetS >= shapeTextLength) {
			return null;
		}

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		long shapeStartPos = ((ShapeContent) shape).getStartOffset();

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

		if (!(shape instanceof ShapeContent)) {
			return null;
		}

		long shapeTextLength = ((ShapeContent) shape).getEndOffset() - ((ShapeContent) shape).getStartOffset();
		if (textOffsetS < 0 || textOffsetE < textOffsetS || textOffsetE > shapeTextLength) {
			return null;
		}

		WpUndoEdit undoController = new WpUndoEdit(6, operId, s, e);

		Changeset changeset = (Changeset) shapeData.get("changeset");
		undoController.setCs(changeset);

		this.word.prepareEdit();

		this.word.beginCompoundEdit();

		long shapeStartPos = ((ShapeContent) shape).getStartOffset();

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

    private Object shapeTextReplace(HashMap data, String source) throws RemoteException {

        long[] offsets;
        HashMap result = handler.handleMessage(data, 1033, source);

        int key = (Integer) result.get("key");
        HashMap startPoint = (HashMap) result.get("start");
        HashMap endPoint = (HashMap) result.get("end");
        HashMap pageView = (HashMap) result.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        long s = startOffset;
        long e = endOffset;
        ParagraphView pView = relayouter.getOldParagraphView(s);

        SolidVO shape = getOldSolidVO(Integer.valueOf(key));

        offsets = new long[]{
            s, e
        };
        int start = (Integer) result.get("textOffsetS");
        int end = (Integer) result.get("textOffsetE");
        String str = ((String) result.get("shapeText"));
        beginEdit(word);
        ISolidObject solidObj = getDocShapesObj(key);
        solidObj.setSelected(null, true);
        SolidContentInterface ci = solidObj.getDataByPointer();
        if (!(ci instanceof ShapeContent)) {
            return null;
        }
        WpUndoEdit edit = new WpUndoEdit(6, source, s, e);
        edit.setCs((Changeset) result.get("changeset"));
        word.startEdit();
        word.prepareEdit();
        long soffset = ((ShapeContent) ci).getStartOffset();

        soffset = soffset + start;
        PageInfo le = doc.getPageInfo(soffset);
        DocAttrs attrs = le.getAttrs();
        doc.insertText(soffset, (end - start), str, attrs);
        String undoName = "添加文本";
        word.setActionName(undoName);
        UndoEntry entry = word.getUndoStack().getLastEntry();
        word.endEdit();
        WPUndoManager undoManager = getUndoManager(word);
        undoManager.addEdit(edit, entry, undoName, mainControl, source).fireUndoActionName(null, undoName, offsets[0], false).updateUndo(mainControl);

        List _shapes = getAutoShapeManager().getObjects(new ISolidObject[]{
            solidObj
        }, null, source);
        _shapes.get(0);
        Integer page = (Integer) startPoint.get("pageIndex");
        edit.getData().put("key", key);
        edit.getData().put("pageIndex", page);
        edit.getData().put("areaType", (Integer) result.get("areaType"));
        Object relayoutView = relayouter.getRelayoutSolid(page.intValue(), shape, source);
        HashMap response = new HashMap();

        response.put("view", relayoutView);

        response.put("revision", this.handler.getDb().getHeadRevisionNum());
        response.put("areaType", result.get("areaType"));

        String message = _jsonUtils.pack(0, response);

        this.application.pushToGroup(message, source);

        return response;
    }

    public synchronized Object objectOp(HashMap data, String source) throws RemoteException {
        clearRedo(source);
        HashMap result = this.handler.handleMessage(data, 1018, source);
        HashMap startPoint = (HashMap) result.get("start");
        HashMap endPoint = (HashMap) result.get("end");
        HashMap pageView = (HashMap) result.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        Integer areaType = (Integer) result.get("areaType");
        Integer key = (Integer) result.get("key");
        Integer page = (Integer) startPoint.get("pageIndex");
        long s = startOffset;
        long e = endOffset;
        ParagraphView pView = relayouter.getOldParagraphView(s);
        int op = ((Integer) result.get("name")).intValue();
        Object relayoutView = null;
        int invocation = -1;

        if (op == 0) {
            HashMap startHF = changeToHFOffset(areaType, page, s, e, key);
            s = ((Long) startHF.get("startOffset")).longValue();
            e = ((Long) startHF.get("endOffset")).longValue();
            String imgFile = (String) result.get("path");
            Integer imgType = (Integer) result.get("type");
            long[] offsets = {
                s, e
            };

            WpUndoEdit edit = new WpUndoEdit(6, source, s, e);
            edit.setCs((Changeset) result.get("changeset"));
            edit.setOffset(s);
            if (key != null) {
                edit.getData().put("key", key);
            }
            edit.getData().put("areaType", areaType);
            edit.getData().put("pageIndex", page);
            this.word.startEdit();
            this.word.prepareEdit();
            String undoName = "插入图片";
            int imgIndex = 0;
            if (imgType.intValue() == 3) {
                long[] imgInfo = WPUtils.insertPic(this.word, offsets[0], true, null, imgFile, -1.0F, -1.0F, 4, true, true, this.mainControl);
                imgIndex = (int) imgInfo[1];
            } else {
                imgIndex = WPUtils.insertPicture(this.word, offsets[0], imgFile);
            }
            this.word.setActionName(undoName);
            this.word.repaint();
            // count the inline objects up to the inserted one
            int imgCount = 0;
            int sheetType = 49;
            int size = DocUtil.countItems(this.auxSheet, sheetType);
            for (int i = 0; i < size; i++) {
                ISolidObject item = (ISolidObject) DocUtil.getItem(this.auxSheet, sheetType, i);
                if (item != null && item.getLayoutType() == 6) {
                    imgCount++;
                }
                if (imgIndex == i + 1) {
                    break;
                }
            }
            int version2 = this.word.getUndoStack().getEntryCount();
            UndoEntry entry = this.word.getUndoStack().getEntryAt(version2 - 1);
            this.word.endEdit();
            WPUndoManager undoManager = getUndoManager(this.word);
            undoManager.addEdit(edit, entry, undoName, this.mainControl, source).fireUndoActionName(null, undoName, 0L, false).updateUndo(this.mainControl);

            edit.getData().put("key", imgIndex);
            edit.getData().put("pageIndex", (Integer) startPoint.get("pageIndex"));
            edit.getData().put("areaType", areaType);
            edit.getData().put("delObj", Boolean.valueOf(false));
            relayoutView = this.relayouter.getRelayoutView(false, false, pView, ((Long) startHF.get("startOffset")).longValue() - 1L, false, pageView, source);
            result = new HashMap();
            result.put("endOffset", Long.valueOf(((Long) startHF.get("startOffset")).longValue() + 1L & 0xFFFFFFFFL));
            result.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, ((Long) startHF.get("startOffset")).longValue() + 1L));

            result.put("userId", this.application.getUserInfoByOperId(source, 2));

            result.put("key", Integer.valueOf(imgIndex));
            HashMap rangeMap = new HashMap();
            rangeMap.put("startOffset", Long.valueOf(((Long) startHF.get("startOffset")).longValue() & 0xFFFFFFFFL));
            rangeMap.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, ((Long) startHF.get("startOffset")).longValue()));
            rangeMap.put("endOffset", Long.valueOf(((Long) startHF.get("endOffset")).longValue() & 0xFFFFFFFFL));
            rangeMap.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, ((Long) startHF.get("endOffset")).longValue()));
            result.put("range", rangeMap);

            result.put("revision", this.handler.getDb().getHeadRevisionNum());
            result.put("areaType", areaType);
            result.put("pageIndex", startPoint.get("pageIndex"));
            result.put("inlineIndex", Integer.valueOf(imgCount));
            String temp = _jsonUtils.pack(0, result);

            this.application.pushToGroup(temp, source);

            result.put("view", relayoutView);
            return result;
        }
        if (op == 1) {
            return changePictureSize(result, source);
        }
        if (op == 2) {
            return setImgType(result, source);
        }
        if (op == 3) {
            return moveshape(result, source);
        }
        return null;
    }

    public synchronized Object moveshape(HashMap data, String source) throws RemoteException {
        HashMap startPoint = (HashMap) data.get("start");
        HashMap endPoint = (HashMap) data.get("end");
        Integer page = (Integer) startPoint.get("pageIndex");
        HashMap pageView = (HashMap) data.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        long s = startOffset.longValue();
        long e = endOffset.longValue();
        Integer key = (Integer) data.get("key");

        SolidVO shape = getOldSolidVO(key);

        float gapX = WPUtils.convertFloat(data.get("x"));
        float gapY = WPUtils.convertFloat(data.get("y"));
        float x = WPUtils.convertFloat(data.get("x1"));
        float y = WPUtils.convertFloat(data.get("y1"));
        Point page2Point = new Point();

        long[] offsets;
        beginEdit(this.word);
        ISolidObject solidObj = getDocShapesObj(key.intValue());
        if (solidObj == null) {
            // fall back to looking the shape up by its position in the document
            offsets = new long[]{
                s, e
            };
            PageInfo le = this.doc.getPageInfo(offsets[0]);
            int sheetType = 49;
            int index = this.asm.findSheetIndex(le);
            if (index >= 0) {
                solidObj = (ISolidObject) DocUtil.getItem(this.auxSheet, sheetType, index);
            }
            if (solidObj == null) {
                return null;
            }
        }
        solidObj.setState((byte) 1);
        solidObj.setSelected(null, true);

        long myOffset = this.word.getPositionTable().getPositionOf(solidObj.getPositionID());
        PageInfo pi = this.doc.getPageInfo(myOffset);
        DocAttrs attrs = pi.getAttrs();
        Rectangle2D.Float fb = BoundsUtil.getBounds(solidObj, new Rectangle2D.Float());
        WpUndoEdit edit = new WpUndoEdit(6, source, s, e);
        edit.setCs((Changeset) data.get("changeset"));
        this.word.startEdit();
        this.word.prepareEdit();
        if (((Integer) data.get("areaType")).intValue() == 0) {
            this.word.setGridVisible(false);
        }
        IShapeMediator mediator = this.word.getShapeMediator();
        float pageY = this.pageRoot.getPage(page).getTop() + gapY;
        ISolidObject[] _sources = {
            solidObj
        };
        ISolidObject[] droppees = new ISolidObject[_sources.length];
        ISolidObject[] _selected = mediator.getSelectedObjects();
        UndoableAction action = new ShapeDragEdit(mediator, _selected, _selected, true);
        ShapeSelectEdit selectEdit = new ShapeSelectEdit(mediator, _selected, 10, false, true);
        action.append(null);
        action.append(selectEdit);

        _sources[0].setXY((float) (fb.getX() + x), (float) (fb.getY() + y));
        page2Point.x = (int) gapX;
        page2Point.y = (int) pageY;
        _sources[0].dragFinish(_sources[0], 0, false, false);
        String undoName = "移动对象";
        ShapeUtil.updateSelection(_sources, 0);
        ShapeView view = this.word.getShapeMediator().getView();
        WPUtils.setWPPageLocation(_sources[0], page2Point, true, this.mainControl, view);
        action.append(mediator.moveShapeLeaf(_sources, -1, page2Point));
        action.append(new ShapeRefreshEdit(mediator, mediator.getSelectedObjects()));
        action.finish();
        mediator.getModel().fireUndoableEditUpdate(action, undoName);
        mediator.getModel().fireStateChangeEvent(ShapeEvents.createStateEvent(mediator.getView(), _sources[0], true, 103));
        mediator.updateHolder(_sources, 1);
        this.word.endEdit();
        WPUndoManager undoManager = getUndoManager(this.word);

        undoManager.addEdit(edit, action, undoName, this.mainControl, source).fireUndoActionName(null, undoName, 0L, false).updateUndo(this.mainControl);
        edit.getData().put("pageIndex", (Integer) startPoint.get("pageIndex"));
        edit.getData().put("areaType", (Integer) data.get("areaType"));
        edit.getData().put("key", key);
        Object relayoutSolid = this.relayouter.getRelayoutSolid(page.intValue(), shape, source);
        HashMap hashMap = new HashMap();
        hashMap.put("endOffset", Long.valueOf(s & 0xFFFFFFFFL));
        hashMap.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, s));

        hashMap.put("userId", this.application.getUserInfoByOperId(source, 2));

        hashMap.put("key", key);

        HashMap viewMap = new HashMap();
        viewMap.put("startOffset", Long.valueOf(s & 0xFFFFFFFFL));
        viewMap.put("startParaIndex", AreaUtil.getParagraphIndex(this.doc, s));
        viewMap.put("endOffset", Long.valueOf(e & 0xFFFFFFFFL));
        viewMap.put("endParaIndex", AreaUtil.getParagraphIndex(this.doc, e));
        hashMap.put("range", viewMap);

        hashMap.put("revision", this.handler.getDb().getHeadRevisionNum());
        hashMap.put("areaType", (Integer) data.get("areaType"));
        hashMap.put("pageIndex", (Integer) startPoint.get("pageIndex"));
        String temp = _jsonUtils.pack(0, hashMap);

        this.application.pushToGroup(temp, source);

        hashMap.put("view", relayoutSolid);
        return hashMap;
    }

    public synchronized Object getShapeID(HashMap data, String source) throws RemoteException {
        HashMap startPoint = (HashMap) data.get("start");
        HashMap endPoint = (HashMap) data.get("end");
        HashMap areaView = (HashMap) data.get("pageView");
        Integer startIndex = (Integer) startPoint.get("paraIndex");
        Integer endIndex = endPoint != null ? (Integer) endPoint.get("paraIndex") : null;
        Integer startOffset = (Integer) startPoint.get("offset");
        Integer endOffset = (endPoint != null ? (Integer) endPoint.get("offset") : startOffset);
        long s = startOffset.longValue();
        long e = endOffset.longValue();
        ParagraphView pView = relayouter.getOldParagraphView(s);

        List retData = new ArrayList();

        long[] offsets;
        this.word.setSelectionEnabled(false);
        offsets = new long[]{
            s, e
        };
        PageInfo le = this.doc.getPageInfo(offsets[0]);
        DocAttrs attrs = le.getAttrs();

        ParagraphSettings settings = (ParagraphSettings) this.doc.getSettings();
        int sheetType = 49;
        int index = settings.findSheetIndex(le);

        ISolidObject shape = null;

        if (index >= 0) {
            shape = (ISolidObject) DocUtil.getItem(this.auxSheet, sheetType, index);
            if (shape == null) {
                return null;
            }
        }

        processTextRev(retData, attrs, false);
        retData.add(Integer.valueOf(1));
        HashMap shapeMap = new HashMap();
        processObject(shapeMap, shape, true);
        retData.add(shapeMap);
        return retData;
    }

	static {
		_jsonUtils = UtilsManager.getJsonUtils();
	}
	
	public synchronized Object setImgType(HashMap params, String operId) throws RemoteException{
		HashMap start = (HashMap) params.get("start");
		Object endParams = params.get("end");
		HashMap pv = (HashMap) params.get("pageView");
		
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = null;
		
		if(endParams != null){
			HashMap end = (HashMap) endParams;
			endParaIndex = (Integer) end.get("paraIndex");
		}
		
		Integer startOffset = null;
		Integer endOffset = null;
		
		startOffset = (Integer) start.get("offset");
		
		if(endParams != null){
			HashMap end = (HashMap) endParams;
			endOffset = (Integer) end.get("offset");
		}else{
			endOffset = startOffset;
		}
		
		long startOff = startOffset;
		long endOff = endOffset;
		
		ParagraphView pView = relayouter.getOldParagraphView(startOff);
		long[] off = {startOff, endOff};
		
		int type = (Integer) params.get("type");
		int key = (Integer) params.get("key");
		
		beginEdit(word);
		
		PageInfo pageInfo = doc.getPageInfo(off[0]);
		DocAttrs hand = pageInfo.getDocAttrs();
		int objType = 49;		

		HashMap objMap = null;
		
		int index = asm.getObjectIndex(pageInfo);
		ISolidObject obj = getObjectByID(key);
		if(obj == null){
			if(index >= 0){
				obj = (ISolidObject) DocUtil.getValue(auxSheet, objType, index);
				if(obj == null) return null;
			}
		}
		
		obj.setSelected(null, true);
		WpUndoEdit theEdit = new WpUndoEdit(26, operId, startOff, endOff);
		theEdit.setCs((Changeset) params.get("changeset"));

        word.prepareEdit();
        word.beginUpdate();
        
        boolean relay = ((Integer) params.get("areaType")).intValue() == 0;
        if(relay){
        	word.setAreaEditing(false);
        }
        
        String name = "对象格式";
        WordShapeMediator mediator = (WordShapeMediator)  word.getShapeMediator();
        ISolidObject[] objs = new ISolidObject[]{obj};
            
            long pos = word.getDocument().getOffset(objs[0].getPositionID());
            
            byte relat = (byte) objs[0].getLayoutType();
            
            int s1Undo[] = (int[]) ((int[]) DocUtil.getValue(auxSheet, 77, 1)).clone();
            Integer t1 = (Integer)DocUtil.getValue(auxSheet, 78, 1);
            
            UndoableAction undo = new ShapeStateEdit(mediator, objs,objs, true);
            undo.add(new ShapeMoveEdit(mediator, objs, 10, false));
            DocumentCore docCore = word.getDocument();
            
            DocumentUndoEntry entry = null;
            
            switch(type){
	            case 0:
	                int r;
	            	if(relat != 6){
	            		if(objs[0].getObjectType() == 28) return null;
	                	r = objs[0].getColumnNumber();
		                mediator.beginShapeChange(r);
	            	    objs[0].setLayoutType((byte) 6);
	            	    mediator.endShapeChange(r);
	                    word.getRelayoutMarker().markStart(pos);
	                    word.getRelayoutMarker().markEnd(pos + 1);
	                    
	                    if (docCore.hasSettings()) {
	                        ((DocSettings) docCore).getAnchorIndex().invalidate(pos);
	                    }
	                    entry = (DocumentUndoEntry) word.getUndoSupport().currentEntry();
	            	}
	            	break;
	            case 4:
	                if(relat != 5) {
	                	if(relat == 6 || relat == 4){
	                		if(relat == 6) word.getRelayoutMarker().markMoved(off[0]);
	                    	r = objs[0].getColumnNumber();
	    	                mediator.beginShapeChange(r);
	    	                ShapeUtil.changeLayoutType(objs[0], (byte) 5);
	    	                entry = (DocumentUndoEntry) word.getUndoSupport().currentEntry();
	    	                mediator.endShapeChange(r);
	                	}else{
	                	    objs[0].setLayoutType((byte) 5);
	                	}
	                }
	                break;
	        }

			int s2Undo[] = (int[]) ((int[]) DocUtil.getValue(auxSheet, 77, 1)).clone();
            Integer t2 = (Integer)DocUtil.getValue(auxSheet, 78, 1);
            
            undo.add(new AuxSheetUndo(auxSheet, s1Undo, t1
                    , s2Undo, t2));
            
            
            undo.end();
			mediator.getModel().fireUndoableEditUpdate(undo, name);
			mediator.getModel().fireStateChangeEvent(ShapeEvents.create(mediator.getView(), objs, true, 147));
            
            if(entry != null) {
            	entry.add(undo);
            	entry.end();
            }
        	
            word.endUpdate();
            boolean result = false;
            while(!result){
            	try {
            		Thread.sleep(50);
            		result = true;
                } catch (InterruptedException e) {
                	
                }
            }
            
            if(entry != null){
            	getUndoManager(word).addEdit(theEdit, entry, name, mainControl, operId).fireUndoActionName(null, name, off[0], false).updateUndo(mainControl);
            	if(entry.lastEdit() == null) entry.setName(name);
            }else{
            	getUndoManager(word).addEdit(theEdit, undo, name, mainControl, operId).fireUndoActionName(null, name, off[0], false).updateUndo(mainControl);
            }
            
            List per = new ArrayList();
            processTextRev(per, hand, false);
            
            per.add(1);
            
            objMap = new HashMap(); 
            per.add(objMap);
            
            processObject(objMap, obj, true);
        
        theEdit.getData().put("key", key);
        theEdit.getData().put("pageIndex", (Integer) start.get("pageIndex"));
        theEdit.getData().put("areaType", (Integer) params.get("areaType"));
        
        Object relayout = relayouter.getRelayoutView(false, false,pView,startOff,false,pv,operId);

        HashMap msg = new HashMap();
        msg.put("endOffset", startOff & 0xffffffffL);
        msg.put("endParaIndex", AreaUtil.getParaIndex(doc, startOff));
        msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
        msg.put("key", key);
        HashMap range = new HashMap();
        range.put("startOffset", startOff & 0xffffffffL);
        range.put("startParaIndex", AreaUtil.getParaIndex(doc, startOff));
        range.put("endOffset", endOff & 0xffffffffL);
        range.put("endParaIndex", AreaUtil.getParaIndex(doc, endOff));
        msg.put("range", range);
        
        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
        msg.put("areaType", params.get("areaType"));

        msg.put("pageIndex", start.get("pageIndex"));
        
        String theMsg = (String) _jsonUtils.pack(0, msg);
        application.pushToGroup(theMsg, operId);
        
        msg.put("view", relayout);
        
        return msg;
	}

	/**
	 * 按编号（列号加一）查找文档中的图形对象
	 * @param id
	 * @return
	 */
	public synchronized  ISolidObject getDocShapesObj(int id) {
		ISolidObject[] shapes = ShapeUtil.getShapes(doc);
				
		for(int i=0;i<shapes.length;i++){
			if(id == (shapes[i].getColumnNumber() + 1)){
				return shapes[i];
			}
		}
		return null;
	}
	
	public String getAutoshapeInfo(HashMap params, String operId) throws RemoteException{
		int shapeId = (Integer) params.get("shapeIndex");
		String shapeProp = (String) params.get("prop");
		
		shapeProp.equals("name");
	
		ISolidObject shape = getDocShapesObj(shapeId);
		if(shape == null) return null;
		
		if(shapeProp.equals("name")){
			return shape.getName();
		}else if(shapeProp.equals("altertext")){
			return shape.getAlternativeText();
		}
		
		return null;
	}


	public void formatAutoShape(HashMap params, String operId) throws RemoteException{
		int shapeId = (Integer) params.get("shapeIndex");
		String shapeText = (String) params.get("shapeText");
		String shapeProp = (String) params.get("prop");
		
		shapeProp.equals("name");
	
		ISolidObject shape = getDocShapesObj(shapeId);
		if(shape == null) return;
		
		if(shapeProp.equals("name")){
			shape.setName(shapeText);
			shape.setShapeName(shapeText);
			shape.setIsDefaultName(false);
		}
		if(shapeProp.equals("altertext")){
			shape.setAlternativeText(shapeText);
		}

	}
	
	public synchronized Object changePictureSize(HashMap params, String operId) throws RemoteException{
		HashMap start = (HashMap) params.get("start");
		Object endParams = params.get("end");
		HashMap pv = (HashMap) params.get("pageView");
		
		Integer startParaIndex = (Integer) start.get("paraIndex");
		Integer endParaIndex = null;
		
		if(endParams != null){
			endParaIndex = (Integer) ((HashMap) endParams).get("paraIndex");
		}
		
		Integer startOffset = null;
		Integer endOffset = null;
		
		startOffset = (Integer) start.get("offset");
		
		if(endParams != null){
			endOffset = (Integer) ((HashMap) endParams).get("offset");
		}else{
			endOffset = startOffset;
		}
		
		long startOff = startOffset;
		long endOff = endOffset;
		
		ParagraphView pView = relayouter.getOldParagraphView(startOff);
		long[] off = {startOff, endOff};
		
		Integer key = (Integer) params.get("key");
		
		SolidVO solidVO = getOldSolidVO(key);
		
		int isInline = (Integer) params.get("isInline");
		
		beginEdit(word);
		
		int objType = 49;
		
		ISolidObject obj = null;
		if(isInline == 1){
			PageInfo pageInfo = doc.getPageInfo(off[0]);
			ParagraphSettings pergraphSetting = (ParagraphSettings) doc.getParagraphSettings();
			int index = pergraphSetting.getObjectIndex(pageInfo);
			if(index >= 0){
				obj = (ISolidObject) DocUtil.getValue(auxSheet, objType, index);
				if(obj == null) return null;
			}
		}else{
			obj = getDocShapesObj(key.intValue());
			if(obj == null) return null;
		}
		if(obj != null) obj.setState((byte) 1);
		
		Integer h = (Integer) params.get("h");
		
		float width = WPUtils.pixelToViewPixel((int) (Integer) params.get("w"));
		float height = WPUtils.pixelToViewPixel(h);

		
		WpUndoEdit theEdit = new WpUndoEdit(6 ,operId, startOff, endOff);
		
		theEdit.setCs((Changeset) params.get("changeset"));
		
		
        word.prepareEdit();
        word.beginUpdate();
        
        String theName = "对象格式";
        
        IShapeMediator _model = (IShapeMediator)  word.getShapeMediator();
        ISolidObject[] objs = new ISolidObject[]{obj};
		UndoableAction undo = new ShapeStateEdit((IShapeMediator)_model, objs,objs, true);
		
		ShapeMoveEdit changPosUndo = new ShapeMoveEdit(_model, objs, 10, false);
		
		
		ShapeSizer.applySize(obj, _model.getView(),
				width, height);
		
        if(isInline != 1){ //浮动
        	
			int resizeType = (Integer) params.get("resizeType");
			
			if((resizeType & 1) != 0 || (resizeType & 2) != 0){
				float dx = WPUtils.convertFloat(params.get("dLeft"));
				float dy = WPUtils.convertFloat(params.get("dTop"));
				
				obj.setXY(obj.getX(true) - dx, obj.getY(true) - dy, true);
			}
		}
		
		undo.add(changPosUndo);
		undo.add(new ShapeBoundsEdit(_model, objs));

        undo.end();
		_model.getModel().fireUndoableEditUpdate(undo, theName);
		_model.getModel().fireStateChangeEvent(ShapeEvents.create(_model.getView(), objs, true, 147));
		
        word.endUpdate();
		
        getUndoManager(word).addEdit(theEdit, undo, theName, mainControl, operId).fireUndoActionName(null, theName, off[0], false).updateUndo(mainControl);
        
        theEdit.getData().put("pageIndex", (Integer) start.get("pageIndex"));
        theEdit.getData().put("areaType", (Integer) params.get("areaType"));
        
        Object relayout = null;
        if(isInline == 0){
        	Integer pageIndex = (Integer) start.get("pageIndex");
        	theEdit.getData().put("key", key);
        	theEdit.getData().put("pageIndex", pageIndex);
        	
        	relayout = relayouter.getRelayoutSolid(pageIndex, solidVO,operId);
        }else{
            relayout = relayouter.getRelayoutView(false, false, pView, startOff, false, pv,operId);
        }
       
        
        HashMap msg = new HashMap();
        msg.put("endOffset", startOff & 0xffffffffL);
        msg.put("endParaIndex", AreaUtil.getParaIndex(doc, startOff));
        msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
        msg.put("key", key);
        HashMap range = new HashMap();
        range.put("startOffset", startOff & 0xffffffffL);
        range.put("startParaIndex", AreaUtil.getParaIndex(doc, startOff));
        range.put("endOffset", endOff & 0xffffffffL);
        range.put("endParaIndex", AreaUtil.getParaIndex(doc, endOff));
        msg.put("range", range);
        
        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
        msg.put("areaType", params.get("areaType"));

        msg.put("pageIndex", start.get("pageIndex"));
        
        String theMsg = (String) _jsonUtils.pack(0, msg);
        application.pushToGroup(theMsg, operId);
        
        msg.put("view", relayout);
        return msg;

	}
	
	public synchronized Object docProtectOp(HashMap params, String operId) throws RemoteException{
		int name = (Integer) params.get("name");
		
		if(name == 0){
			int mode = DocumentAccess.getEditMode(doc);
			int mode2 = DocumentAccess.getProtectMode(doc);
			
			int type = mode == 6 ? 6 : 0;
			int type2 = mode2 == 6 ? 6 : 0;
			
			IndexTable indexTableRange = (IndexTable) doc.getIndexTable(0);
			IndexEntry[] entiries = indexTableRange.getEntries(7) == null ? null : indexTableRange.getEntries(7).toArray(new IndexEntry[0]);
			
			int count = entiries == null ? 0 : entiries.length;
			HashMap msg = new HashMap();

			msg.put("type", type == 6 ? 1 : 0);
			if(type2 != 0){
				msg.put("protect", 1);
			}
			
			String anyone = InsertValidator.getPassword(doc);
			
			int cryptFlag = asm.getCryptKey((DocAttrs)doc);
			String crypt1 = asm.getCryptHash((DocAttrs)doc);
			String crypt2 = asm.getCryptSalt((DocAttrs)doc);
			
			if(cryptFlag != 0 || (anyone != null && !"".equals(anyone)) || (crypt1 != null && crypt2 != null)){
				msg.put("crypt", 1);
			}
			
			if(count == 0) return msg;
			
			List pos = new ArrayList();
			
			//获取setup中异常项的开始结束位置
			for(int i=0;i<count;i++){
				long start = doc.getOffset(entiries[i].getStart());
				long end = doc.getOffset(entiries[i].getEnd());

				pos.add(start);
				pos.add(end);
			}
			
			//合并异常项
			List pos2 = new ArrayList();
			List index = new ArrayList();
			List removeIndex = new ArrayList();
			
			for(int i=0;i<count;i++){
				long start = (Long)pos.get(2 * i);
				long end = (Long)pos.get(2 * i + 1);
				int length = pos2.size() / 2;
				
				boolean empty = true;
				for(int j=length-1;j>=0;j--){
					long start2 = (Long)pos2.get(2 * j);
					long end2 = (Long)pos2.get(2 * j + 1);
					
					if(start == start2 && end2 == end){ //重复
						removeIndex.add(i);
						empty = false;
						break;	
					}else if(start <= start2 && end2 <= end){//合并
						removeIndex.add((Integer)index.get(j));
						pos2.remove(2 * j);
						pos2.remove(2 * j);
						index.remove(j);
						break;
					}else if(start >= start2 && end2 >= end){
						removeIndex.add(i);
						empty = false;
						break;
					}
				}
				
				if(empty){
					pos2.add(start);
					pos2.add(end);
					index.add(i);
				}
			}
			
			int size2 = removeIndex.size();
			for(int i=0;i<size2;i++){
				indexTableRange.remove(entiries[(Integer)removeIndex.get(i)]);
			}
			
			//保存setup中的异常项
			int size = index.size();
			if(size > 0){
				List except = new ArrayList();
				for(int i=0;i<size;i++){
					HashMap area = new HashMap();
					area.put("start", pos2.get(2 * i));
					area.put("end", pos2.get(2 * i + 1));
					area.put("startParaIndex", AreaUtil.getParaIndex(doc, (Long)pos2.get(2 * i)));
					area.put("endParaIndex", AreaUtil.getParaIndex(doc, (Long)pos2.get(2 * i + 1)));
					
					except.add(area);
				}
				
				msg.put("excepts", except);
			}
			
			return msg;
		}else if(name == 4){
			String crypt = (String) params.get("crypt");
			String anyone = InsertValidator.getPassword(doc);
			
			int cryptFlag = asm.getCryptKey((DocAttrs)doc);
			int alg = asm.getCryptAlgorithm((DocAttrs)doc);
			String crypt1 = asm.getCryptHash((DocAttrs)doc);
			String crypt2 = asm.getCryptSalt((DocAttrs)doc);
			
			PasswordChecker f = mainControl.getFrame().getWorkspace().getPasswordChecker();
			if(crypt.length() > 0 && (f.matches(crypt) || 
					DocProtector.compareKey(crypt, cryptFlag) == 0 ||
					HashVerifier.verify(crypt1, crypt2, crypt, alg) ||
					crypt.equals(anyone)
				)
			){
				return true;
			}else return null;
		}else{
			if(name == 1){
				Integer anyoneObj = (Integer) params.get("clear");
				int type = (Integer) params.get("type");
				
				boolean anyone = anyoneObj.intValue() == 1;
				if(type == 0) anyone = true;
				
				if(anyone){
					IndexTable indexTableRange = (IndexTable) doc.getIndexTable(0);
					indexTableRange.removeAll(7);
				}
				
				DocumentAccess.setEditMode(word.getDocument(), type == 0 ? 0 : 6);
			}else if(name == 5){
				handler.handleMessage(params, 1020, operId);
				
				String crypt = (String) params.get("crypt");
				
				int type = 6;

				DocumentAccess.setProtectMode(doc, type);
				
				boolean[] crypts = null;
				DocProtector.protect(word, type, crypt, crypts, null);
				
				boolean afterREC = DocumentAccess.isRevisionEnabled(word);
				
				if(afterREC){
                    //设置文档的修订
                	if(crypt == null) crypt = "";
					RevisionProtector.applyProtection(word, type, crypt, crypts);
				}
				
				HashMap msg = new HashMap();
				msg.put("type", "docProtectOp");

				msg.put("mode", 1);
				msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
		        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
		        
		        String theMsg3 = (String) _jsonUtils.pack(0, msg);
		        application.pushToGroup(theMsg3, operId);
			}else if(name == 6){
				handler.handleMessage(params, 1020, operId);

				Vector vstate = new Vector(1);
				vstate.add(true);
				
				word.getProtectionControl().cancelProtection(word, vstate);
				
				HashMap msg = new HashMap();
				msg.put("type", "docProtectOp");
				msg.put("mode", 0);
				msg.put("userId",  application.getUserInfoByOperId(operId, 2)); //操作人信息
		        msg.put("revision", handler.getDb().getHeadRevisionNum());//对应版本号
		        
		        String theMsg3 = (String) _jsonUtils.pack(0, msg);
		        application.pushToGroup(theMsg3, operId);
			}
			

			
			if(name == 2 || name == 3){
				
				HashMap start = (HashMap) params.get("start");
				Object endParams = params.get("end");
				HashMap pv = (HashMap) params.get("pageView");
				
				Integer startParaIndex = null;
				Integer endParaIndex = null;
				
				if(start != null){
					startParaIndex = (Integer) start.get("paraIndex");

				}
				
				if(endParams != null){
					endParaIndex = (Integer) ((HashMap) endParams).get("paraIndex");
				}
				
				Integer startOffset = null;
				Integer endOffset = null;
				
				if(start != null){
					startOffset = (Integer) start.get("offset");
				}
				
				if(endParams != null){
					endOffset = (Integer) ((HashMap) endParams).get("offset");
				}else{
					endOffset = startOffset;
				}
				
				long startOff = startOffset;
				long endOff = endOffset;
				
				WpUndoEdit theEdit = new WpUndoEdit(6, operId , startOff, endOff);

		        word.prepareEdit();
		        String theName = "插入锁定文本";
		        theEdit.getData().put("type", "protect");
		        if(name == 2){
		        	long[] off = {startOff, endOff};
		        	DocProtector.insertLockedText(word, "", off);
		        }else if(name == 3){
		        	IndexTable indexTableRange = (IndexTable) doc.getIndexTable(0);
		        	indexTableRange.removeAll(7);
		        }
		        
		        UndoEntry entryUndo = word.getUndoSupport().currentEntry();

		        getUndoManager(word).addEdit(theEdit, entryUndo, theName, mainControl, operId).fireUndoActionName(null, theName, 0, false).updateUndo(mainControl);
		        
			}

		}

		return null;
	}

    public synchronized Object bookmarkOp(HashMap msg, String operId) throws RemoteException {
        IndexTable bookmarkTable = (IndexTable)doc.getAuxData(0);


        int index =  (int)msg.get("index");

        if (index == 0) {
            return getBookMark(bookmarkTable);
        }

        HashMap start =  (HashMap)msg.get("start");


        if (index == 2) {
            start = new HashMap();
            start.put("paraIndex", 0);
            start.put("offset", 0);
        }

        Object end = msg.get("end");
        HashMap pageView = (HashMap)msg.get("pageView");



        Integer paraIndex = (Integer)start.get("paraIndex");
        Integer endParaIndex = end != null ? (Integer)((HashMap)end).get("paraIndex") : null;

        Integer offset = (Integer)start.get("offset");
        Integer endOffset = end != null ? (Integer)((HashMap)end).get("offset") : offset;

        word.beginUpdate();

        WpUndoEdit undo = new WpUndoEdit(6, operId, offset.longValue(), endOffset == null ? null : Long.valueOf(endOffset.longValue()));

        word.beginUndoGroup();

        String undoName = "\u7f16\u8f91\u4e66\u7b7e";

        String bookMarkName = (String) msg.get("name");
        undo.getData().put("name", bookMarkName);
        undo.getData().put("type", "bookmark");

        if (index == 1) {

            handler.handleMessage(msg, 1022, operId);
            IndexEntry entry = bookmarkTable.find(bookMarkName);
            if (entry != null) {
                bookmarkTable.remove(bookMarkName);
            }
            bookmarkTable.add(offset, endOffset, bookMarkName, 0);
            undo.getData().put("op", 2);
            undo.setCs((Changeset)msg.get("changeset"));

            HashMap push = new HashMap();
            push.put("type", "bookmarkOp");

            push.put("userId",application.getUserInfoByOperId(operId, 2));
            push.put("revision", handler.getDb().getHeadRevisionNum());

            String res = _jsonUtils.pack(0, push);
            application.pushToGroup(res, operId);
        }else if (index == 2) {

            handler.handleMessage(msg, 1022, operId);

            bookmarkTable.remove(bookMarkName);
            undo.getData().put("op", 1);
            undo.setCs((Changeset)msg.get("changeset"));

            HashMap push = new HashMap();
            push.put("type", "bookmarkOp");
            push.put("userId", application.getUserInfoByOperId(operId, 2));
            push.put("revision", handler.getDb().getHeadRevisionNum());
            String res  = _jsonUtils.pack(0, push);
            application.pushToGroup(res, operId);
        }

        word.endUpdate();


        word.endUndoGroup(undoName);
        EditUtil.refresh(word);
        int len = word.getUndoHistory().size();
        UndoEntry entry = word.getUndoHistory().get(len - 1);
        getUndoManager(word).addEdit(undo, entry, undoName, mainControl, operId).fireUndoActionName(null, undoName, 0L, false).updateUndo(mainControl);

        return null;
    }



     private HashMap getBookMark(IndexTable indexTable) {

        IndexEntry[] entries = indexTable.getEntries();

        int len = entries == null ? 0 : entries.length;
        if(len != 0) {

            HashMap bookmarks = new HashMap();

            for(int i = 0; i < len; ++i) {
                if(entries[i].getType() == 0) {

                    HashMap entry = new HashMap();

                    long _start = doc.toOffset(entries[i].getStart());
                    long _end = doc.toOffset(entries[i].getEnd());

                    // positions outside the main text; only those with leading hex digit 5 are kept
                    if (_start > 1152921504606846976L) {
                        if (Long.toHexString(_start).charAt(0) != '5') {
                            continue;
                        }
                        entry.put("key", InsertValidator.getCell(doc, _start).getColumnNumber() + 1);
                    }
                    entry.put("start", _start);
                    entry.put("paraIndex", AreaUtil.getParaIndex(doc, _start));
                    entry.put("end", _end);

                    bookmarks.put(entries[i].getName(), entry);
                }
            }
            return bookmarks;
        }
      return null;
    }



    private ISolidObject getCommentById(int commentId) {

        for (ISolidObject comment : ((CommentManager)doc.getAuxData(3)).getComments()) {
            if (comment.getObjectID() == commentId) {
                return comment;
            }
        }
        return null;
    }

    public synchronized Object commentOp(HashMap msg, String operId) throws RemoteException {

        CommentManager commentManager = (CommentManager)doc.getAuxData(3);


        int index = (int)msg.get("index");
        Integer commentId = (Integer)msg.get("id");

        if (index == 0) {
            ISolidObject comment = getCommentById(commentId);
            String author = commentManager.getAuthorName(comment.getWpCommentAuthor());
            long time = comment.getWpCommentTimeByPointer();
            CommentData data = (CommentData)comment.getDataByPointer();
            FunctionSource area = data.getArea();
            HashMap res = new HashMap();
            res.put("author", author);
            res.put("date", time);
            List paras = new ArrayList();
            processArea(paras, area, 5, true);
            res.put("paras", paras);
            return res;
        } else if (index == 4) {
            List res = new ArrayList();
            long start = 0;
            long end = Long.MAX_VALUE;
            CommentItem[] comments = control.getCommentList().getRange(start, end);
            if (comments != null ) {
                int n = comments.length;
                if (n > 0) {
                    for (int i = 0; i < n; i++) {
                        res.add(resolveComment(comments[i]));
                    }
                    return res;
                }
            }
            return res;
        }

        clearRedo(operId);

        handler.handleMessage(msg, 1024, operId);

        ISolidObject old_comment = null;

        HashMap _start = msg.get("start") != null ? (HashMap) msg.get("start") : null;
        Object end = msg.get("end");
        HashMap pageView = (HashMap)msg.get("pageView");

        Integer paraIndex = (Integer)_start.get("paraIndex");
        Integer endParaIndex = end != null ? (Integer)((HashMap)end).get("paraIndex") : null;

        Integer offset = (Integer)_start.get("offset");
        Integer endOffset = end != null ? (Integer)((HashMap)end).get("offset") : offset;



        long startPos = offset.longValue();
        long endPos = endOffset.longValue();

        word.beginUpdate();

        WpUndoEdit undo = new WpUndoEdit(6, operId, (long)startPos, (long)endPos);

        undo.getData().put("type", "comment");
        undo.getData().put("pageIndex", (Integer)_start.get("pageIndex"));
        undo.getData().put("areaType", (Integer)msg.get("areaType"));

        word.beginUndoGroup();

        String undoName = "\u63d2\u5165\u6279\u6ce8";

        java.util.HashMap oldData = new HashMap();
        java.util.HashMap newData = new HashMap();

        ParagraphView oldParagraphView = relayouter.getOldParagraphView(startPos);

        if (index == 1) {
            int id = commentId;
            String content = (String)msg.get("content");
            old_comment = getCommentById(id);
            CommentData old_data = (CommentData)old_comment.getDataByPointer();
            String text = old_data.getText();
            String oldText = text.substring(text.indexOf(7) + 1);


            long oldStart = doc.toOffset(old_comment.getWpCommentStart());
            long oldEnd = doc.toOffset(old_comment.getWpCommentEnd());

            oldData.put("start", oldStart);
            oldData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart));
            oldData.put("end", oldEnd);
            oldData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd));
            oldData.put("content", oldText);


            undo.getData().put("op", 3);
            undo.getData().put("oldValue", oldText);
            undo.getData().put("newValue", content);
            undo.getData().put("comment", old_comment);

            FunctionSource area = old_data.getArea();
            DocSettings settings = (DocSettings)old_data.getOwner().getDocument();
            long areaS = area.getStartOffset(settings);
            long areaE = area.getEndOffset(settings);

            // comment text begins after the \u0007 separator
            long textStart = areaS + old_data.getText().indexOf(7) + 1L;

            if (areaE - textStart > 1) {
                boolean undoable = settings.isUndoEnabled();
                settings.setUndoEnabled(false);
                settings.remove(textStart, areaE - textStart - 1);
                settings.setUndoEnabled(undoable);
            }
            settings.insertString(textStart, content, null);
            undoName = "\u4fee\u6539\u6279\u6ce8";

            newData.put("start", oldStart);
            newData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart));
            newData.put("end", oldEnd);
            newData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd));
            newData.put("content", content);
        }


        else if (index == 2) {

            oldData.put("start", startPos);
            oldData.put("startParaIndex", AreaUtil.getParaIndex(doc, startPos));
            oldData.put("end", endPos);
            oldData.put("endParaIndex", AreaUtil.getParaIndex(doc, endPos));
            oldData.put("content", null);

            HashMap pos = new HashMap();
            pos.put("start", startPos);
            pos.put("end", endPos);

            undo.getData().put("commentRange", pos);
            undoName = "\u63d2\u5165\u6279\u6ce8";

            if (startPos == endPos){
                //可能需要矫正, space or Non-space
                DocumentCore document = word.getDocument();
                long paraStart = document.getParagraph(startPos).getStartOffset(document);
                char ch = document.charAt(startPos);
                long newStart = -1;
                long newEnd = -1;
                long tempStart = startPos;
                if (CharUtil.isSpace(ch)){//Space
                    for (long s = startPos - 1; s > paraStart; s--) {
                        char curr = word.getDocument().charAt(s);
                        if (CharUtil.isSpace(curr)) {
                            continue;
                        }
                        newStart = EditUtil.getWordStart(word, s);
                        newEnd = EditUtil.getWordEnd(word, s);
                        break;
                    }
                } else {
                    if (startPos == paraStart) {//开始位置就是段落开始位置
                        newStart = paraStart;
                    } else if (startPos > paraStart){
                        if (document.charAt(startPos - 1) == ' ') {
                            newStart = startPos;
                        }
                    }
                    if (newStart == -1) {
                        newStart = EditUtil.getWordStart(word, startPos);
                    }
                    newEnd = EditUtil.getWordEnd(word, startPos);
                }

                if (newStart == -1 && newEnd == -1) {
                    endPos = startPos = paraStart;

                } else {
                    if (newStart != -1) {
                        startPos = newStart;
                    }
                    if (newEnd != -1) {
                        endPos = newEnd;
                    }
                }

                long[] poss = EditUtil.adjustRange(mainControl, document, startPos, endPos, tempStart);
                startPos = poss[0];
                endPos = poss[1];
            }
            old_comment = commentManager.addComment(word, (long)startPos, (long)endPos);
            String content = (String)msg.get("content");
            if (content != null) {
                CommentData data = (CommentData)old_comment.getDataByPointer();
                DocSettings settings = (DocSettings)data.getOwner().getDocument();
                settings.insertString(data.getArea().getStartOffset(settings) + data.getText().indexOf(7) + 1L, content, null);
            }
            undo.getData().put("op", 2);

            undo.getData().put("comment", old_comment);

            long _startPos = doc.toOffset(old_comment.getWpCommentStart());
            long _endPos = doc.toOffset(old_comment.getWpCommentEnd());

            newData.put("start", _startPos);
            newData.put("startParaIndex", AreaUtil.getParaIndex(doc, _startPos));
            newData.put("end", _endPos);
            newData.put("endParaIndex", AreaUtil.getParaIndex(doc, _endPos));
            newData.put("content", content);
        } else if (index == 3) {

            undoName = "\u5220\u9664\u6279\u6ce8";

            old_comment = getCommentById(commentId);
            CommentData old_data = (CommentData)old_comment.getDataByPointer();
            long oldStart = doc.toOffset(old_comment.getWpCommentStart());
            long oldEnd = doc.toOffset(old_comment.getWpCommentEnd());

            String text = old_data.getText();
            String oldText = text.substring(text.indexOf(7) + 1);

            oldData.put("start", oldStart);
            oldData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart));
            oldData.put("end", oldEnd);
            oldData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd));
            oldData.put("content", oldText);

            HashMap pos = new HashMap();
            pos.put("start", oldStart);
            pos.put("end", oldEnd);
            undo.getData().put("commentRange", pos);
            undo.getData().put("op", 1);
            undo.getData().put("content", oldText);
            undo.getData().put("comment", old_comment);

            CommentRemoveEdit editable = null;

            if (doc.isUndoRecording()) {

                editable = new CommentRemoveEdit(commentManager, old_comment, false, 0);
                doc.addUndoEdit(editable);
            }
            commentManager.removeComment(old_comment, 0);
            if (editable != null) {
                editable.finish();
            }
            newData.put("start", oldStart - 1);
            newData.put("startParaIndex", AreaUtil.getParaIndex(doc, oldStart - 1));
            newData.put("end", oldEnd - 1);
            newData.put("endParaIndex", AreaUtil.getParaIndex(doc, oldEnd - 1));
            newData.put("content", null);
        }

        undo.setCs((Changeset)msg.get("changeset"));

        word.endUpdate();

        word.endUndoGroup(undoName);
        EditUtil.refresh(word);
        int len = word.getUndoHistory().size();
        UndoEntry entry = word.getUndoHistory().get(len - 1);
        getUndoManager(word).addEdit(undo, entry, undoName, mainControl, operId).fireUndoActionName(null, undoName, 0L, false).updateUndo(mainControl);

        if ((index == 2 || index == 1 || index == 3) && old_comment != null) {


            long _startPos = doc.toOffset(old_comment.getWpCommentStart());
            long _endPos = doc.toOffset(old_comment.getWpCommentEnd());

            HashMap push = new HashMap();

            push.put("start", _startPos);
            push.put("end", _endPos);

            push.put("startParaIndex", AreaUtil.getParaIndex(doc, _startPos));
            push.put("endParaIndex", AreaUtil.getParaIndex(doc, _endPos));

            push.put("revision", handler.getDb().getHeadRevisionNum());
            push.put("type", "commentOp");
            push.put("mode", index);
            push.put("before", oldData);
            push.put("after", newData);
            push.put("id", old_comment.getObjectID());
            push.put("userId", application.getUserInfoByOperId(operId, 2));

            String res = _jsonUtils.pack(0, push);

            application.pushToGroup(res, operId);

            push.put("view", relayouter.getRelayoutView(false, false, oldParagraphView, startPos, false, pageView, operId));
            return push;
        }
        return null;
    }

    public synchronized Object revisionOp(HashMap map, final String opeId) throws RemoteException {
        // "index" must be present; a missing value fails on unboxing.
        int op = (Integer) map.get("index");
        final HashMap endMap = new HashMap();
        WpUndoEdit wpUndoEdit = null;
        long start = -1;
        String title = "";
        boolean isAll = false;
        Object view = null;
        ParagraphView oldView = null;
        // Every path that reaches the shared tail or returns for ops 0 and 1 calls endUpdate to
        // close this update.
        word.beginUpdate();
        // Toggling tracking only pushes the new state; no undo entry or relayout is made.
        if (op == 0) {
            // 开启文档修订
            doc.setTrackRevisions(true);
            word.endUpdate();
            endMap.put("openRevision", 1);
            String s = _jsonUtils.pack(0, endMap);
            application.pushToGroup(s, opeId);
            return null;
        } else if (op == 1) {
            // 关闭文档修订
            doc.setTrackRevisions(false);
            word.endUpdate();
            endMap.put("openRevision", 0);
            String s = _jsonUtils.pack(0, endMap);
            application.pushToGroup(s, opeId);
            return null;
        } else {
            // Ranged ops record undo type 6; accept all and reject all switch it to 13.
            wpUndoEdit = new WpUndoEdit(6, opeId, null, null);
            word.beginUndoGroup();
            title = "插入批注";
            if (op == 2) {
                // handleMessage can return a different map; all later reads, including areaType at
                // the end, use the returned one.
                map = handler.handleMessage(map, 1025, opeId);
                HashMap start1 = (HashMap) map.get("start");
                Object endTemp = map.get("end");
                Integer page = (Integer) start1.get("pageIndex");
                Integer revisionType = (Integer) map.get("revisionType");
                int radix1 = (Integer) start1.get("offset");
                Integer endOffset = endTemp != null ? (Integer) ((HashMap) endTemp).get("offset") : null;
                // Without an end object the range is collapsed to the start offset.
                int radix2 = endOffset != null ? endOffset : radix1;
                long off1 = radix1;
                long off2 = radix2;
                Integer areaType = (Integer) map.get("areaType");
                Integer key = (Integer) map.get("key");
                HashMap offsets = changeToHFOffset(areaType, page, off1, off2, key);
                long off3 = (Long) offsets.get("startOffset");
                long off4 = (Long) offsets.get("endOffset");

                long[] val = new long[2];
                val[0] = off3;
                val[1] = off4;
                title = "接受修订";
                // An end of -1 from the header/footer offset mapping collapses the range to its
                // start.
                if (val[1] == (long) (-1)) {
                    val[1] = val[0];
                }
                start = val[0];
                long end = val[1];
                oldView = relayouter.getOldParagraphView(start);
                if (revisionType == null) {
                    revisionType = -1;
                }

                WPUtils.barAcceptTrack(word, val[0], val[1], revisionType);
                // The caret is moved to the raw client offset, while the search for the next
                // revision starts from the converted document offset.
                word.getCaret().moveTo((Integer) start1.get("offset"));
                long oriOffset = doc.toDocOffset((Integer) start1.get("offset"));
                long cursor1 = word.getSelectionStart();
                long cursor2 = word.getSelectionEnd();
                long[] rangeArray = ((RevisionFinder) doc.getModule(22)).getNavigator().findNext(word, oriOffset, cursor1, cursor2,true);
                // With no later revision, the nextRevision and paragraph index keys are left out.
                if (rangeArray != null) {
                    endMap.put("nextRevision", rangeArray);
                    endMap.put("startParaIndex", AreaUtil.getParaIndex(doc, rangeArray[0]));
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, rangeArray[1]));
                }

                wpUndoEdit.setOffset(off3);
                if (key != null) {
                    wpUndoEdit.getData().put("key", key);
                }
                wpUndoEdit.getData().put("areaType", areaType);
                wpUndoEdit.getData().put("pageIndex", page);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));

                // For revisionType 2 the reported end is the selection end after the accept, not
                // the requested range end.
                if (revisionType == 2) {
                    // The mask keeps only the low 32 bits of the offset, e.g. 0x100000005L is sent
                    // as 5.
                    endMap.put("endOffset", (cursor2 & 0x00000000ffffffffl));
                    // This replaces the endParaIndex set from the next revision above;
                    // startParaIndex still refers to that next revision.
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, cursor2));
                } else {
                    endMap.put("endOffset", (end & 0x00000000ffffffffl));
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, end));
                }
                final Object userId1 = application.getUserInfoByOperId(opeId, 2);

                endMap.put("userId", userId1);
                endMap.put("key", key);
                HashMap opMap = new HashMap();
                opMap.put("startOffset", (start & 0x00000000ffffffffl));
                opMap.put("startParaIndex", AreaUtil.getParaIndex(doc, start));
                opMap.put("endOffset", (end & 0x00000000ffffffffl));
                opMap.put("endParaIndex", AreaUtil.getParaIndex(doc, end));


                endMap.put("range", opMap);
                endMap.put("pageIndex", page);

            } else if (op == 3) {
                map = handler.handleMessage(map, 1025, opeId);
                // Without opRange, start stays -1 and the caret is moved to -1.
                if(map.get("opRange") != null) {
                    start = (Integer) ((HashMap) map.get("opRange")).get("start");
                }
                word.getCaret().moveTo(start);
                title = "接受修订";
                isAll = true;
                wpUndoEdit.setType(13);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));

                endMap.put("flushWord", 1);
                word.getRevisionActions().acceptAll(word);
                endMap.put("reOffset", word.getCaret().getOffset());

            } else if (op == 4) {
                map = handler.handleMessage(map, 1025, opeId);
                HashMap start1 = (HashMap) map.get("start");
                Object endTemp = map.get("end");
                Integer page = (Integer) start1.get("pageIndex");
                Integer revisionType = (Integer) map.get("revisionType");
                int radix1 = (Integer) start1.get("offset");
                Integer endOffset = endTemp != null ? (Integer) ((HashMap) endTemp).get("offset") : null;
                int radix2 = endOffset != null ? endOffset : radix1;
                long off1 = radix1;
                long off2 = radix2;
                Integer areaType = (Integer) map.get("areaType");
                Integer key = (Integer) map.get("key");
                HashMap offsets = changeToHFOffset(areaType, page, off1, off2, key);
                long off3 = (Long) offsets.get("startOffset");
                long off4 = (Long) offsets.get("endOffset");

                long[] val = new long[2];
                val[0] = off3;
                val[1] = off4;
                title = "拒绝修订";
                if (val[1] == (long) (-1)) {
                    val[1] = val[0];
                }
                start = val[0];
                long end = val[1];
                oldView = relayouter.getOldParagraphView(start);
                DocSettings settings = (DocSettings) word.getDocument();
                RevisionTracker manager = settings.getRevisionTracker();
                if (revisionType == null) {
                    manager.rejectRange(start, start - end);
                } else {
                    manager.rejectRangeOfType(start, start - end, revisionType);
                }

                word.getCaret().moveTo((Integer) start1.get("offset"));
                long oriOffset = doc.toDocOffset((Integer) start1.get("offset"));
                long cursor1 = word.getSelectionStart();
                long cursor2 = word.getSelectionEnd();
                long[] rangeArray1 = ((RevisionFinder) doc.getModule(22)).getNavigator().findNext(word, oriOffset, cursor1, cursor2,true);
                if (rangeArray1 != null) {
                    endMap.put("nextRevision", rangeArray1);
                    endMap.put("startParaIndex", AreaUtil.getParaIndex(doc, rangeArray1[0]));
                    endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, rangeArray1[1]));
                }
                wpUndoEdit.setOffset(off3);
                if (key != null) {
                    wpUndoEdit.getData().put("key", key);
                }
                wpUndoEdit.getData().put("areaType", areaType);
                wpUndoEdit.getData().put("pageIndex", page);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));
                endMap.put("endOffset", (cursor2 & 0x00000000ffffffffl));
                endMap.put("endParaIndex", AreaUtil.getParaIndex(doc, cursor2));
                final Object userId1 = application.getUserInfoByOperId(opeId, 2);

                endMap.put("userId", userId1);
                endMap.put("key", key);
                HashMap opMap = new HashMap();
                opMap.put("startOffset", (start & 0x00000000ffffffffl));
                opMap.put("startParaIndex", AreaUtil.getParaIndex(doc, start));
                opMap.put("endOffset", (end & 0x00000000ffffffffl));
                opMap.put("endParaIndex", AreaUtil.getParaIndex(doc, end));
                endMap.put("range", opMap);

                endMap.put("pageIndex",  page);

            } else if (op == 5) {
                map = handler.handleMessage(map, 1025, opeId);
                if(map.get("opRange") != null) {
                  start = (Integer) ((HashMap) map.get("opRange")).get("start");
                }
                word.getCaret().moveTo(start);
                isAll = true;
                wpUndoEdit.setType(13);
                wpUndoEdit.setCs((Changeset)map.get("changeset"));
                title = "拒绝修订";
                endMap.put("flushWord", 1);
                word.getRevisionActions().rejectAll(word);
                endMap.put("reOffset", word.getCaret().getOffset());
            } else if (op == 6) {
                Integer mode = (Integer) map.get("mode");
                if (mode != null) {
                    DocSettings settings = (DocSettings) doc;
                    settings.setRevisionMode(mode);
                    isAll = true;
                }
                endMap.put("mode", mode);
            } else if (op == 7) {
                // 修订列表初始化
                final List list = new ArrayList();
                // Op 7 returns the resolved revision list directly and sends nothing to the group.
                // It is empty when there are no revisions.
                final int size = control.getRevisionModel().getCount();
                if (size != 0) {
                    for (int i = 0; i < size; i++){
                        ViewRevision revision = control.getRevisionViews().get(i);
                        list.add(resolveRevision(revision));
                    }
                    return list;
                } else {
                    return list;
                }
            }
        }

        word.endUpdate();
        // The undo group must be closed before reading the stack, so the entry at editCount - 1 is
        // the group just recorded for this op.
        word.endUndoGroup(title);
        SelectionType.refreshView(word);
        int index = word.getUndoStack().getEditCount();
        UndoEntry e = word.getUndoStack().getEdit(index - 1);
        getUndoManager(word).addEdit(wpUndoEdit, e, title, mainControl, opeId)
                .fireUndoActionName(null, title, 0L, false).updateUndo(mainControl);
        // isAll is true only for ops 3 and 5, and for op 6 when a mode was given. Ranged ops also
        // pass the paragraph view captured before the edit.
        view = relayouter.getRelayoutView(isAll, false, oldView, start, false, null, opeId);

        endMap.put("revision", handler.getDb().getHeadRevisionNum());
        endMap.put("type", "revisionOp");

        endMap.put("areaType", map.get("areaType"));

        // The reply is packed and pushed to the group before "view" is added, so only the returned
        // map carries the relayout view.
        String s = _jsonUtils.pack(0, endMap);
        application.pushToGroup(s, opeId);
        endMap.put("view", view);

        return endMap;
    }

    private void processStyle(int id, byte[] processed) {
        // processed marks styles already stored, so shared base styles are read once and base
        // chains that loop end. The array must cover every index below styleCount.
        if (processed[id] > 0) {
            return;
        }
        processed[id] = 1;
        short[] pList = (short[]) auxSheet.getData(50, id + 2);
        StyleAttrs attr = new StyleAttrs(pList);
        stylesTable.put(id, attr);
        if (id == 0) {
            // Style 0 sets the normal size as font size times scale, e.g. 10.5 times 1.0 gives
            // 10.5.
            normalTrueFontSize = asm.getFontSize(attr) * asm.getFontScale(attr);
            normalFontSpace = (float) asm.getAttrInt(attr, -293) / 100f;
        } else if ((styleNames[id].charAt(0) - '0') % 2 != 0) {
            pStyleIndexs.add(id);
        }

        int baseStyleIndex = asm.getStyleIndex(attr);
        if (baseStyleIndex == id) {
            // A style based on itself is remapped to 0x0fff, which the range check below rejects
            // whenever there are fewer styles than that.
            baseStyleIndex = 0x0fff;
        }

        if (baseStyleIndex > -1 && baseStyleIndex < styleCount && processed[baseStyleIndex] == 0) {
            processStyle(baseStyleIndex, processed);
        }
    }

    private void writeStyle(HashMap container, int id) {
        DocAttrs attr = (DocAttrs) stylesTable.get(id);

        short[] pList = attr.getAttrList(doc);

        // The leading prefix digit is dropped; the map entry is keyed by the style id as a string,
        // not by the table index.
        String name = styleNames[id].substring(1);
        int styleId = asm.getStyleId(name);
        HashMap map = new HashMap();
        container.put(String.valueOf(styleId), map);
        if (styleId == 0) {
            map.put("_Flags", 1);
            // Size list value is in thousandths and the scale in percent, e.g. 10500 and 100 give
            // 10.5. Spacing -293 is in hundredths.
            normalTrueFontSize = asm.getListInt(pList, -304) / 1000f * (asm.getListInt(pList, -290) / 100f);
            normalFontSpace = (float) asm.getListInt(pList, -293) / 100f;
        }
        map.put("_Name", name);
        int type = asm.getStyleType(styleId);

        if (type == 0) {
            map.put("_Type", 1);
        }
        int basedOn = asm.getBasedOn(pList);
        if (basedOn >= 0) {
            map.put("basedOn", basedOn);
        }
        if (basedOn > -1 && basedOn < styleCount && basedOn != id) {
            // styleAttr is a shared field that processTab reads as the baseline when diffing tab
            // stops, so it must be set before the paragraph attributes are written.
            styleAttr = (DocAttrs) stylesTable.get(basedOn);
            if (styleAttr == null) {
                // When the base style is not cached yet, this loads row id + 2, which is this
                // style's own data, not the base style's.
                pList = (short[]) auxSheet.getData(50, id + 2);
                styleAttr = new StyleAttrs(pList);
            }
        } else {
            styleAttr = emptyAttr;
        }

        // An even prefix means a character style: only rPr is written, with no next style and no
        // paragraph properties.
        if ((styleNames[id].charAt(0) - '0') % 2 == 0) {
            HashMap pMap = new HashMap();
            processFontAttrEle(pMap, attr, false);
            if(pMap.size()>0){
                map.put("rPr", pMap);
            }
            return;
        }

        int nextId = asm.getNextStyle(attr);
        if (nextId >= 0 && nextId < styleCount && nextId != id) {
            map.put("next", nextId);
        }

        HashMap pMap1 = new HashMap();
        processParaAttrEle(pMap1, attr, false, false, false);
        if(pMap1.size()>0){
            map.put("ppr", pMap1);
        }

        HashMap fontMap = new HashMap();
        processFontAttrEle(fontMap, attr, true);
        if(fontMap.size()>0){
            map.put("rPr", fontMap);
        }

    }

    private void processParaAttrEle(HashMap outContainer, DocAttrs attr, boolean usedInMultLevel,
                                    boolean didPreviousParaHaveRevisions, boolean processInnerElement0) {
        if (attr == null) {
            return;
        }

        if (!isStyle) {
            // 段落样式
            int pStyle = asm.getStyleIndex(attr);

            // Outside style mode a missing paragraph style falls back to style 0, except for
            // multilevel list use, where it is left out.
            if (!usedInMultLevel && pStyle < 0) {
                pStyle = 0;
            }
            if (pStyle >= 0 && stylesTable != null) {
                styleAttr = (DocAttrs) stylesTable.get(pStyle);
                // A style first met here is read from the style list and cached, so later
                // paragraphs with the same index reuse it.
                if (styleAttr == null) {
                    short[] temp = asm.getStyleAttrList(pStyle);
                    styleAttr = new StyleAttrs(temp);
                    stylesTable.put(pStyle, styleAttr);
                    pStyleIndexs.add(pStyle);
                }

                if (pStyle >= 0) {
                    outContainer.put("pStyle", pStyle);
                }
            }
        }
        processParaAttr(outContainer, attr, processInnerElement0);
    }

    private void processTab(HashMap map, DocAttrs attr) {
        if (delTabVec == null)
            delTabVec = new Vector(10);
        // delTabVec is reused across calls and cleared here, so duplicates are filtered only
        // within one call.
        delTabVec.clear();
        List items = new ArrayList();
        boolean exists = false;

        // 已清除的制表符
        float[] filledTabs = asm.getClearedTabs(attr);
        if (filledTabs != null && filledTabs.length > 0) {
            int cellCount = filledTabs.length;
            for (int i = 0; i < cellCount; i++) {
                if (!delTabVec.contains(filledTabs[i])) {
                    delTabVec.addElement(filledTabs[i]);
                    exists = true;
                    List item = new ArrayList();
                    item.add("clear");
                    item.add(WPUtils.pointToTi(filledTabs[i]));
                    items.add(item);
                }
            }
        }

        // tabs
        short[] tps = asm.getTabStops(attr);
        if (items != null) {
            int tabCount = TabStops.getCount(tps);

            // Tab stops inherited from the style that the paragraph does not define are emitted as
            // "clear" items. Positions must match exactly as floats to count as present.
            short[] styleTps = asm.getTabStops(styleAttr);
            if (styleTps != null) {
                int styleCount = TabStops.getCount(styleTps);
                for (int i = 0; i < styleCount; i++) {
                    boolean find = true;
                    float tabPosFromStyle = TabStops.getPosition(styleTps, i);

                    for (int j = 0; j < tabCount; j++) {
                        if (tabPosFromStyle == TabStops.getPosition(tps, j)) {
                            find = false;
                            break;
                        }
                    }

                    if (find) {
                        if (!delTabVec.contains(tabPosFromStyle)) {
                            delTabVec.addElement(tabPosFromStyle);
                            exists = true;

                            List item = new ArrayList();
                            item.add("clear");
                            item.add(WPUtils.pointToTi(tabPosFromStyle));
                            items.add(item);
                        }
                    }
                }
            }
            for (int i = 0; i < tabCount; i++) {
                exists = true;
                List item = new ArrayList();
                int ts = TabFlags.getAlignment(tps, i);
                // Alignments outside 0..4 fall back to label 0.
                if (ts < 0 || ts > 4) {
                    ts = 0;
                }
                item.add(FormatLabels.TAB_ALIGNMENTS[ts]);

                item.add(WPUtils.pointToTi(TabStops.getPosition(tps, i)));
                ts = TabFlags.getLeader(tps, i);
                // Leader 0 adds no third element, so an item is [alignment, position] or
                // [alignment, position, leader].
                if (ts > 0 && ts < 5) {
                    item.add(FormatLabels.TAB_LEADERS[ts]);
                }
                items.add(item);
            }
        }

        // "tabs" is written only when at least one clear or own tab item was produced.
        if (exists) {
            map.put("tabs", items);
        }
    }

	/**
	 * Fills map with paragraph properties, mostly in points times 20. Any exception is reported
	 * and not thrown, so map may be left partly filled.
	 */
	private void processParaAttr(HashMap map, DocAttrs attrs, boolean isRead) {
		try {
			short[] paraAttr = attrs.getAttributes(doc);
			// 图文框属性
			if ((!isRead && ParaFlags.hasAttribute(attrs.getOwnAttributes(), 32654))
					|| (isRead && !isWrap) && (tableFrame != null)) {
				FrameSettings para = tableFrame != null ? tableFrame : ((ParagraphSettings) asm).getFrame(attrs);
				if (para != null) {
					HashMap framePr = new HashMap();
					map.put("framePr", framePr);
					int type = para.getWidthType();
					if (type == 0)
						framePr.put("w", 0);
					else {
						// Width 0 means automatic. Otherwise 72pt becomes 1440.
						framePr.put("w", (int) (para.getWidth() * 20));
					}
					type = para.getHeightRule();
					if (type == 0)
						framePr.put("hRule", 0);
					else if (type == 1)
						framePr.put("h", (int) (para.getHeight() * 20));
					else {
						framePr.put("hRule", "exact");
						framePr.put("h", (int) (para.getHeight() * 20));
					}

					float value = para.getHorizontalSpace();
					if (value > 0)
						framePr.put("hSpace", (int) (value * 20));

					value = para.getVerticalSpace();
					if (value > 0)
						framePr.put("vSpace", (int) (value * 20));

					type = para.getWrapType();
					if (type == 0)
						framePr.put("wrap", "notBeside");
					else
						framePr.put("wrap", "around");

					int ival = para.getVerticalAnchor();
					// Anchor codes outside 0 to 2 fall back to 2.
					if (ival < 0 || ival > 2)
						ival = 2;
					framePr.put("vAnchor", FormatLabels.ANCHORS[ival]);
					ival = para.getHorizontalAnchor();
					if (ival < 0 || ival > 2)
						ival = 2;
					framePr.put("hAnchor", FormatLabels.ANCHORS[ival]);

					ival = para.getHorizontalPosition();
					// Positions from 2147483642 to 2147483646 are alignment codes, not offsets.
					// The index is 2147483646 - ival, so 2147483646 gives X_ALIGNS[0] and
					// 2147483642 gives index 4. Integer.MAX_VALUE itself is excluded. Any other
					// positive value is written as ival / 5 + 1, so 100 becomes 21.
					if (ival >= 2147483642 && ival < 2147483647) {// 水平对齐
						framePr.put("xAlign", FormatLabels.X_ALIGNS[(int) (2147483646 - ival)]);
					} else if (ival > 0)
						framePr.put("x", ((int) ival / 5 + 1));

					ival = para.getVerticalPosition();
					if (ival >= 2147483642 && ival < 2147483647) {// 垂直对齐
						framePr.put("yAlign", FormatLabels.Y_ALIGNS[(int) (2147483646 - ival)]);
					} else if (ival > 0)
						framePr.put("y", ((int) ival / 5 + 1));
				}
			} else if (ParaFlags.hasAttribute(styleAttr.getOwnAttributes(), 32654)) {
				FrameSettings para = ((ParagraphSettings) asm).getFrame(styleAttr);
				if (para != null) {
					HashMap framePr = new HashMap();
					map.put("framePr", framePr);
					framePr.put("w", 0);
					framePr.put("hRule", "auto");
					framePr.put("vAnchor", FormatLabels.ANCHORS[0]);
					framePr.put("hAnchor", FormatLabels.ANCHORS[2]);
					framePr.put("xAlign", FormatLabels.X_ALIGNS[0]);
					framePr.put("yAlign", "inline");
				}
			}

			boolean isNumberSet = false;
			if (ParaFlags.hasAttribute(paraAttr, -10)
					|| ParaFlags.hasAttribute(paraAttr, -54)
					|| (ParaFlags.hasAttribute(paraAttr, -312) && asm.isNumberingRemoved(paraAttr) && !asm
							.isNumberingDisabled(styleAttr))) {
				int listID = asm.getListId(attrs);
				// Numbering is written only when the list exists in auxSheet and is not removed on
				// the paragraph. The level is clamped to 0 to 8.
				if (listID >= 0 && auxSheet.getObject(52, listID) != null
						&& !asm.isNumberingRemoved(paraAttr)) {
					isNumberSet = true;
					int nLevel = asm.getListLevel(paraAttr);
					if (nLevel < 0 || nLevel > 8)
						nLevel = 0;

					map.put("ilvl", nLevel);
					// numId is the list index plus one, so list 0 becomes numId 1. numId 0 is
					// written only when the list comes from the style and the paragraph's own list
					// does not apply.
					map.put("numId", listID + 1);
				} else if (!asm.isNumberingDisabled(styleAttr)) {
					listID = asm.getListId(styleAttr);
					if (listID >= 0 && auxSheet.getObject(52, listID) != null) {
						isNumberSet = true;
						map.put("numId", 0);
						map.put("ilvl", 0);
					}
				}
			}

			short[] fontattr = asm.getFontAttributes(attrs);
			boolean top = asm.isBorderTop(fontattr);
			boolean bdl = false, bdr = false, bdt = false, bdb = false;
			boolean bdbetween = false;
			ArrayList bLeft = null, bRight = null, bTop = null, bBottom = null;

			bdl = ParaFlags.hasAttribute(paraAttr, 47);
			bdr = ParaFlags.hasAttribute(paraAttr, 49);
			bdt = ParaFlags.hasAttribute(paraAttr, 48);
			bdb = ParaFlags.hasAttribute(paraAttr, 50);

			bdbetween = ParaFlags.hasAttribute(paraAttr, 151);

			// 只有段间边框时，四边边框都写出
			if (!bdl && !bdr && !bdt && !bdb && bdbetween) {
				bdl = bdr = bdt = bdb = true;
			}

			if (bdl) {
				short[] border = asm.getLeftBorder(paraAttr);
				bLeft = new ArrayList();
				WPUtils.processBorderAttr(bLeft, border, asm.getFontLeftBorder(fontattr, true), top, false, asm);
			}
			if (bdr) {
				short[] border = asm.getRightBorder(paraAttr);
				bRight = new ArrayList();
				WPUtils.processBorderAttr(bRight, border, asm.getFontRightBorder(fontattr, true), top, false, asm);
			}
			if (bdt) {
				short[] border = asm.getTopBorder(paraAttr);
				bTop = new ArrayList();
				WPUtils.processBorderAttr(bTop, border, asm.getFontTopBorder(fontattr, true), top, false, asm);
			}
			if (bdb) {
				short[] border = asm.getBottomBorder(paraAttr);
				bBottom = new ArrayList();
				WPUtils.processBorderAttr(bBottom, border, asm.getFontBottomBorder(fontattr, true), top, false, asm);
			}

			if (bdl || bdr || bdt || bdb || bdbetween) {
				HashMap pBdr = new HashMap();
				map.put("pBdr", pBdr);

				// The side keys are not in reading order: left is "1", right is "0", top is "3"
				// and bottom is "2". Whatever reads pBdr must use the same mapping.
				if (bLeft != null) {
					pBdr.put("1", bLeft);
				}
				if (bRight != null) {
					pBdr.put("0", bRight);
				}
				if (bTop != null) {
					pBdr.put("3", bTop);
				}
				if (bBottom != null) {
					pBdr.put("2", bBottom);
				}
			}

			// 底纹
			if (ParaFlags.hasAttribute(paraAttr, 154)) {
				short[] background = asm.getShading(attrs);
				WPUtils.processShadingAttr(asm, map, background);
			}

			processTab(map, attrs);// 制表位

			boolean isSpace = false;
			Integer before = null, after = null, beforeLines = null, afterLines = null, beforeAuto = null, afterAuto = null, line = null;
			String lineRule = null;
			// A negative spacing is clamped to 0. Line-based spacing is stored in hundredths of a
			// line, so 1.5 lines gives beforeLines 150. A style also stores that value in before,
			// while a paragraph converts it, giving 1.5 * 12 * 20 = 360 on a grid-less page.
			if (ParaFlags.hasAttribute(paraAttr, -324)) {// 设置段前间距
				isSpace = true;
				float value = asm.getSpaceBefore(attrs);
				if (value < 0.0f)
					value = 0.0f;
				if (asm.isSpaceBeforeInLines(attrs)) {// 按行计算段前间距
					beforeLines = (int) (value * 100);
					if (isStyle) {
						before = beforeLines;
					} else
						before = Math.round(value * getLine2PointUnitForSpace()
								* 20);
				} else {
					before = (int) (value * 20);
					// Writing beforeLines 0 keeps a line-based value from the style from
					// overriding the point value set on the paragraph.
					if (asm.isSpaceBeforeInLines(styleAttr))
						beforeLines = 0;
				}
			}
			if (ParaFlags.hasAttribute(paraAttr, -323)) {// 设置段后间距
				isSpace = true;
				float value = asm.getSpaceAfter(attrs);
				if (value < 0.0f)
					value = 0.0f;
				if (asm.isSpaceAfterInLines(attrs)) {// 按行计算段后间距
					afterLines = (int) (value * 100);
					if (isStyle) {
						after = afterLines;
					} else
						after = Math.round(value * getLine2PointUnitForSpace()
								* 20);
				} else {
					after = (int) (value * 20);
					if (asm.isSpaceAfterInLines(styleAttr))
						afterLines = 0;
				}
			}
			if (ParaFlags.hasAttribute(paraAttr, -309)) {// 设置段前自动间距
				isSpace = true;
				if (asm.isAutoSpaceBefore(attrs))
					beforeAuto = 1;
			}
			if (ParaFlags.hasAttribute(paraAttr, -308)) {// 设置段后自动间距
				isSpace = true;
				if (asm.isAutoSpaceAfter(attrs))
					afterAuto = 1;
			}
			if (ParaFlags.hasAttribute(paraAttr, -322)
					|| ParaFlags.hasAttribute(paraAttr, -321)) {// 设置行距
				isSpace = true;
				int ln = asm.getLineSpacingRule(attrs);
				float ld = asm.getLineSpacing(attrs);
				// Line values are in 240ths of a line for "auto": single is 240, 1.5 is 360 and
				// double is 480. A multiple of 1.25 gives 300. The atLeast and exact rules store
				// points times 20.
				if (ln == (byte) 1) {	// 1.5倍行距
					lineRule = "auto";
					line = 24 * 15;
				} else if (ln == (byte) 2) {	// 二倍行距
					lineRule = "auto";
					line = 32 * 15;
				} else if (ln == (byte) 3) {	// 最小值
					lineRule = "atLeast";
					line = (int) (ld * 20);
				} else if (ln == (byte) 4) {	// 固定值
					lineRule = "exact";
					line = (int) (ld * 20);
				} else if (ln == (byte) 5) {	// 多倍行距
					lineRule = "auto";
					line = Math.round(ld * 240);
				} else {	// 单倍行距
					lineRule = "auto";
					line = 24 * 10;
				}
			}

			// Spacing keys appear only when at least one spacing attribute is set on the
			// paragraph.
			if (isSpace) {

				if (beforeLines != null)
					map.put("beforeLines", beforeLines);
				if (before != null) {
					map.put("before", before);
				}
				if (beforeAuto != null) {
					map.put("beforeAutospacing", beforeAuto);
				}

				if (afterLines != null)
					map.put("afterLines", afterLines);
				if (after != null) {
					map.put("after", after);
				}
				if (afterAuto != null) {
					map.put("afterAutospacing", afterAuto);
				}

				if (line != null) {
					map.put("_Line", line);
				}
				if (lineRule != null)
					map.put("lineRule", lineRule);
			}

			boolean isIndent = false;
			Integer left = null, leftChars = null, right = null, rightChars = null, hangingT = null, hangingC = null, firstT = null, firstC = null;
			if (ParaFlags.hasAttribute(paraAttr, -326)) {// 段落右缩进
				isIndent = true;
				float value = asm.getRightIndent(attrs);
				if (asm.isRightIndentInChars(attrs)) {
					rightChars = (int) (value * 100);
					if (isStyle) {
						right = rightChars;
					} else
						right = Math.round(value * getChar2PointUnitForIndent()
								* 20);
				} else {
					right = (int) (value * 20);
					if (asm.isRightIndentInChars(styleAttr))
						rightChars = 0;
				}
			}

			// The left indent is only captured here. It is written later because a hanging indent
			// is added to it, for example 21pt left and 21pt hanging give 420 + 420 = 840.
			boolean isFirstLine = false, isFCharUnit = false;
			float firstSize = 0;
			if (ParaFlags.hasAttribute(paraAttr, -327)) {// 左缩进
				isFirstLine = true;
				isFCharUnit = asm.isLeftIndentInChars(attrs);
				firstSize = asm.getLeftIndent(attrs);
			}

			if (ParaFlags.hasAttribute(paraAttr, -325)) {// 特殊缩进（首行或悬挂）
				isIndent = true;
				boolean chars = asm.isSpecialIndentInChars(attrs);
				float value = asm.getSpecialIndent(attrs);
				int iesr = asm.getSpecialIndentType(attrs);
				if (iesr == 2) {// 悬挂缩进
					if (chars) {
						hangingC = (int) (value * 100);
						if (isStyle) {
							hangingT = hangingC;
						} else
							hangingT = (int) (value
									* getChar2PointUnitForSpecial() * 20);
						if (isFirstLine) {// 左缩进
							if (isFCharUnit) {
								leftChars = (int) (firstSize * 100);
								if (isStyle) {
									left = leftChars + hangingT;
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20)
											+ hangingT;
							} else {
								left = (int) (firstSize * 20) + hangingT;
								if (asm.isLeftIndentInChars(styleAttr))
									leftChars = 0;
							}
						} else {
							left = hangingT;
							if (asm.isLeftIndentInChars(styleAttr))
								leftChars = 0;
						}
					} else {
						hangingT = (int) (value * 20);
						if (asm.isSpecialIndentInChars(styleAttr))
							firstC = 0;
						if (isFirstLine) {// 左缩进
							if (isFCharUnit) {
								leftChars = (int) (firstSize * 100);
								if (isStyle) {
									left = leftChars + hangingT;
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20)
											+ hangingT;
							} else {
								left = (int) (firstSize * 20) + hangingT;
								if (asm.isLeftIndentInChars(styleAttr))
									leftChars = 0;
							}
						} else if (isNumberSet) {
							left = (int) (asm.getLeftIndent(attrs) * 20)
									+ hangingT;
							if (asm.isLeftIndentInChars(styleAttr))
								leftChars = 0;
						} else {
							// With no own left indent and no numbering, the left indent is taken
							// from the style, so the hanging offset is added to the style's
							// indent.
							firstSize = asm.getLeftIndent(styleAttr);
							if (asm.isLeftIndentInChars(styleAttr)) {
								if (isStyle) {
									left = (int) (firstSize * 100)
											+ hangingT;
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20)
											+ hangingT;
							} else {
								left = (int) (firstSize * 20) + hangingT;
							}
						}
					}
				} else {// 非悬挂缩进
					if (isFirstLine) {// 左缩进
						if (isFCharUnit) {
							leftChars = (int) (firstSize * 100);
							if (isStyle) {
								left = leftChars;
							} else
								left = Math.round(firstSize
										* getChar2PointUnitForIndent() * 20);
						} else {
							left = (int) (firstSize * 20);
							if (asm.isLeftIndentInChars(styleAttr))
								leftChars = 0;
						}
					} else if (isNumberSet) {
						left = (int) (asm.getLeftIndent(attrs) * 20);
						if (asm.isLeftIndentInChars(styleAttr))
							leftChars = 0;
					} else {
						iesr = asm.getSpecialIndentType(styleAttr);
						if (iesr == 2) {
							firstSize = asm.getLeftIndent(styleAttr);
							if (asm.isLeftIndentInChars(styleAttr)) {
								if (isStyle) {
									left = (int) (firstSize * 100);
								} else
									left = Math
											.round(firstSize
													* getChar2PointUnitForIndent()
													* 20);
							} else {
								left = (int) (firstSize * 20);
							}
						}
					}
					if (chars) {
						firstC = (int) (value * 100);
						if (isStyle) {
							firstT = firstC;
						} else
							firstT = Math.round(value
									* getChar2PointUnitForSpecial() * 20);
					} else {
						firstT = (int) (value * 20);
						if (asm.isSpecialIndentInChars(styleAttr))
							firstC = 0;
					}
				}
			} else {
				if (isFirstLine) {
					isIndent = true;
					if (isFCharUnit) {
						leftChars = (int) (firstSize * 100);
						if (isStyle) {
							left = leftChars;
						} else
							left = Math.round(firstSize
									* getChar2PointUnitForIndent() * 20);
					} else {
						// The special indent is added even though -325 is not set on the
						// paragraph, so a hanging value reached through attrs still shifts the
						// left edge.
						if ((isNumberSet || !asm.isSpecialIndentInChars(styleAttr))
								&& asm.getSpecialIndentType(attrs) == 2) {
							firstSize += asm.getSpecialIndent(attrs);
						}
						left = (int) (firstSize * 20);
						if (asm.isLeftIndentInChars(styleAttr))
							leftChars = 0;
					}
				} else {
					// For a numbered paragraph without its own indent, writing zero char counts
					// stops char-based indents in the style from applying.
					if (isNumberSet) {
						if (asm.isLeftIndentInChars(styleAttr)) {
							isIndent = true;
							leftChars = 0;
						}
						if (asm.isSpecialIndentInChars(styleAttr)) {
							isIndent = true;
							firstC = 0;
						}
					}
				}
			}

			if (isIndent) {
				if (leftChars != null)
					map.put("leftChars", leftChars);
				if (left != null) {
					map.put("_Left", left);
				}
				if (rightChars != null)
					map.put("rightChars", rightChars);
				if (right != null) {
					map.put("_Right", right);
				}
				// Only one of hanging and first-line is written. Hanging wins when both are set.
				if (hangingC != null) {
					map.put("hangingChars", hangingC);
				} else if (firstC != null) {
					map.put("firstLineChars", firstC);
				}
				if (hangingT != null) {
					map.put("hanging", hangingT);
				} else if (firstT != null) {
					map.put("firstLine", firstT);
				}
			}

			if (ParaFlags.hasAttribute(paraAttr, -329)) {// 设置段落对齐
				int jc = asm.getAlignment(attrs);
				// Alignment codes 0 to 4 become jc 1 to 5, and other codes are dropped.
				if (jc >= 0 && jc <= 4) {
					map.put("jc", jc + 1);
				}
			}

			// Each -319 and -318 flag is written only when its bit is present. The suppressing
			// keys are written only when the feature is off.
			if (ParaFlags.hasFlag(paraAttr, -319, 256) && asm.isKeepWithNext(attrs))// 与下段落同页
				map.put("keepNext", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 128) && asm.isKeepLinesTogether(attrs))// 段中不分页
				map.put("keepLines", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 512) && asm.isPageBreakBefore(attrs))// 段前分页
				map.put("pageBreakBefore", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 64) && asm.isWidowControl(attrs))// 孤行控制
				map.put("widowControl", 1);

			if (ParaFlags.hasFlag(paraAttr, -319, 1024)) {
				if (!asm.isShowLineNumbers(attrs))
					map.put("suppressLineNumbers", 0);
			}

			if (ParaFlags.hasFlag(paraAttr, -319, 0x800)) {
				if (!asm.isAutoHyphenation(attrs))
					map.put("suppressAutoHyphens", 0);
			}

			if (ParaFlags.hasFlag(paraAttr, -318, 0x40)) {
				if (!asm.isKinsoku(attrs))// 换行亚洲文字按标点控制
					map.put("kinsoku", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x80)) {
				if (!asm.isWordWrap(attrs))// 西文文字按单词换行
					map.put("wordWrap", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x100)) {
				if (!asm.isOverflowPunctuation(attrs))// 允许标点超出文档网格
					map.put("overflowPunct", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x200)) {
				if (!asm.isTopLinePunctuation(attrs))
					map.put("topLinePunct", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x400)) {
				if (!asm.isAutoSpaceDE(attrs))
					map.put("autoSpaceDE", 0);
			}
			if (ParaFlags.hasFlag(paraAttr, -318, 0x800)) {
				if (!asm.isAutoSpaceDN(attrs))
					map.put("autoSpaceDN", 0);
			}

			if (ParaFlags.hasAttribute(paraAttr, -8)) {
				if (asm.getDirection(attrs) != 1) {
					map.put("bidi", 0);
				}
			}

			if (ParaFlags.hasFlag(paraAttr, -320, 0x00000010)) {
				if (!asm.isAdjustRightIndent(attrs)) {
					map.put("adjustRightInd", 0);
				}
			}
			if (ParaFlags.hasFlag(paraAttr, -320, 0x00000020)) {
				if (!asm.isSnapToGrid(attrs)) {
					map.put("snapToGrid", -1);
				}
			}
			if (ParaFlags.hasFlag(paraAttr, -320, 0x00000008)) {
				if (!asm.isContextualSpacing(attrs)) {
					map.put("contextualSpacing", 0);
				}
			}

			if (ParaFlags.hasAttribute(paraAttr, -362)) {// 文字方向
				int textFlow = asm.getTextDirection(attrs);
				// Only text directions 1 to 4 are written.
				if (textFlow > 0 && textFlow < 5) {
					map.put("textDirection", FormatLabels.TEXT_DIRECTIONS[textFlow]);
				}
			}

			if (ParaFlags.hasAttribute(paraAttr, -328)) {// 大纲级别
				int nLvl = asm.getOutlineLevel(attrs);
				// Outline levels 1 to 9 become 0 to 8, and any other level is written as 9.
				if (nLvl >= 1 && nLvl <= 9) {
					map.put("outlineLvl", (nLvl - 1));
				} else {
					map.put("outlineLvl", 9);
				}
			}

		} catch (Exception e) {
			EditorDialog.report(e);
		}
	}

	/**
	 * Width of one character in points. With grid type 2 or 3 it is the grid span; otherwise it is
	 * the normal font size plus spacing on both sides. The default is 10.5pt, so 2 chars give 2 *
	 * 10.5 * 20 = 420. A negative result becomes 0.
	 */
	private float getChar2PointUnitForIndent() {
		if (gridType == 2 || gridType == 3)
			return charSpan;
		float result = normalTrueFontSize + normalFontSpace * 2;
		return result > 0 ? result : 0f;
	}

	/**
	 * Current font width plus the amount by which the grid span exceeds the normal character
	 * width. For example, a span of 12 with normal and current width 10.5 gives 12. A negative
	 * result becomes 0.
	 */
	private float getChar2PointUnitForSpecial() {
		float result = 0.0f;
		if (gridType == 2 || gridType == 3)
			result = charSpan - (normalTrueFontSize + normalFontSpace * 2);
		result += trueFontSize + fontSpace * 2;

		return result > 0 ? result : 0f;
	}

	/**
	 * One line counts as 12pt unless a positive grid line span is set, so 1 line gives 240.
	 */
	private float getLine2PointUnitForSpace() {
		if (gridType == 0 || lineSpan <= 0)
			return 12.0f;
		return lineSpan;
	}

	/**
	 * Uses no selected style and false for every option.
	 */
	private void processFontAttrEle(HashMap map, DocAttrs attrs,
			boolean isRead) {
		processFontAttrEle(map, attrs, isRead, null, false, false, false);
	}

	/**
	 * Outside style editing, a paragraph with -307 resolves its style from stylesTable. A missing
	 * style is built from asm and cached, and ids 1 to 9 are also recorded in pStyleIndexs. rStyle
	 * is written for every resolved id except 10.
	 */
	private void processFontAttrEle(HashMap map, DocAttrs orgiAttr,
			boolean isRead, int[] slectedStyle, boolean isTableRowStyle,
			boolean selectAll, boolean addUnKnow) {
		DocAttrs tmpattr = styleAttr;
		if (!isStyle
				&& ParaFlags.containsAttribute(orgiAttr, -307, doc)) {
			int styleid = asm.getStyleIndex(orgiAttr);
			if (styleid > -1 && stylesTable != null) {

				tmpattr = (DocAttrs) stylesTable.getStyle(styleid);
				if (tmpattr == null) {
					tmpattr = new StyleAttrs(asm.getStyleAttributes(styleid));
					stylesTable.setStyle(styleid, tmpattr);
					if (styleid > 0 && styleid < 10) {
						pStyleIndexs.add(styleid);
					}
				}
				if (styleid >= 0 && styleid != 10) {
					map.put("rStyle", styleid);
				}
			}
		}

		processCharAttr(map, orgiAttr, tmpattr, isRead, addUnKnow);
	}

    /**
     * Converts the character attributes present on sig into keys in charProps. Only keys that
     * exist in sig are written. Any exception is reported and swallowed, so charProps may be left
     * partly filled.
     */
    private void processCharAttr(HashMap charProps, DocAttrs sig, DocAttrs parentSig, boolean inBN, boolean inHeaderFooter) {
        try {
            short[] charKeys = sig.getAttrKeys(doc);
            if (AttrKeys.contains(charKeys, -304)) {
                // Size is doubled and rounded, so 10.5 gives 21.
                charProps.put("sz", Math.round(asm.getFontSize(sig) * 2.0f));
            }
            if (AttrKeys.contains(charKeys, -303)) {
                charProps.put("_Color", WPUtils.getColorStr(asm.getFontColor(sig)));
            }
            if (AttrKeys.contains(charKeys, -306)) {
                charProps.put("b", (asm.isBold(sig) ? 1 : -1));
            }
            if (AttrKeys.contains(charKeys, -305)) {
                charProps.put("i", (asm.isItalic(sig) ? 1 : -1));
            }
            // Caps are written twice. Here they become scs and acs, where 2 means on; the block
            // further down writes caps and smallCaps with 1 and -1. Caps codes other than 0, 1 and
            // 2 write nothing in this block.
            if (AttrKeys.contains(charKeys, -295)) {
                int cap = asm.getCapsType(sig);
                if (cap == 0) {
                    charProps.put("scs", 0);
                    charProps.put("acs", 0);
                } else if (cap == 1) {
                    charProps.put("scs", 2);
                    charProps.put("acs", 0);
                } else if (cap == 2) {
                    charProps.put("scs", 0);
                    charProps.put("acs", 2);
                }
            }
            boolean bUnderline = false;
            String underline = null;
            String uColor = null;
            if (AttrKeys.contains(charKeys, -301)) {
                bUnderline = true;
                int k = asm.getUnderlineType(sig);
                // Only indexes 0 to 17 are looked up; any code outside that range falls back to
                // entry 0.
                if (k < 0 || k >= 18) {
                    underline = FormatLabels.underlineTypes[0];
                } else {
                    underline = FormatLabels.underlineTypes[k];
                }
            }
            if (AttrKeys.contains(charKeys, -299)) {
                bUnderline = true;
                uColor = WPUtils.getColorStr(asm.getUnderlineColor(sig));
            }
            // An underline color without an underline type sets the flag but writes only uColor,
            // never u.
            if (bUnderline) {
                if (underline != null) {
                    charProps.put("u", underline);

                }
                if (uColor != null) {
                    charProps.put("uColor", uColor);
                }
            }
            boolean bFont = false;
            String ascii = null;
            String eastAsia = null;
            boolean hint = false;
            if (AttrKeys.contains(charKeys, 106)) {
                bFont = true;
                ascii = asm.getAsciiFontName(sig);
            }
            if (AttrKeys.contains(charKeys, 107)) {
                bFont = true;
                eastAsia = asm.getEastAsiaFontName(sig);
            }
            // The east-asia hint is skipped in style mode and written only when the attribute is
            // true.
            if (!isStyle && AttrKeys.contains(charKeys, -58) && asm.isEastAsiaHint(sig)) {
                bFont = true;
                hint = true;
            }
            if (bFont) {
                boolean hansi = false;
                if (ascii != null) {
                    charProps.put("ascii", ascii);
                    // hAnsi is left out only when ascii is a CJK font equal to the east-asia font.
                    // That font comes from this run, or from parentSig when this run sets none, so
                    // parentSig is read in that case too.
                    hansi = !(FontFileParseKit.isCJKFont(ascii) && ascii.equals(eastAsia != null ? eastAsia : asm.getEastAsiaFontName(parentSig)));
                }
                if (eastAsia != null) {
                    charProps.put("eastAsia", eastAsia);
                }
                if (hansi) {
                    charProps.put("hAnsi", ascii);
                }
                if (hint) {
                    charProps.put("hint", "eastAsia");
                }
            }
            if (AttrKeys.contains(charKeys, -295)) {
                int cap = asm.getCapsType(sig);
                int smallCap = -1, allCap = -1;
                if (cap == 1) {
                    smallCap = 1;
                } else if (cap == 2) {
                    allCap = 1;
                }
                charProps.put("caps", allCap);
                charProps.put("smallCaps", smallCap);
            }
            if (AttrKeys.contains(charKeys, -298)) {
                int thr = asm.getStrikeType(sig);
                int st = 0;
                if (thr == 1) {
                    st = 1;
                } else if (thr == 2) {
                    st = 2;
                }
                charProps.put("strike", st);
            }
            // 字符效果（空心、阴影、阴刻、阳刻）相对父级属性输出
            if (AttrKeys.contains(charKeys, -296)) {
                // parentSig must be non-null whenever the relief key is present, because its keys
                // are read here before any branch. Relief codes map as 2 outline, 1 shadow, 3
                // outline plus shadow, 8 imprint and 4 emboss. The output is a difference from the
                // parent: the own effect is set to 1, and a flag the parent turned on is set to 0
                // only when the own effect does not include it.
                short[] pKey = parentSig.getAttrKeys(doc);
                int te = asm.getReliefType(sig);
                // Worked case: own code 2 with parent code 1 gives outline 1 and shadow 0. Own
                // code 2 with a parent that has no relief key gives only outline 1.
                if (te == 2) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 1) {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 0);
                        } else if (te == 3) {
                            charProps.put("shadow", 0);
                        } else if (te == 8) {
                            charProps.put("outline", 1);
                            charProps.put("imprint", 0);
                        } else if (te == 4) {
                            charProps.put("outline", 1);
                            charProps.put("emboss", 0);
                        } else {
                            charProps.put("outline", 1);
                        }
                    } else {
                        charProps.put("outline", 1);
                    }

                } else if (te == 1) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 1);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                        } else if (te == 8) {
                            charProps.put("shadow", 1);
                            charProps.put("imprint", 0);
                        } else if (te == 4) {
                            charProps.put("shadow", 1);
                            charProps.put("emboss", 0);
                        } else {
                            charProps.put("shadow", 1);
                        }
                    } else {
                        charProps.put("shadow", 1);
                    }

                } else if (te == 3) {
                    if (AttrKeys.hasAttribute(parentSig, -296, doc)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("shadow", 1);
                        } else if (te == 1) {
                            charProps.put("outline", 1);
                        } else if (te == 8) {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 1);
                            charProps.put("imprint", 0);
                        } else if (te == 4) {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 1);
                            charProps.put("emboss", 0);
                        } else {
                            charProps.put("outline", 1);
                            charProps.put("shadow", 1);
                        }
                    } else {
                        charProps.put("outline", 1);
                        charProps.put("shadow", 1);
                    }

                } else if (te == 8) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                            charProps.put("imprint", 1);
                        } else if (te == 1) {
                            charProps.put("shadow", 0);
                            charProps.put("imprint", 1);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 0);
                            charProps.put("imprint", 1);
                        } else if (te == 4) {
                            charProps.put("emboss", 0);
                            charProps.put("imprint", 1);
                        } else {
                            charProps.put("imprint", 1);
                        }
                    } else {
                        charProps.put("imprint", 1);
                    }

                } else if (te == 4) {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                            charProps.put("emboss", 1);
                        } else if (te == 1) {
                            charProps.put("shadow", 0);
                            charProps.put("emboss", 1);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 0);
                            charProps.put("emboss", 1);
                        } else if (te == 8) {
                            charProps.put("emboss", 1);
                            charProps.put("imprint", 0);
                        } else {
                            charProps.put("emboss", 1);
                        }
                    } else {
                        charProps.put("emboss", 1);
                    }
                } else {
                    if (AttrKeys.contains(pKey, -296)) {
                        te = asm.getReliefType(parentSig);
                        if (te == 2) {
                            charProps.put("outline", 0);
                        } else if (te == 1) {
                            charProps.put("shadow", 0);
                        } else if (te == 3) {
                            charProps.put("outline", 0);
                            charProps.put("shadow", 0);
                        } else if (te == 8) {
                            charProps.put("shadow", 0);
                        } else if (te == 4) {
                            charProps.put("emboss", 0);
                        }
                    }
                }
            }
            if (AttrKeys.contains(charKeys, -294) && asm.isHidden(sig)) {
                charProps.put("vanish", 1);
            }
            if (AttrKeys.contains(charKeys, -293)) {
                // Integer division truncates: a stored value of 103 gives spacing 20.
                charProps.put("spacing", asm.getIntValue(charKeys, -293) / 5);
            }
            if (AttrKeys.contains(charKeys, -290)) {
                // The cast truncates: a scale of 0.905 gives 90.
                charProps.put("w", (int) (asm.getCharScale(sig) * 100));
            }
            if (AttrKeys.contains(charKeys, -292)) {
                // Integer division truncates: a stored value of 120 gives position 2.
                charProps.put("position", asm.getIntValue(charKeys, -292) / 50);
            }
            // Key 51 always produces a border entry. Key 151 produces one only when inBN is false.
            if (AttrKeys.contains(charKeys, 51) || (!inBN && AttrKeys.contains(charKeys, 151))) {
                short[] border = asm.getBorderAttrs(sig);
                boolean hasBorder = asm.hasBorder(asm.getCharBorderType(sig));
                ArrayList borders = new ArrayList();
                WPUtils.processBorderAttr(borders, border, 0f, hasBorder, false, asm);
                charProps.put("bdr", borders);
            }
            if (AttrKeys.contains(charKeys, 62)) {
                short[] Shading = asm.getShading(sig);
                WPUtils.processShadingAttr(asm, charProps, Shading);
            }
            if (AttrKeys.contains(charKeys, -297)) {
                int sub = asm.getVertAlign(sig);
                int ver = 0;
                if (sub == 1) {
                    ver = 1;
                } else if (sub == 2) {
                    ver = 2;
                }
                charProps.put("vertAlign", ver);
            }
            if (AttrKeys.contains(charKeys, -279)) {
                // Only emphasis type 1 becomes dot; every other type becomes none.
                if (asm.getEmphasisType(sig) != 1) {
                    charProps.put("em", "none");
                } else {
                    charProps.put("em", "dot");
                }
            }
            // Highlight is skipped in style mode. A color matching none of entries 16 down to 1 of
            // HIGHLIGHT_COLORS is replaced by DEFAULT_HIGHLIGHT; entry 0 is never compared. A null
            // color stays null.
            if (!isStyle && AttrKeys.contains(charKeys, -287)) {
                java.awt.Color h = asm.getHighlightColor(sig);
                java.awt.Color h2 = null;
                if (h != null) {
                    h2 = ColorUtil.DEFAULT_HIGHLIGHT;
                    for (int i = 16; i > 0; i--) {
                        if (h.equals(FormatConstants.COLOR_TABLE[i])) {
                            h2 = h;
                            break;
                        }
                    }
                }
                charProps.put("highlight", "#" + WPUtils.getColorStr(h2));
            }
        } catch (Exception e) {
            EditorDialog.report(e);
        }
    }

    /**
     * Unlike processCharAttr, there is no parent here: the keys are wrapped directly in a
     * StyleAttrs. Relief is therefore written in absolute form, with all four flags set each time.
     * hAnsi always copies ascii, and the hint is written even when isStyle is true.
     */
    private void processBNCharAttr(HashMap charProps, short[] charKeys) {
        try {
            StyleAttrs bcsig = new StyleAttrs(charKeys);
            boolean bFont = false;
            String ascii = null;
            String eastAsia = null;
            String hint = null;
            if (AttrKeys.contains(charKeys, 106)) {
                bFont = true;
                ascii = asm.getAsciiFontName(bcsig);
            }
            if (AttrKeys.contains(charKeys, 107)) {
                bFont = true;
                eastAsia = asm.getEastAsiaFontName(bcsig);
            }
            if (AttrKeys.contains(charKeys, -58)) {
                bFont = true;
                if (asm.isEastAsiaHint(bcsig)) {
                    hint = "eastAsia";
                }
            }
            if (bFont) {
                if (ascii != null) {
                    charProps.put("ascii", ascii);
                    charProps.put("hAnsi", ascii);
                }
                if (eastAsia != null) {
                    charProps.put("eastAsia", eastAsia);
                }
                if (hint != null) {
                    charProps.put("hint", "eastAsia");
                }
            }
            if (AttrKeys.contains(charKeys, -306)) {
                charProps.put("b", (asm.isBold(bcsig) ? 1 : -1));
            }
            if (AttrKeys.contains(charKeys, -305)) {
                charProps.put("i", (asm.isItalic(bcsig) ? 1 : -1));
            }
            if (AttrKeys.contains(charKeys, -295)) {
                int cap = asm.getCapsType(bcsig);
                int smallCap = -1, allCap = -1;
                if (cap == 1) {
                    smallCap = 1;
                } else if (cap == 2) {
                    allCap = 1;
                }
                charProps.put("caps", allCap);
                charProps.put("smallCaps", smallCap);
            }
            if (AttrKeys.contains(charKeys, -298)) {
                int thr = asm.getStrikeType(bcsig);
                int st = 0;
                if (thr == 1) {
                    st = 1;
                } else if (thr == 2) {
                    st = 2;
                }
                charProps.put("strike", st);
            }
            if (AttrKeys.contains(charKeys, -304)) {
                charProps.put("sz", Math.round(asm.getFontSize(bcsig) * 2.0f));
            }
            if (AttrKeys.contains(charKeys, -303)) {
                charProps.put("_Color", WPUtils.getColorStr(asm.getFontColor(bcsig)));
            }
            boolean bUnderline = false;
            String underline = null;
            String uColor = null;
            if (AttrKeys.contains(charKeys, -301)) {
                bUnderline = true;
                int k = asm.getUnderlineType(bcsig);
                if (k < 0 || k >= 18) {
                    underline = FormatLabels.underlineTypes[0];
                } else {
                    underline = FormatLabels.underlineTypes[k];
                }
            }
            if (AttrKeys.contains(charKeys, -299)) {
                bUnderline = true;
                uColor = WPUtils.getColorStr(asm.getUnderlineColor(bcsig));
            }
            if (bUnderline) {
                if (underline != null) {
                    charProps.put("u", underline);
                }
                if (uColor != null) {
                    charProps.put("uColor", uColor);
                }
            }
            if (AttrKeys.contains(charKeys, -296)) {
                int te = asm.getReliefType(bcsig);
                if (te == 2) {
                    charProps.put("outline", 1);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                } else if (te == 1) {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 1);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                } else if (te == 3) {
                    charProps.put("outline", 1);
                    charProps.put("shadow", 1);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                } else if (te == 8) {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 1);
                } else if (te == 4) {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 1);
                    charProps.put("imprint", 0);
                } else {
                    charProps.put("outline", 0);
                    charProps.put("shadow", 0);
                    charProps.put("emboss", 0);
                    charProps.put("imprint", 0);
                }

            }
            if (AttrKeys.contains(charKeys, -294) && asm.isHidden(bcsig)) {
                charProps.put("vanish", 1);
            }
            if (AttrKeys.contains(charKeys, -293)) {
                charProps.put("spacing", asm.getIntValue(charKeys, -293) / 5);
            }
            if (AttrKeys.contains(charKeys, -290)) {
                charProps.put("w", (int) (asm.getCharScale(bcsig) * 100));
            }
            if (AttrKeys.contains(charKeys, -292)) {
                charProps.put("position", asm.getIntValue(charKeys, -292) / 50);
            }

            if (AttrKeys.contains(charKeys, -297)) {
                int sub = asm.getVertAlign(bcsig);
                int ver = 0;
                if (sub == 1) {
                    ver = 1;
                } else if (sub == 2) {
                    ver = 2;
                }
                charProps.put("vertAlign", ver);
            }
            if (AttrKeys.contains(charKeys, -279)) {
                if (asm.getEmphasisType(bcsig) != 1) {
                    charProps.put("em", "none");
                } else {
                    charProps.put("em", "dot");
                }
            }
        } catch (Exception e) {
            EditorDialog.report(e);
        }
    }

    /**
     * Header slots are stored three per section, so section 2 with type 1 reads slot 7. Indexes
     * past the array or empty slots yield an empty list. The header is skipped only for section 0
     * when the slot is linked to the previous one and isFirstPage is false.
     */
    private List processHeader(int index, int type, boolean isFirstPage) {
        List list = new ArrayList();
        if (headers != null) {
            int headerIdx = index * 3 + type;
            if (headerIdx < headers.length && headers[headerIdx] != null) {
                if (index != 0 || !AreaUtil.isLinkedToPrevious(doc, 102, headerIdx) || isFirstPage) {
                    // isHeader stays true only while this header is written. writeHeaderFile
                    // catches exceptions, so the reset below is reached for any Exception.
                    isHeader = true;
                    writeHeaderFile(list, (SectionProps) headers[headerIdx]);
                    isHeader = false;
                }
            }
        }
        return list;
    }

    /**
     * Uses the same slot layout and link rule as processHeader, with area id 103, but leaves
     * isHeader untouched.
     */
    private List processFooter(int index, int type, boolean isFirstPage) {
        List list = new ArrayList();
        if (footers != null) {
            int footerIdx = index * 3 + type;
            if (footerIdx < footers.length && footers[footerIdx] != null) {
                if (index != 0 || !AreaUtil.isLinkedToPrevious(doc, 103, footerIdx) || isFirstPage) {
                    writeFooterFile(list, (SectionProps) footers[footerIdx]);
                }
            }
        }
        return list;
    }

    /**
     * 写页眉部分
     */
    private void writeHeaderFile(List list, SectionProps sec) {
        try {
            // Area 1 is used for headers and area 2 for footers.
            processArea(list, sec, 1, false);
        } catch (Exception ex) {
            EditorDialog.report(ex);
        }
    }

    /**
     * 写页脚部分
     */
    private void writeFooterFile(List list, SectionProps sec) {
        try {
            processArea(list, sec, 2, false);
        } catch (Exception ex) {
            EditorDialog.report(ex);
        }
    }

    /**
     * 解析指定区域
     */
    public void processArea(List list, SectionProps sec, int area, boolean isInTable) {
        // Every enterNewArea is matched by exitCurrentArea. processParagraphs swallows its own
        // exceptions, so the exit is skipped only if the area setup or the field-info setup
        // throws.
        enterNewArea(area);
        initAreaFieldInfo(sec.getStartPosition(doc), sec.getEndPosition(doc));
        processParagraphs(list, sec, isInTable);
        exitCurrentArea();
    }

    /**
     * 解析段落列表
     */
    public void processParagraphs(List list, SectionProps sec, boolean isInTable) {
        try {
            int startpNo = sec.getStartParagraph(doc);
            int endpNo = sec.getEndParagraph(doc);
            ChartDocument cdoc = sec.getDocument();
            int para;
            int mode;
            // The revision-field flag is cleared at the start of every paragraph list, so it never
            // carries over from a previous area.
            if (isRevField) {
                isRevField = false;
            }
            // The end paragraph is exclusive; equal start and end produce nothing.
            for (para = startpNo; para < endpNo; para++) {
                mode = 0;
                // Mode 2 is given only to the first paragraph of a table cell's range. All other
                // paragraphs get mode 0.
                if (isInTable && para == startpNo) {
                    mode = 2;
                }
                processParagraph(list, cdoc.getParagraphData(para), cdoc.getParagraphStart(para), mode);
            }
        } catch (Exception ex) {
            // An exception stops the loop, so the remaining paragraphs of this range are not
            // written.
            EditorDialog.report(ex);
        }
    }

    /**
     * 处理段落内容
     *
     * @param rets 结果
     * @param data 段落内容
     * @param dataLen data的长度
     * @param outType 输出类型
     * @throws Exception
     */
    public void processParagraph(List rets, Object[] data, int dataLen, int outType) throws Exception {
        if (data == null || data[0] == null) {
            return;
        }
        if (TableUnits.isTable((PageInfo)data[0], doc)) {
            List tableList = processTableElem((PageInfo)data[0], true);
            if (tableList != null) {
                rets.add(tableList);
            }
            return;
        }
        boolean isPageBreak = false;
        // dataLen 2 means the paragraph node plus one run. If that run is only a form feed, the
        // paragraph is just a page break.
        if (dataLen == 2) {  //文档行尾除了段落信息只剩一个语素
            TextRun tr = (TextRun)data[1];
            if (tr != null) {
                char[] chars = tr.getChars();
                if (chars.length == 1 && chars[0] == '\f') { //只是分页符
                    isPageBreak = true;
                }
            }
        }

        // bodyList is added before it is filled. Its slots are [0] paragraph attributes or false,
        // [1] run list (null for a page break), then the end-of-line revision data.
        List bodyList = new ArrayList();
        rets.add(bodyList);

        PageInfo pn = (ParaNode)data[0];
        paraAttr = pn.getAttributes();
        if (dataLen > 1) {
            TextRun first = (TextRun)data[1];
            // Font size is taken from the first run times its scale, for example 12 × 1.5 = 18.
            // The spacing value is in hundredths, so 250 gives 2.5.
            trueFontSize = asm.getFontSize(first, paraAttr) * asm.getFontScale(first, paraAttr);
            fontSpace = asm.getAttributeValue(first, paraAttr, -293) / 100.0f;
        }
        boolean isProcessParaExtAttr = true;
        int[] paraRevs = asm.getRevisions(pn);
        if (paraRevs != null){
            short[] paraAttrData = pn.getRevisedAttributes(doc);
            // Revision type 17 at index 1 marks revised paragraph properties. Those are written
            // from the revised attributes, and the normal attribute pass is skipped.
            if (paraRevs[1] == 17) { //段落被修订
                isProcessParaExtAttr = false;
                HashMap paraExt = new HashMap();
                StyleAttrs sa = new StyleAttrs(paraAttrData);
                processParaAttrEle(paraExt, sa, true, true, outType == 1);
                if (paraExt.size() > 0) {
                    bodyList.add(paraExt);
                } else {
                    bodyList.add(false);
                }
            }
        }
        if (isProcessParaExtAttr) { //段落扩展属性
            HashMap paraExt = new HashMap();
            short[] paraAttrData = pn.getAttributeData(doc);
            if (paraAttrData != null && paraAttrData.length > 0) {
                processParaAttrEle(paraExt, paraAttr, false, true, outType == 1);
            }
            if (paraExt.size() > 0) {
                bodyList.add(paraExt);
            } else {
                // false keeps the attribute slot filled so the run list is always second.
                bodyList.add(false);
            }
        }
        // A page-break paragraph gets null in place of its run list and no end-of-line revision
        // data.
        if (isPageBreak) {
            bodyList.add(null);
            return;
        }

        List rs = new ArrayList();
        TextRun tr;
        long docLen = pn.getStartOffset(doc);
        int beg = 1;
        DocAttrs pAttr = null;
        // With outType 2 the first run in data[1] is skipped.
        if (outType == 2) {
            beg = 2;
        }
        boolean isFindTab = false;
        boolean isHyperErr = false;
        String tempStr = "";
        for (int i = beg; i < dataLen && data[i] != null; i++) {
            tr = (TextRun)data[i];
            // The last non-null run is the line end. Its attributes feed the paragraph-end
            // revision at the bottom.
            if (i == dataLen - 1 || data[i + 1] == null) { //行尾标识
                isLastLeaf = true;
                pAttr = tr.getAttributes();
            }
            if (isCommentBeg) { //批注开始的语素是固定样式
                i = 2;
                isCommentBeg = false;
                docLen += (tr.getLength() + 1);
            } else {
                boolean isProFields =  false;
                TextRun next = null;
                String pText = tr.getText();
                // Blank runs and the last run are never joined, so data[i + 1] is always within
                // dataLen when joining.
                if (pText.trim().length() != 0 && i < dataLen - 1) {//不处理空台或空格语素开头的域(特殊处理)
                    if (hasField && asm.isInField(tr.getRun())) { //语素在域中
                        // For field types 66, 71 and 131 whose current level has no text yet in
                        // slot 2, this run's text is joined with the next run's text so the field
                        // result is read as one piece.
                        if (docxField != null && (docxField.type == 66 || docxField.type == 71 || docxField.type == 131)) { //合并多语素域
                            Object fieldData = tempFieldData.get(fieldLevel);
                            if (fieldData != null && (String)((Object[])fieldData)[2] == null) {
                                isProFields = true;
                            }
                        }
                    }
                }
                if (isProFields) { //合并特殊域语素后有可能得到涉及多个语素特征的结果
                    next = (TextRun)data[i + 1];
                    pText = pText.concat(next.getText());
                }
                // While a revision covers a field, runs before the first tab are collected into
                // tempStr and not written. When the next run starts with a tab, the collected text
                // is put in front of this run and stored in its chars.
                if (isRevField && !isLastLeaf) { //段落中修订区域涉及到域的情况
                    next = (TextRun)data[i + 1];
                    int hyperI = pText.toUpperCase().indexOf("HYPERLINK");
                    if (hyperI <= 0 && !isHyperErr) {
                        // Once this literal text is seen, isHyperErr stays set for the rest of the
                        // paragraph and the merging below stops.
                        isHyperErr = String.valueOf(pText).equals("错误! 未找到目录项.");
                        hyperI = isHyperErr ? 1 : hyperI;
                    }
                    if (!isHyperErr) {
                        if (pText.charAt(0) == '\t') {
                            isFindTab = true;
                        } else if (isFindTab == false && next.getText().charAt(0) != '\t' && hyperI <= 0) {
                            tempStr = tempStr.concat(pText);
                            continue;
                        } else if (isFindTab == false && next.getText().charAt(0) == '\t') {
                            pText = tempStr.concat(pText);
                            char[] chars = pText.toCharArray();
                            tr.setChars(chars);
                        }
                    }

                }
                processLeaf(rs, tr, docLen, pText);
                // A joined pair uses two entries. The next run is skipped and its length is added
                // to the offset.
                if (isProFields) {
                    i++;
                    docLen += next.getLength();
                }
                // The deletion flag applies to one run only.
                isInDelRev = false;
                docLen += tr.getLength();
            }
        }
        // A field still open at the paragraph end gets false and "" as placeholder content.
        if (fieldLevel > 0) {
            Object[] oo = (Object[])tempFieldData.get(fieldLevel);
            List pList = (List)oo[0];
            if (pList != null) {
                List mList = (List)oo[1];
                if (mList == null || mList.size() <= 0) {
                    mList.add(false);
                    mList.add("");
                }
            }
        }

        // Only entries of type 0 or 3 are kept. A type 9 entry, which is the revision start
        // written by processTrackBegin, is not kept itself but is attached to the following kept
        // entry.
        if (isRevField) {
            //只保留插入与格式语素,并挂接其前面的修订信息
            List tempList = new ArrayList();
            int tempRealLen = 0;
            List listTrack = new ArrayList();
            for (int i = 0; i < rs.size(); i++) {
                int type = (Integer)((ArrayList)rs.get(i)).get(1);
                if (type == 9) {
                    if (tempList.size() > 0) {
                        if (((Integer)((ArrayList)tempList.get(tempList.size() - 1)).get(1)).intValue() == 9 ||
                                tempRealLen == 3) {
                            listTrack = null;
                        } else {
                            listTrack = (List)rs.get(i);
                        }
                    } else {
                        listTrack = (List)rs.get(i);
                    }
                } else if (type == 0 || type == 3) {
                    tempRealLen ++;
                    tempList.add(rs.get(i));
                    if (listTrack != null) {
                        // listTrack starts as an empty list. So when the first entry is kept, a
                        // revision start right after it is attached to it instead.
                        if (listTrack.size() == 0 && i == 0 && ((Integer)((ArrayList)rs.get(i + 1)).get(1)).intValue() == 9) {
                            listTrack = (List)rs.get(i + 1);
                        }
                        ((ArrayList)tempList.get(tempRealLen - 1)).add(listTrack);
                    }
                }
            }
            rs = tempList;
            isRevField = false;
        }
        bodyList.add(rs);
        processTextRev(bodyList, pAttr, true);
        // Reset so the next paragraph does not start at a line end.
        isLastLeaf = false;
    }
    /**处理段落属性*/
    public void processParagraphPr(List ret, Object[] data, int dataLen,
            boolean extFlag) {
        if (data == null || data[0] == null) {
            return;
        }
        if (TableUnits.isTable((PageInfo)data[0], doc)) {
            processTablePr(ret, data);
            return;
        }
        // The last data entry is taken as the line-end run. It may be null and is checked below.
        TextRun tr = (TextRun)data[dataLen - 1];
        ParaNode para = (ParaNode)data[0];
        processParagraphPr(ret, para, tr, extFlag);
    }
    /**处理段落属性信息*/
    public void processParagraphPr(List ret, PageInfo mark, TextRun tr, boolean extFlag) {
        if (mark == null) {
            return;
        }
        paraAttr = mark.getAttributes();
        boolean isProcessParaExtAttr = true;
        int[] paraRevs = asm.getRevisions(mark);
        if (paraRevs != null){
            short[] paraAttrData = mark.getRevisedAttributes(doc);
            if (paraRevs[1] == 17) {
                isProcessParaExtAttr = false;
                HashMap paraExt = new HashMap();
                StyleAttrs sa = new StyleAttrs(paraAttrData);
                processParaAttrEle(paraExt, sa, true, true, extFlag);
                if (paraExt.size() > 0) {
                    ret.add(paraExt);
                } else {
                    ret.add(false);
                }
            }
        }
        if (isProcessParaExtAttr) {
            HashMap paraExt = new HashMap();
            short[] paraAttrData = mark.getAttributeData(doc);
            if (paraAttrData != null && paraAttrData.length > 0) {
                processParaAttrEle(paraExt, paraAttr, false, true, extFlag);
            }
            if (paraExt.size() > 0) {
                ret.add(paraExt);
            } else {
                ret.add(false);
            }
        }

        if (tr != null) {
            Object obj = processTextRev(null, tr.getAttributes(), true);
            if (obj != null && !(obj instanceof Boolean)) {
                HashMap hashMap = (HashMap)obj;
                // Revision data of the line-end mark goes under "rpr" in the last attribute map.
                if (hashMap != null && hashMap.size() > 0) { //行尾属性的修订信息
                    Object lastObj = ret.get(ret.size() - 1);
                    HashMap map;
                    if (lastObj instanceof Boolean) {
                         lastObj = new HashMap();
                         map = (HashMap)lastObj;
                    } else {
                        map = (HashMap)lastObj;
                    }
                    map.put("rpr", hashMap);
                }
            }
        }
    }
    /**处理段落属性,行尾语素取自文档*/
    public void processParagraphPr(List ret, PageInfo mark, boolean extFlag) {
        if (mark == null) {
            return;
        }
        // The character just before the paragraph end offset belongs to the line-end run.
        processParagraphPr(ret, mark, new TextRun(doc.getLeaf(mark.getEndOffset(doc) - 1).element), extFlag);
    }
    /**处理语素及其属性*/
    private void processLeaf(List rs, PageInfo info, long len, String tempStr) throws Exception {
        TextAttributes attr = info.getAttributes();
        int[] leafRevs = asm.getRevisions(attr);
        if (leafRevs != null) { //有修订信息
            processRevision(rs, leafRevs, tempStr);
        }
        writeText(rs, attr, len, tempStr);
        // Every revision level opened for this run is closed after it is written, so revision
        // nesting never spans runs and trackLevel is back to 0.
        while (trackLevel > 0) {
            processTrackEnd(rs);
        }
    }
    /**录入文字*/
    private void writeText(List rs, TextAttributes attr, long len, String tempStr) throws Exception {
        // When the innermost revision's content list is empty, the text goes into that list
        // instead of rs. A field inside a revision sets isRevField, which starts the clean-up
        // after the loop.
        if (trackLevel > 0) {
            Object obj = tempTrackData.get(trackLevel);
            if (obj != null) {
                List list = (List)((Object[])obj)[1];
                if (list.size() == 0) {
                    if (hasField && asm.isInField(attr)) {
                        if (!isRevField) {
                            isRevField = true;
                        }
                        processField(rs, attr, len, tempStr, list);
                    } else {
                        processText(rs, attr, len, tempStr, list);
                    }
                    return;
                }
            }
        }
        if (hasField && asm.isInField(attr)) {
            processField(rs, attr, len, tempStr, null);
        } else {
            processText(rs, attr, len, tempStr, null);
        }
    }
    /**处理语素的修订信息*/
    private void processRevision(List rs, int[] leafRevision, String tempStr) {
        // A lone newline, carriage return or form feed at the line end is not tracked.
        if (isLastLeaf && tempStr.length() == 1) {
            char tempStr1 = tempStr.charAt(0);
            if (tempStr1 == '\n' || tempStr1 == '\r' || tempStr1 == '\f') { //段落末尾换行修订不处理
                return;
            }
        }
        // Revisions are scanned from the last one backwards. Only the latest insertion (type 1)
        // and the latest deletion (type 2) are used. Together they open at most one level per run,
        // because a deletion after an insertion is attached to it instead of opening its own.
        int tempRetType = asm.getRevisionCount(leafRevision);
        boolean isTrackBeg = false;
        for (int j = tempRetType - 1; j >= 0; j--) {
            if (asm.getRevisionType(leafRevision, j) != 1) {
                continue;
            }
            trackLevel++;
            String author = asm.getRevisionAuthor(leafRevision, j);
            long date = asm.getRevisionDate(leafRevision, j);
            HashMap map = new HashMap();
            map.put("author", author);
            map.put("date", date);
            map.put("ins", 1);
            processTrackBegin(rs, null, true, map);
            isTrackBeg = true;
            break;
        }
        for (int j = tempRetType - 1; j >= 0; j--) {
            if (asm.getRevisionType(leafRevision, j) != 2) {
                continue;
            } else {
                isInDelRev = true;
            }
            String author = asm.getRevisionAuthor(leafRevision, j);
            long date = asm.getRevisionDate(leafRevision, j);
            HashMap map = new HashMap();
            map.put("author", author);
            map.put("date", date);
            if (isTrackBeg) {
                // The level record's first slot holds the entry list [attrs or false, 9, revision
                // map, content list], so index 2 is the map of the insertion opened just above,
                // and the deletion is nested in it under "next".
                HashMap tempHash = (HashMap)((ArrayList)((Object[])tempTrackData.get(trackLevel))[0]).get(2);
                tempHash.put("next", map);
            } else {
                trackLevel++;
                processTrackBegin(rs, null, false, map);
            }
            break;
        }
    }
    /**处理修订属性-修订开始*/
    private void processTrackBegin(List rs, HashMap attr, boolean hasAttr, HashMap trackAttr) {
        if (tempTrackData == null) {
            tempTrackData = new HashMap();
        }
        Object[] temp = new Object[2];
        temp[1] = new ArrayList();
        List temp0 = null;
        boolean mark = false;
        // If the enclosing level's content list is still empty, the new level reuses that list as
        // its entry list. It is then not added to rs again, so nested revisions appear as one
        // entry.
        if (trackLevel > 1) {
            List ff = (List)((Object[])tempTrackData.get(trackLevel - 1))[1];
            if (ff.size() == 0) {
                temp0 = ff;
                mark = true;
            }
        }
        if (!mark) {
            temp0 = new ArrayList();
        }
        temp[0] = temp0;
        if (attr != null && attr.size() > 0) {
            temp0.add(attr);
        } else {
            temp0.add(hasAttr? Boolean.valueOf(false) : Boolean.valueOf(false));
        }
        temp0.add(Integer.valueOf(9));
        temp0.add(trackAttr);
        temp0.add(temp[1]);
        // Levels are keyed by their number. processTrackEnd removes the same boxed key and then
        // lowers trackLevel.
        tempTrackData.put(trackLevel, temp);
        if (!mark) {
            rs.add(temp0);
        }
    }
    /**处理修订属性-修订结束*/
    private void processTrackEnd(List rs) {
        if (trackLevel > 0) {
            Object[] oo = (Object[])tempTrackData.get(trackLevel);
            List pList = (List)oo[0];
            if (pList != null) {
                List mList = (List)oo[1];
                if (mList == null || mList.size() <= 0) {
                    mList.add(false);
                    mList.add("");
                }
            }
            tempTrackData.remove(Integer.valueOf(trackLevel--));
        }
    }
    /**
     * 获得文档中文字的修订的信息Map，主要包含一些修订的属性：作者、时间以及修订类型
     * @param tempRet 文字修订的某些修订属性值
     * @param mark DocAttrs类型
     * @param hasAttr true 存在文字修订属性
     * @return 文档中文字修订包含的所有属性组成的Map
     */
    private Object processTextRev(List tempRet, DocAttrs mark, boolean hasAttr) {
        // Paragraph-end revision data goes into slot 2, replacing any value already there.
        if (hasAttr && tempRet != null) {
            HashMap revPara = processTextRevParaEnd(mark);
            if (tempRet.size() > 2) {
                tempRet.set(2, revPara);
            } else {
                tempRet.add(revPara);
            }
        }
        int[] textRevs = asm.getRevisions(mark);
        boolean isCharFmt = true;
        Object retObj = false;
        if (textRevs != null) {
            int len = asm.getRevisionCount(textRevs);
            for (int i = len - 1; i >= 0; i--) {
                int t = asm.getRevisionType(textRevs, i);
                // For a revision of type 12, the revised attribute set is used. A paragraph node
                // takes it from its own revised attributes.
                if (t == 12) {
                    isCharFmt = false;
                    short[] attrs = mark.getAttributeData(doc);
                    if (mark instanceof PageInfo) { //段落行尾符属性
                        attrs = ((PageInfo)mark).getRevisedAttributes(doc);
                    }
                    StyleAttrs sa = new StyleAttrs(attrs);
                    retObj = processFontAttrEle(tempRet, sa, false, textRevs, hasAttr, true, false);
                    break;
                }
            }
        }
        if (isCharFmt) {
            retObj = processFontAttrEle(tempRet, mark, false, textRevs, hasAttr, false, false);
        }
        return retObj;
    }
    /**
     * 得到每段结尾处文字修订的属性值
     */
    private HashMap processTextRevParaEnd(DocAttrs mark) {
        if (mark == null) {
            return null;
        }
        HashMap revPara = null;
        int[] revIns = asm.getRevisions(mark);
        if (revIns != null) {
            int len = asm.getRevisionCount(revIns);
            boolean isInsert = false;
            for (int i = len - 1; i >= 0; i--) {
                int type = asm.getRevisionType(revIns, i);
                // An insertion wins. A deletion is then nested under "next". With neither, the
                // result is null.
                if (type == 1) {
                    String author = asm.getRevisionAuthor(revIns, i);
                    long date = asm.getRevisionDate(revIns, i);
                    revPara = new HashMap();
                    revPara.put("author", author);
                    revPara.put("date", date);
                    revPara.put("ins", 1);
                    isInsert = true;
                    break;
                }
            }
            for (int i = len - 1; i >= 0; i--) {
                int type = asm.getRevisionType(revIns, i);
                if (type == 2) {
                    String author = asm.getRevisionAuthor(revIns, i);
                    long date = asm.getRevisionDate(revIns, i);
                    HashMap attr = new HashMap();
                    attr.put("author", author);
                    attr.put("date", date);
                    if (isInsert) {
                        revPara.put("next", attr);
                        return revPara;
                    } else {
                        return attr;
                    }
                }
            }
        }
        return revPara;
    }
    private Object processFontAttrEle(List ret, DocAttrs attrs, boolean parseStyle, int[] leafRevision, boolean hasAttr, boolean afterCreate, boolean isInPara) {
        HashMap fontAttr = new HashMap();
        processFontAttrEle(fontAttr, attrs, parseStyle, leafRevision, hasAttr, afterCreate, isInPara);
        // With no target list the attribute map is returned, or false when it is empty.
        if (ret == null) {
            return fontAttr.size() > 0? fontAttr : false;
        }
        if (fontAttr.size() > 0) {
            // With hasAttr the map is stored under "rpr" in the first entry instead of being
            // appended.
            if (hasAttr) {
                Object o = ret.get(0); //只读取第一个属性值
                HashMap map;
                if (o instanceof Boolean) {
                    o = new HashMap();
                    map = (HashMap)o;
                } else {
                     map = (HashMap)o;
                }
                map.put("rpr", fontAttr);
            } else {
                ret.add(fontAttr);
            }
            return fontAttr;
        } else {
            if (!hasAttr) {
                ret.add(false);
            }
            return false;
        }
    }
    /**初始化文档域*/
    public void initFieldInfo() {
        eioFieldHash = new Hashtable();
        fieldPos = new Vector();
        fieldType = new StyleIndexMap();
        fieldId = new StyleIndexMap();
        tempFieldPos = new Vector();
        tempFieldType = new StyleIndexMap();
        tempFieldId = new StyleIndexMap();
        docxFieldV = new Vector();
        // The positions for the whole document are gathered once here. initAreaFieldInfo then
        // copies the part inside a range.
        getFieldInfo(tempFieldPos, tempFieldType, tempFieldId, 64);
    }
    /**收集文档中域的开始、分隔、结束位置及其类型与id*/
    private void getFieldInfo(Vector temPos, StyleIndexMap temTyp, StyleIndexMap temID, int cellfilter) {
        try {
            if (auxSheet == null)
                return;
            int n = auxSheet.getCount(cellfilter);
            if (n < 1)
                return;
			// Separator and end offsets are taken one position earlier. A field is recorded with
			// all three parts only when begin is at least 0 and begin < separator < end.
			long o1 = -1L, o2 = -1L, o3 = -1L;
            int ff = -1;
            Object[] oSels = auxSheet.getItems(cellfilter);
            DocumentSettings sel;
            for (int i = 0; i < n; i++) {
                sel = (DocumentSettings)oSels[i];
                if (sel == null)
                    continue;
                int fid = sel.getFieldId();
                o1 = doc.getOffset(sel.getBegin());
                o2 = doc.getOffset(sel.getSeparator()) - 1L;
                o3 = doc.getOffset(sel.getEnd()) - 1L;
                if (o3 > o2 && o2 > o1 && o1 >= 0L) {
                    int s = temPos.size();
                    // Insert before the first position if the field ends before it, or between two
                    // positions if it lies strictly between them; otherwise append. With positions
                    // 10, 20, 30, a field from 12 to 18 goes in at index 1, and one from 40 to 60
                    // is appended.
                    for (int j = 0; j < s - 1; j++) {
                        long r1 = ((Long) temPos.elementAt(j)).longValue();
                        long r2 = ((Long) temPos.elementAt(j + 1)).longValue();
                        if (j == 0 && o3 < r1) {
                            ff = j;
                            break;
                        } else if (o1 > r1 && o3 < r2) {
                            ff = j + 1;
                            break;
                        }
                    }
                    if (ff >= 0) {
                        // The three lists stay parallel: each field adds marks 19, 20 and 21 with
                        // the same id at matching indexes.
                        temPos.insertElementAt(o1, ff);
                        temTyp.insert(19, ff);
                        temID.insert(fid, ff);
                        temPos.insertElementAt(o2, ff + 1);
                        temTyp.insert(20, ff + 1);
                        temID.insert(fid, ff + 1);
                        temPos.insertElementAt(o3, ff + 2);
                        temTyp.insert(21, ff + 2);
                        temID.insert(fid, ff + 2);
                    } else {
                        temPos.addElement(Long.valueOf(o1));
                        temPos.addElement(Long.valueOf(o2));
                        temPos.addElement(Long.valueOf(o3));
                        temTyp.add(19);
                        temTyp.add(20);
                        temTyp.add(21);
                        temID.add(fid);
                        temID.add(fid);
                        temID.add(fid);
                    }
                    // Only fields with a separator are registered here, keyed by their begin
                    // offset.
                    eioFieldHash.put(o1, sel);
                } else if (FieldKinds.isSimpleField(fid)) {
                    // A simple field without a separator adds only the begin (19) and end (21)
                    // marks.
                    if (o2 < 0 && o3 > o1 && o1 >= 0) {
                        int s = temPos.size();
                        for (int j = 0; j < s - 1; j++) {
                            long r1 = ((Long) temPos.elementAt(j)).longValue();
							long r2 = ((Long) temPos.elementAt(j + 1)).longValue();
                            if (j == 0 && o3 < r1) {
                                ff = j;
                                break;
                            } else if (o1 > r1 && o3 < r2) {
                                ff = j + 1;
                                break;
                            }
                        }
                        if (ff >= 0) {
                            temPos.insertElementAt(o1, ff);
                            temTyp.insert(19, ff);
                            temID.insert(fid, ff);
                            temPos.insertElementAt(o3, ff + 1);
                            temTyp.insert(21, ff + 1);
                            temID.insert(fid, ff + 1);
                        } else {
                            temPos.addElement(Long.valueOf(o1));
                            temPos.addElement(Long.valueOf(o3));
                            temTyp.add(19);
                            temTyp.add(21);
                            temID.add(fid);
                            temID.add(fid);
                        }
                    }
                }
                // The insert index is reset for every item, so one field's position never carries
                // over to the next.
                ff = -1;
            }
        } catch (Exception ex) {
            EditorDialog.report(ex);
        }
    }
    public void initAreaFieldInfo(long start, long end) {
        try {
            // Field state is reset on every call, so hasField stays false unless this range has
            // fields.
            textBuffer.clear();
            hasField = false;
            int n = this.tempFieldPos == null ? 0 : tempFieldPos.size();
            // With fewer than two positions the method returns early, before the per-range lists
            // are cleared.
            if (n < 2) {
                return;
            }
            if (this.fieldPos != null) {
                fieldPos.clear();
            }
            this.fieldType.clear();
            this.fieldId.clear();
            this.fieldBlock = 0;
            this.fieldLevel = 0;
            this.trackLevel = 0;
            this.docxFieldV.clear();
            long r = -1;
            for (int i = 0; i < n; i++) {
                long p = ((Long) tempFieldPos.elementAt(i)).longValue();
                // The range is half-open: start is included and end is not.
                if (p >= start && p < end) {
                    this.fieldPos.addElement(Long.valueOf(p));
                    this.fieldType.add(this.tempFieldType.get(i));
                    this.fieldId.add(this.tempFieldId.get(i));
                }
            }
            int fs = fieldPos == null ? 0 : fieldPos.size();
            // A field needs at least two marks inside the range to count.
            if (fs >= 2) {
                hasField = true;
            }
        } catch (Exception e) {
            // After any failure the range is treated as having no fields.
            hasField = false;
            EditorDialog.report(e);
        }
    }

	/**
	 * Splits text at every comment end strictly inside (pos, end). Example: pos 10, eight
	 * characters, ends at 13 and 16 give pieces of 3, 3 and 2 characters at 10, 13 and 16.
	 */
	private void processText(List list, TextAttributes attrs, long pos, String text,
			List acutualRuns) throws Exception {
		long end = pos + text.length();
		int num = 0;
		posVec.clear();
		if (hasComment) {
			for (int i = 0; i < comPosEnd.size(); i++) {
				long _pos = (Long) comPosEnd.get(i);
				if (_pos > pos && _pos < end && !posVec.contains(_pos)) {
					posVec.add(_pos);
					num++;
				}
			}
		}
		if (num > 0) { 
			int index = 0;
			int wordNum = 0;
			// Only the final piece may count as the last leaf, so a line break in an earlier piece
			// is not dropped.
			boolean flag = isLastLeaf;
			isLastLeaf = false;
			Long[] arr = (Long[]) posVec.toArray(new Long[num]);
			for (int i = 0; i < num; i++) {
				// pos advances each round, so this is the piece length, not the offset from the
				// original start.
				wordNum = (int) (arr[i] - pos);
				processRangeByPosition(list, attrs, pos, acutualRuns);
				processSentence(list, attrs, pos, text.substring(index, index
						+ wordNum), acutualRuns);
				pos = pos + wordNum;
				index = index + wordNum;
			}			
			isLastLeaf = flag;
			processRangeByPosition(list, attrs, pos, acutualRuns);
			processSentence(list, attrs, pos, text.substring(index), acutualRuns);
		} else {
			processRangeByPosition(list, attrs, pos, acutualRuns);
			processSentence(list, attrs, pos, text, acutualRuns);
		}
	}
	
	/**
	 * Writes one piece as an object run, a note run or plain text.
	 */
	private void processSentence(List list, TextAttributes attrs, long pos, String text,
			List acutualRuns) throws Exception {
		int code = asm.getObjectIndex(attrs);
		ObjectStore editorWord = doc.getObjectStore();

		// A result of -2 means the attributes carry no object.
		if (code != -2) {
			ISolidObject obj = (ISolidObject) editorWord.getObject(49, code);
			Thread.sleep(50L);
			// An object with a parent object is skipped here.
			if (obj != null && obj.getParentObject() != null) {
				return;
			}
			List run = new ArrayList();
			processTextRev(run, attrs, false);
			// Object runs are [rev, 1, map]; the note runs below are [rev, 4, null] before
			// processNote fills them.
			run.add(1);
			HashMap map = new HashMap();
			run.add(map);
			processObject(map, obj, false);
			dealCurrentRun(list, run, acutualRuns);
		} else if (AttributeChecker.hasAttribute(attrs, 16040, 2, this.doc)) {
			List run = new ArrayList();
			processTextRev(run, attrs, false);
			run.add(4);
			run.add(null);
			
			processNote(run, text, pos, attrs, true, run.get(0));
			
			dealCurrentRun(list, run, acutualRuns);
		} else if (AttributeChecker.hasAttribute(attrs, 16040, 1, this.doc)) {
			List run = new ArrayList();
			processTextRev(run, attrs, false);
			run.add(4);
			run.add(null);
			
			processNote(run, text, pos, attrs, false, run.get(0));
			dealCurrentRun(list, run, acutualRuns);
		} else {
			// a lone line break of the last leaf and a cell mark are not written
			if(text.length() == 1){
				char c = text.charAt(0);
				if ((isLastLeaf && (c == '\n' || c == '\r' || c == '\f'))
					|| c == 7) {
					return;
				}
			}

			// Only an empty actualRuns receives the text, so the first run goes there and later
			// ones go to list.
			if(acutualRuns != null && acutualRuns.size() == 0){
				writeOtherText(list, attrs, text, this.processTextRev(null, attrs, false), acutualRuns);
			}else{
				writeOtherText(list, attrs, text, this.processTextRev(null, attrs, false), null);
			}
		}
	}

	/**
	 * Inside a field the run is remembered so processFieldEnd can attach the field count to it.
	 */
	private void dealCurrentRun(List list, List run) {
		list.add(run);
		if(fieldLevel > 0){
			preFieldRun = run;
		}
	}
	
	private void dealCurrentRun(List list, List run, List actualRuns) {
		if(actualRuns != null && actualRuns.size() == 0){
			actualRuns.add(run);
		}else{
			list.add(run);
		}
	}

	/**
	 * Fills map with the image name, id, anchor, size, rotation, flip and image URL of one object.
	 * Objects in a table group and null objects add nothing.
	 */
	private synchronized void processObject(HashMap map, ISolidObject obj,
			boolean isHdfter) throws RemoteException {
		if (obj == null || isInTableGroup) {
			return;
		}
		map.put("imgName", obj.getName());
		// Column numbers are shifted by one to give imageID, so column 0 becomes id 1.
		int id = obj.getColumnNumber() + 1;
		map.put("imageID", id);
		boolean isInline = false;
		if(obj.getLayoutType() == 6){
			isInline = true;
		}
		map.put("_Inline", isInline ? 1 : 0);
		WPUtils.processShapeAnchor(map, obj, isInline);
		// Position and wrap apply only to floating objects; layout type 6 is written inline.
		if(!isInline){
			WPUtils.processShapePosition(map, obj);
			WPUtils.processShapeWrap(map, obj);
		}
		
		if(obj.getObjectType() == 17){
			map.put("OLEObject", 1);
		}

		float pixelLineWidth = 0;
		if(ShapeUtil.hasOutline(obj.getShapeType())){
			pixelLineWidth = PaintAttributes.getLineWidth(obj.getShareAttLib(), obj.getLineAttRow(), obj.getPaintLineLib()) * DlgUtility.POINT_TO_PIXEL;
			// The outline is at least one pixel.
			if(pixelLineWidth <= 1){
				pixelLineWidth = 1;
			}
		}
		HashMap _spPr = new HashMap();
		map.put("spPr", _spPr);
		// Size is never below the line width, so a flat line shape still gets a nonzero box.
		int cx = WPUtils.viewPixelToPixel(Math.max(pixelLineWidth, obj.getWidth()));
		int cy = WPUtils.viewPixelToPixel(Math.max(pixelLineWidth, obj.getHeight()));
		// For a rotated object the height becomes (cx + cy) / 1.4. Example: cx 100, cy 40 gives
		// 100.
		if((int)obj.getRotateAngle() != 0){
			cy = (int) ((cy + cx) / 1.4);
		}
		_spPr.put("cy", cy);
		_spPr.put("cx", cx);
		
		boolean isLineShape = ShapeUtil.isLineShape(obj.getShapeType(), false);
		WPUtils.processRotateAngle(isLineShape, map, obj);
		WPUtils.processFlipProp(isLineShape, map, obj);
		
		ISolidObject[] childrens = null;
		if (obj.isGroup()) {
			childrens = obj.getObjects();
		} else if (obj.isComposite()) {
			childrens = obj.getObjects();
		}

		SolidContentInterface content = obj.getDataByPointer();
		// 0 when the picture has fill type 0 and line attribute 0.
		int alphaValue = 1;
		if (content instanceof PictureContent) {
			ResourceLib sharedAttrLib = obj.getShareAttLib();
			if (ColorUtil2.getFillType(sharedAttrLib, obj.getFillAttRow(), obj.getFillAttLib()) == 0
					&& PaintAttributes.getAttribute(sharedAttrLib, 268435483, obj.getPaintLineLib()) == 0) {
				alphaValue = 0;
			}
		}
		// Pictures are written as image files directly, except in a header, or in header/footer
		// mode when alphaValue is not 0. Everything else is rendered as a solid image.
		if (!isHeader && (!isHdfter || alphaValue == 0)
				&& content instanceof PictureContent) {
			PictureContent shape = (PictureContent) content;
			if (isHdfter) {
				shape.refresh();
			}
			String imgURL = createImageFile(shape, "$Solid_", id, userId);
			map.put("imageURL", imgURL);
		} else {
			if (isHeader) {
				map.put("imageURL", createSolidImageFileHF(2, obj, childrens,
						false, id, userId));
			} else {
				map.put("imageURL", createSolidImageFile2(2, obj, childrens,
						false, id, userId));
			}
		}
	}
	
	/**
	 * Walks the field marks in fieldPos, fieldType and fieldId, all indexed by fieldBlock. Assumes
	 * ascending positions. Calls itself until text is used up.
	 */
	private void processField(List list, TextAttributes attrs, long pos, String text,
			List actualRuns) throws Exception {
		if (fieldBlock >= fieldPos.size()) {
			hasField = false;
			processText(list, attrs, pos, text, actualRuns);
			return;
		}
		long field_pos = (Long) fieldPos.elementAt(fieldBlock);
		if (pos == field_pos) {
			// 19 opens a field level, 20 records the separator, 21 closes the level.
			int field_type = fieldType.get(fieldBlock);
			int field_id = fieldId.get(fieldBlock);
			// output field string here
			if (field_type == 19) {
				fieldLevel++;
				docxField = new FieldInfo(true);
				docxField.id = field_id;
				docxField.type = 19;
				docxField.begin = pos;
				docxFieldV.addElement(docxField);
	
				HashMap map = new HashMap();
				short[] styles = attrs.getStyles(doc);
				if (styles != null && styles.length > 0) {
					processFontAttrEle(map, attrs, false);
				}
				processFieldBegin(list, map, pos);
			} else if (field_type == 20) {
				processFieldCode(list, attrs, pos);
			} else if (field_type == 21) {
				processRangeByPosition(list, attrs, pos, null);
				processFieldEnd(list);
			}
			// A field mark takes one character, which is removed before the rest is handled.
			fieldBlock++;
			pos++;
			text = text.substring(1);
			if (fieldBlock == fieldPos.size()) {
				hasField = false;
			}
		} else if (pos < field_pos) {
			long end = pos + text.length();
			if (end <= field_pos) {
				// Text before the next mark that is only blanks is dropped, unless it starts with
				// a tab.
				if (text.trim().length() > 0 || text.charAt(0) == '\t') {
					judgeFieldCode(list, attrs, pos, text);
				}
				return;
			} else if (end > field_pos) {
				// Text that crosses the mark is cut so the mark starts the remaining text.
				int textNum = (int) (field_pos - pos);
				judgeFieldCode(list, attrs, pos, text.substring(0, textNum));
				text = text.substring(textNum);
				pos = pos + textNum;
			}
		} else if (pos > field_pos) {
			// The mark lies before this text; the text is written plainly and the next mark is
			// used.
			if (fieldBlock >= fieldPos.size() - 1) {
				processText(list, attrs, pos, text, actualRuns);
				hasField = false;
				return;
			} else {
				processText(list, attrs, pos, text, actualRuns);
				fieldBlock++;
				return;
			}
		}
		if (text.length() > 0) {
			processField(list, attrs, pos, text, actualRuns);
		}
	}
	
	/**
	 * Adds a field run [font map or FALSE, 0, null, result list]. tempFieldData maps the level to
	 * {run, result list, text}.
	 */
	private void processFieldBegin(List list, HashMap map, long pos) {
		if (tempFieldData == null) {
			tempFieldData = new HashMap();
		}
		Object[] arr = new Object[3];
		List temp = null;
		boolean flag = false;
		// A nested field that begins before its parent has any result uses the parent's empty
		// result list as its own run. It is then not added to list.
		if (fieldLevel > 1) {
			Object[] tempArr = (Object[]) tempFieldData.get(fieldLevel - 1);
			List _temp = (List) tempArr[1];
			if (_temp.size() == 0) {
				temp = _temp;
				flag = true;
			}
		}
		arr[1] = new ArrayList();
		if (!flag) {
			temp = new ArrayList();
		}
		arr[0] = temp;

		temp.add(map.size() > 0 ? map : Boolean.valueOf(false));
		temp.add(0);
		temp.add(null);
		temp.add(arr[1]);
		tempFieldData.put(fieldLevel, arr);
		if (!flag) {
			list.add(temp);
		}
		preFieldRun = temp;
	}
	
	/**
	 * Closes the innermost field and stores its code length and the count of closed fields on the
	 * preceding run.
	 */
	private void processFieldEnd(List list) {
		if (fieldLevel > 0) {
			docxField = (FieldInfo) docxFieldV
					.elementAt(fieldLevel - 1);
			Object[] arr = (Object[]) tempFieldData.get(fieldLevel);
			List temp = (List) arr[0];

			if (temp != null) {
				List list1 = (List) arr[1];
				String text = (String) arr[2];
				if (list1 == null || list1.size() <= 0) {
					list1.add(Boolean.valueOf(false));
					list1.add("");
				}
				Integer[] identities = new Integer[2];
				// Characters from begin through separator. Example: begin 100, separator 112 gives
				// 13.
				identities[0] = (int) (docxField.separatorPos - docxField.begin + 1);
				identities[1] = 0;
				temp.set(2, identities);
				if (preFieldRun != null) {
					Integer[] identities2 = null;
					int size = preFieldRun.size();
					if (size > 2) {
						identities2 = (Integer[]) preFieldRun.get(2);
					}
					// A run without identities is rebuilt in place as [.., 0, {0, 0}, copy of old
					// run], so later ends only increment the count.
					if (identities2 == null) {
						List run = new ArrayList();
						for (int ii = 0; ii < size; ii++) {
							run.add(preFieldRun.get(ii));
						}
						preFieldRun.set(1, 0);
						identities2 = new Integer[] { 0, 0 };
						if (size == 2) {
							preFieldRun.add(identities2);
						} else {
							preFieldRun.set(2, identities2);
							for (int i = size - 1; i >= 3; i--) {
								preFieldRun.remove(i);
							}
						}
						preFieldRun.add(run);
					}
					identities2[1] = identities2[1] + 1;
				}
				if (text != null) {
					temp.add(text);
				}
			}
			// Removed before the level drops, so the key is still the closing level.
			tempFieldData.remove(fieldLevel);
			fieldLevel--;
			// After the decrement this index is the innermost entry.
			docxFieldV.removeElementAt(fieldLevel);
			docxField = null;
		}
	}
	
	private void processFieldCode(List list, TextAttributes attrs, long pos) throws Exception {
		if (fieldLevel > 0) {
			docxField = (FieldInfo) docxFieldV.elementAt(fieldLevel - 1);
			docxField.separatorPos = pos;
			if (FieldUtil.isFormattedField(docxField.id)) {
				String fieldFormat = processFieldFormat(docxField.code);
				// Formatted text is placed so it ends at the separator position.
				if (fieldFormat.length() > 0)
					processText(list, attrs, pos - fieldFormat.length(),
							fieldFormat, null);
			}
		}
	}
	
	/**
	 * Returns the formatted value of a field with a \@ switch. Without one it returns the input
	 * untrimmed. On error it logs and returns the input.
	 */
	private String processFieldFormat(String fieldString) {
		try {
			String fieldCodeStr = fieldString.trim();
			// get field format
			if (fieldCodeStr.toUpperCase().endsWith("\\* MERGEFORMAT")) {
				fieldCodeStr = fieldCodeStr.substring(0,
						fieldCodeStr.length() - 14).trim();
			}
			StringBuffer fieldBuffer = new StringBuffer();
			int fieldFlagPos = fieldCodeStr.indexOf("\\@");
			if (fieldFlagPos < 0) {
				return fieldString;
			}
			if (fieldFlagPos == 0) {
				fieldBuffer.append(" ");
			}
			fieldBuffer.append(fieldCodeStr.substring(0, fieldFlagPos + 2)
					+ " ");
			String format = fieldCodeStr.substring(fieldFlagPos + 2).trim();
			if (format.startsWith("\"")) {
				format = format.substring(1);
			}
			if (format.endsWith("\"")) {
				format = format.substring(0, format.length() - 1);
			}
			return FieldUtil.formatField(fieldBuffer.toString(), format
					.trim());
		} catch (Exception e) {
			EditorDialog.logError(e);
		}
		return fieldString;
	}
	
	/**
	 * Writes text between field marks by field id. Hidden text outside any field is dropped.
	 */
	private void judgeFieldCode(List list, TextAttributes attrs, long pos, String text) throws Exception {
		if (fieldLevel > 0) {
			docxField = (FieldInfo) docxFieldV.elementAt(fieldLevel - 1);
			long beginPos = docxField.begin;
			String text2 = null;
			Object obj = tempFieldData.get(fieldLevel);
			if (obj != null) {
				text2 = (String) ((Object[]) obj)[2];
			}
			// For unknown ids, ids 124 and 126 keep their code text and attributes in docxField
			// instead of writing them.
			if (!FieldUtil.isKnownField(docxField.id)
					&& !FieldUtil.isExtendedField(docxField.id)) {
				if (docxField.type == 20) {
					if (docxField.id != 124 && docxField.id != 126) {
						processText(list, attrs, pos, text, null);
					} else {
						docxField.codeTexts.add(text);
						docxField.codeAttrs.add(attrs);
					}
				} else if (docxField.type == 19) {
					dealFieldText(list, attrs, pos, text);
				}
			} else if (docxField.type == 19) {
				if (FieldUtil.isFormattedField(docxField.id)) {
					if (pos == beginPos + 1 && text.length() > 0) {
						String str = FieldCodeParser.trimCode(text);
						if (str.length() > 0) {
							int value = str.indexOf(" ");
							if (value > 0) {
								dealFieldText(list, attrs, pos, str
										.substring(0, value));
								str = str.substring(value);
							} else {
								// 特殊要处理的字段
								if (docxField.id == 80
										&& docxField.separatorPos == -1) {
									int valueTime = str.toUpperCase()
											.indexOf("TIME");
									if (valueTime >= 0 && text2 == null) {
										dealFieldText(list, attrs, pos,
												"TIME");
										str = str.substring(valueTime + 4);
									}
								}
								if (str.length() > 0) {
									dealFieldText(list, attrs, pos, str
											.substring(0, 1));
									str = str.substring(1);
								}
							}
							if (docxField.separatorPos != -1) {
								docxField.code = docxField.code.concat(str);
							}
						}
					} else {
						if(docxField.id == 80) {
							int index = text.toLowerCase().indexOf("\\@");
							if(index >= 0) {
								String s = text.substring(index + 2).trim();
								text = text.substring(0 ,index);
								if(s.startsWith("\"")) {
									String s1 = s.substring(1);
									s = s1.substring(s1.indexOf("\"") + 1).trim();
									text = text.concat(s);
								}
							}
						}
						if (text.length() > 0) {
							// Before the field has text, only the first word is written.
							if (text2 == null) {
								text = text.trim();
								int endIndex = text.indexOf(" ");
								if (endIndex >= 0) {
									text = text.substring(0, endIndex);
								}
							}
							dealFieldText(list, attrs, pos, text);
						}
						if (docxField.separatorPos != -1) {
							docxField.code = docxField.code.concat(text);
						}
					}
				} else if(docxField.id == 92) {
					int index = text.toUpperCase().indexOf("FILENAMEPATH");
					if(index >= 0) {
						// 12 is the length of FILENAMEPATH. Example: FILENAMEPATH \p becomes
						// FileName \p \p.
						text = "FileName \\p".concat(text.substring(index + 12));
					}
					dealFieldText(list, attrs, pos, text);
				} else if(docxField.id == 86) {
					int index = text.toLowerCase().indexOf("\\l");
					if(index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0 ,index);
						if(s.startsWith("\"")) {
							text = text.concat(s.substring(3).trim());
						}
					}
					index = text.toLowerCase().indexOf("\\o");
					if(index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0 ,index);
						if(s.startsWith("\"")) {
							String text3 = s.substring(s.substring(1).indexOf("\"") - index + 2).trim();
							text = text.concat(text3);
						}
					}
					index = text.toLowerCase().indexOf("\\h");
					if(index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0 ,index);
						if(s.startsWith("\"")) {
							String text3 = s.substring(s.substring(1).indexOf("\"") - index + 2).trim();
							text = text.concat(text3);
						}
					}					
					if (text.length() > 0) {
						if (text2 == null) {
							text = text.trim();
							int endIndex = text.indexOf(" ");
							if (endIndex >= 0) {
								text = text.substring(0, endIndex);
							}
						}
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 81) {
					if (docxField.separatorPos == -1) {
						int value = text.toUpperCase().indexOf(
								"INDEX");
						if (value >= 0 && text2 == null) {
							dealFieldText(list, attrs, pos, "INDEX");
							text = text.substring(value + 5);
						}
					}
					int index = text.toLowerCase().indexOf("\\e");
					if (index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0, index);
						if (s.startsWith("\"")) {
							String string3 = s.substring(s
									.substring(1).indexOf("\"")
									- index + 2).trim();
							text = text.concat(string3.trim());
						}
					}
					index = text.toLowerCase().indexOf("\\c");
					if (index >= 0) {
						String s = text.substring(index + 2).trim();
						text = text.substring(0, index);
						if (s.startsWith("\"")) {
							String string3 = s.substring(s
									.substring(1).indexOf("\"")
									- index + 2).trim();
							text = text.concat(string3.trim());
						}
					}
					if (text.length() > 0) {
						if (text2 == null) {
							text = text.trim();
							int endIndex = text.indexOf(" ");
							if (endIndex >= 0) {
								text = text.substring(0, endIndex);
							}
						}
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 74) {
					// Before the separator the field name is written at most once and the code
					// text is discarded.
					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("STYLEREF") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos,
									"StyleRef");
						}
						text = "";
					}
					dealFieldText(list, attrs, pos, text);
				} else if (docxField.id == 73) {
					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("REF") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos, "REF");
						}
						text = "";
					}
					dealFieldText(list, attrs, pos, text);
				} else if (docxField.id == 59) {
					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("SEQ") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos, "SEQ");
						}
						text = "";
					}
					dealFieldText(list, attrs, pos, text);
				} else if (docxField.id == 70) {

					if (docxField.separatorPos == -1) {
						if (text.toUpperCase()
								.indexOf("NOTEREF") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos,
									"NoteRef");
						}
						text = "";
					} else {
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 66) {

					if (docxField.separatorPos == -1) {
						if (text.toUpperCase().indexOf("HYPERLINK") >= 0
								&& text2 == null) {
							dealFieldText(list, attrs, pos,
									"HYPERLINK");
						}
						text = "";
					} else {
						dealFieldText(list, attrs, pos, text);
					}
				} else if (docxField.id == 71) {
					// Before the field has text, 71 keeps the first word with its trailing space.
					if (text2 == null) {
						int index = text.indexOf(" ");
						if (index >= 0) {
							text = text.substring(0, index + 1);
						}
					}
					dealFieldText(list, attrs, pos, text);
				} else {
					dealFieldText(list, attrs, pos, text);
				}
			} else if (docxField.type == 20 && docxField.id != 132
					&& docxField.id != 133) {
				dealFieldText(list, attrs, pos, text);
			}
		} else {
			if (!asm.isHidden(attrs))
				processText(list, attrs, pos, text, null);
		}
	}

    private void dealFieldText(List list, TextAttributes attrs, long pos, String text) throws Exception {
        Object data = tempFieldData.get(fieldLevel);
        if (data != null) {
            Object[] fieldData = (Object[]) data;
            if ((String) fieldData[2] == null) {
                if (text.length() > 0) {
                    fieldData[2] = text;
                }
                return;
            }
            List list1 = (List) fieldData[1];
            if (list1.size() == 0) {
                processText(list, attrs, pos, text, list1);
                return;
            }
        }
        processText(list, attrs, pos, text, null);
    }

    private void processRangeByPosition(List list, DocAttrs attrs, long pos, List list1) {
        try {
            if (hasComment) {
                int k = 0;
                while (k < comPosBeg.size()) {
                    if (((Long) comPosBeg.get(k)).longValue() == pos) {
                        String commentId = (String) comIDBegin.remove(k);
                        ((Boolean) emptyComBeg.remove(k)).booleanValue();
                        comPosBeg.remove(k);
                        continue;
                    }
                    k++;
                }
                // closes every comment that ends right after this position
                int j = 0;
                while (j < comPosEnd.size()) {
                    if (((Long) comPosEnd.get(j)).longValue() == pos + 1L) {
                        String commentId = (String) comIDEnd.remove(j);
                        boolean booleanValue = (Boolean) emptyComEnd.remove(j);
                        HashMap map = new HashMap<>();
                        short[] fontStyles = attrs.getFontStyles(doc);
                        if (fontStyles != null && fontStyles.length > 0) {
                            processFontAttrEle(map, attrs, false);
                        }
                        List run;
                        if (list1 != null && list1.size() == 0) {
                            run = list1;
                        } else {
                            run = new ArrayList<>();
                            list.add(run);
                        }
                        run.add(map.size() > 0 ? map : Boolean.valueOf(false));
                        run.add(Integer.valueOf(6));
                        run.add(Integer.valueOf(commentId));
                        run.add(booleanValue ? Integer.valueOf(1) : null);
                        if (fieldLevel > 0) {
                            preFieldRun = run;
                        }
                        comPosEnd.remove(j);
                        if (comPosEnd.size() == 0) {
                            hasComment = false;
                        }
                        continue;
                    }
                    j++;
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealCommentsFile() {
        try {
            currentArea = 5;
            Object[] commentShapes = auxSheet.getObjects(65);
            if (commentShapes == null) {
                return;
            }
            Object startMark = null;
            Object endMark = null;
            Object extra = null;
            long textLen = doc.getLength(0L) - 1L;
            comPosBeg = new Vector<>();
            comPosEnd = new Vector<>();
            emptyComBeg = new Vector<>();
            emptyComEnd = new Vector<>();
            comIDBegin = new Vector<>();
            comIDEnd = new Vector<>();
            int length = commentShapes.length;
            for (int i = 0; i < length && commentShapes[i] != null; i++) {
                ISolidObject object = (ISolidObject) commentShapes[i];
                SolidContentInterface dataByPointer = object.getDataByPointer();
                if (dataByPointer != null && dataByPointer instanceof engine.view.shape.CommentShape
                        && ((engine.view.shape.CommentShape) dataByPointer).getContent() != null) {
                    String commentId = Integer.toString(i);
                    comIDBegin.add(commentId);
                    comIDEnd.add(commentId);
                    long startPos = doc.getOffset(object.getWpCommentStart());
                    long endPos = doc.getOffset(object.getWpCommentEnd());
                    if (endPos < startPos) {
                        long swap = endPos;
                        endPos = startPos;
                        startPos = swap;
                    }
                    if (startPos >= 0L && endPos <= textLen) {
                        comPosBeg.addElement(startPos);
                        comPosEnd.addElement(endPos);
                    } else {
                        // clamp the range into the text
                        if (startPos < 0L) {
                            startPos = 0L;
                        } else if (startPos > textLen) {
                            startPos = textLen;
                            endPos = textLen;
                        }
                        if (endPos < 0L) {
                            startPos = 0L;
                            endPos = 0L;
                        } else if (endPos > textLen) {
                            endPos = textLen;
                        }
                        comPosBeg.addElement(startPos);
                        comPosEnd.addElement(endPos);
                    }
                    boolean empty = endPos - startPos == 1L;
                    emptyComBeg.addElement(empty);
                    emptyComEnd.addElement(empty);
                    isCommentBeg = true;
                    isCommentBeg = false;
                }
            }
            if (comPosEnd.size() > 0) {
                hasComment = true;
            }
            return;
        } catch (Exception e) {
            EditorDialog.handleException(e);
        }
    }

    private void processNote(List list, String text, long pos, DocAttrs attrs, boolean isFootnote, Object owner) {
        list.add(Integer.valueOf(isFootnote ? 1 : 2));
        int length = text.length();
        int canWrite = currentArea == 0 ? 1 : 0;
        int inTableArea = currentArea != 3 && currentArea != 4 ? 0 : 1;
        int kind = asm.getNoteKind(attrs);
        int chunk = ModelUtil.getNoteLength(doc, kind, pos, length, isFootnote);
        for (; length > 0 && chunk > 0 && chunk <= length; length -= chunk, chunk = ModelUtil.getNoteLength(doc, kind, pos, length, isFootnote)) {
            String part = doc.getText(pos, chunk);
            if (canWrite != 0 && !isInTableGroup) {
                PageInfo note;
                if (isFootnote) {
                    note = doc.getFootnote(pos);
                } else {
                    note = doc.getEndnote(pos);
                }
                if (note != null) {
                    if (isFootnote) {
                        if (fnCount == 0) {
                            footNotes = new Vector<>();
                        }
                        footNotes.addElement(note);
                        fnCount++;
                        list.add(Integer.toString(fnID++));
                    } else {
                        if (enCount == 0) {
                            endNotes = new Vector<>();
                        }
                        endNotes.addElement(note);
                        enCount++;
                        list.add(Integer.toString(enID++));
                    }
                    if (kind != 1) {
                        list.add(Integer.toString(1));
                        writeOtherText(list, attrs, part, owner, null);
                    }
                } else if (kind != 1) {
                    writeOtherText(list, attrs, part, owner, null);
                }
            } else if (kind != 1) {
                writeOtherText(list, attrs, part, owner, null);
            }
            pos += (long) chunk;
        }
    }

    private void writeOtherText(List list, DocAttrs attrs, String text, Object owner, List list1) {
        textBuffer.clear();
        String fontName;
        if (engine.view.layout.LayoutAttrs.isSet(attrs, 109, doc) && FontUtil.isSymbolFont(fontName = asm.getFontName(attrs))) {
            writeTextContent(list, owner, list1);
            int length = text.length();
            for (int idx = 0; idx < length; idx++) {
                List run = new ArrayList<>();
                run.add(owner);
                run.add(Integer.valueOf(5));
                run.add(null);
                run.add(fontName);
                run.add(Integer.valueOf(text.charAt(idx)));
                dealCurrentRun(list, run);
            }
            return;
        }
        addContent(list, text, owner, list1);
    }

    private void addContent(List list, String text, Object owner, List target) {
        int length = text.length();
        for (int idx = 0; idx < length; idx++) {
            char ch = text.charAt(idx);
            if (isLastLeaf && idx == length - 1 && (ch == '\n' || ch == '\r' || ch == '\f')) {
                break;
            }
            // tab and break characters become runs of their own; other control characters are skipped
            if (ch != '\u0001' && ch != '\u0002' && (ch < '\u0005' || ch > '\b') && ch != '\f'
                    && (ch < '\u0010' || ch > '\u001d')) {
                if (ch == '\t') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(3));
                    dealCurrentRun(list, run);
                } else if (ch == '\u000b') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(2));
                    run.add(Integer.valueOf(0));
                    dealCurrentRun(list, run);
                } else if (ch == '\u000e') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(2));
                    run.add(Integer.valueOf(2));
                    dealCurrentRun(list, run);
                } else if (ch == '\u000f') {
                    writeTextContent(list, owner, target);
                    List run = new ArrayList<>();
                    run.add(owner);
                    run.add(Integer.valueOf(2));
                    run.add(Integer.valueOf(1));
                    dealCurrentRun(list, run);
                } else {
                    textBuffer.appendChar(ch);
                }
            }
        }
        writeTextContent(list, owner, target);
    }

    private void writeTextContent(List list, Object owner, List list1) {
        if (textBuffer.length() > 0) {
            String text = textBuffer.toString();
            if (list1 != null && list1.size() == 0) {
                list1.add(owner);
                list1.add(text);
            } else {
                List run = new ArrayList<>();
                run.add(owner);
                run.add(text);
                dealCurrentRun(list, run);
            }
            textBuffer.clear();
        }
    }

    private List processTableElem(PageInfo pageInfo, boolean z1) {
        if (pageInfo == null) {
            return null;
        }
        try {
            if (workBook == null) {
                if (iBinder == null) {
                    iBinder = doc.getOwner().getBinder();
                }
                workBook = iBinder.getWorkbook();
            }
            if (workBook == null) {
                return null;
            }
            if (libSet == null) {
                libSet = workBook.getLibrarySet();
            }
            int tableIndex = engine.table.data.attr.AttrReader.getIntAttr(pageInfo.getAttrData(), 16048);
            if (tableIndex >= 0 && tableIndex <= auxSheet.getMaxIndex(89)) {
                Object tableObj = auxSheet.getObject(89, tableIndex);
                if (!(tableObj instanceof TableModelCell)) {
                    return null;
                }
                TableModelCell tableModel = (TableModelCell) tableObj;
                AuthorInfo authorInfo = workBook.getTableModel(tableModel.getTableIndex());
                if (authorInfo == null) {
                    return null;
                }
                ChartDocument sheet = authorInfo.getSheet();
                if (sheet == null) {
                    return null;
                }
                tableLevel++;
                int mergeCount = 0;
                emo.doors.MergeRegion[] merges = null;
                Vector mergeList = authorInfo.getMergeRegions();
                if (mergeList != null) {
                    mergeCount = mergeList.size();
                    merges = (emo.doors.MergeRegion[]) mergeList.toArray(new emo.doors.MergeRegion[mergeCount]);
                }
                List result = new ArrayList<>();
                result.add(Integer.valueOf(0));
                List rowList = new ArrayList<>();
                result.add(rowList);
                result.add(null);
                DocAttrs attrs = pageInfo.getTextAttrs();
                int[] widths = ModelUtil.getWidths(sheet);
                CellAttrs tableAttrs = libSet.getCellAttrs(authorInfo.getTableAttrIndex());
                if (tableAttrs == null) {
                    tableAttrs = ModelUtil.getDefaultCellAttrs(sheet);
                }
                result.add(WPUtils.processTableAttr(application, sheet, authorInfo, widths, attrs, tableModel, tableAttrs, doc, asm, lib));
                if (tableLevel == 1) {
                    isWrap = asm.isTextWrap(attrs);
                    tableFrame = ((ParagraphSettings) asm).getTableFrame(pageInfo);
                }
                List widthList = new ArrayList<>();
                result.add(widthList);
                int rowCount = tableModel.getRowCount();
                int colCount = tableModel.getColumnCount() - 1;
                int[] colWidths = new int[colCount];
                for (int c = 0; c < colCount; c++) {
                    int colWidth = authorInfo.getColumnAttr(c, 16263);
                    int widthValue;
                    if (colWidth == Integer.MAX_VALUE) {
                        widthValue = 500;
                    } else {
                        widthValue = ModelUtil.convertWidth(colWidth) / 50;
                    }
                    colWidths[c] = widthValue;
                    widthList.add(Integer.valueOf(widthValue));
                }
                boolean flagSet = Integer.valueOf(1).equals(sheet.getObject(203, 12));
                for (int r = 0; r < rowCount; r++) {
                    HashMap rowMap = new HashMap<>();
                    rowList.add(rowMap);
                    int rowHeight = authorInfo.getRowAttr(r, 16260);
                    if (rowHeight == Integer.MAX_VALUE) {
                        rowHeight = 0;
                    }
                    if (rowHeight > 0) {
                        if (authorInfo.getRowAttr(r, 16269) == 1) {
                            rowMap.put("trHeight", rowHeight / 50);
                        } else {
                            rowMap.put("trHeight", -rowHeight / 50);
                        }
                    }
                    if (authorInfo.getRowAttr(r, 16262) == 1) {
                        rowMap.put("tblHeader", true);
                    }
                    if (authorInfo.getRowAttr(r, 16261) == 0) {
                        rowMap.put("cantSplit", true);
                    }
                    int cellCount = ModelUtil.getCellCount(r, colCount, authorInfo);
                    ArrayList cells = new ArrayList<>();
                    rowMap.put("cells", cells);
                    int cellIdx = 0;
                    while (cellIdx < cellCount) {
                        engine.doc.sheet.TableCell cellInfo = authorInfo.getCell(r, cellIdx);
                        if (cellInfo == null) {
                            cellIdx++;
                            continue;
                        }
                        CellAttrs cellAttrs = libSet.getCellAttrs(cellInfo.getAttrIndex());
                        if (cellAttrs != null && cellAttrs.merged || TableUnits.getCellMark(authorInfo, r, cellIdx) instanceof SectionProps) {
                            if (cellAttrs == null) {
                                cellAttrs = new CellAttrs(iBinder);
                            }
                            // merge state: 0 single cell, 1 first row of a merge, 2 following rows
                            if (cellAttrs.mergeStart && cellAttrs.merged && mergeCount > 0) {
                                int merged = 0;
                                for (int k = 0; k < mergeCount; k++) {
                                    emo.doors.MergeRegion region = merges[k];
                                    if (region != null && cellIdx == region.getStartColumn()) {
                                        int span = region.getColumnSpan();
                                        int firstRow = region.getStartRow();
                                        int lastRow = region.getEndRow();
                                        if (r == firstRow) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            if (firstRow == lastRow) {
                                                processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 0, z1);
                                                if (k < --mergeCount) {
                                                    System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                                }
                                            } else {
                                                processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 1, z1);
                                            }
                                            cellIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r > firstRow && r < lastRow) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 2, z1);
                                            cellIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r == lastRow) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCell(cells, sheet, authorInfo, r, cellIdx, span, cellAttrs, flagSet, widths, tableAttrs, 2, z1);
                                            cellIdx += span;
                                            if (k < --mergeCount) {
                                                System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                            }
                                            merged = 1;
                                            break;
                                        }
                                    }
                                }
                                if (merged == 0) {
                                    CellAttrs copy = (CellAttrs) cellAttrs.clone();
                                    copy.merged = false;
                                    copy.mergeStart = false;
                                    processCell(cells, sheet, authorInfo, r, cellIdx, 1, copy, flagSet, widths, tableAttrs, 0, z1);
                                    cellIdx++;
                                }
                                continue;
                            }
                            processCell(cells, sheet, authorInfo, r, cellIdx, 1, cellAttrs, flagSet, widths, tableAttrs, 0, z1);
                            cellIdx++;
                            continue;
                        }
                        cellIdx++;
                    }
                    Object trackObj = TableUnits.getCellMark(authorInfo, r, cellCount);
                    if (trackObj instanceof SectionProps) {
                        Object[] trackArr = sheet.getObjects(((SectionProps) trackObj).getAttrKey());
                        if (trackArr != null && trackArr.length >= 2) {
                            rowMap.put("track", processTextRevParaEnd(((PageInfo) trackArr[1]).getAttributes()));
                        }
                    }
                }
                if (tableLevel == 1) {
                    isWrap = false;
                    tableFrame = null;
                }
                tableLevel--;
                return result;
            }
            return null;
        } catch (Exception e) {
            EditorDialog.handleException(e);
            return null;
        }
    }

    private void processTablePr(List list, PageInfo pageInfo, int startRow, int endRow) {
        try {
            if (workBook == null) {
                if (iBinder == null) {
                    iBinder = doc.getOwner().getBinder();
                }
                workBook = iBinder.getWorkbook();
            }
            if (workBook == null) {
                return;
            }
            if (libSet == null) {
                libSet = workBook.getLibrarySet();
            }
            int tableIndex = engine.table.data.attr.AttrReader.getIntAttr(pageInfo.getAttrData(), 16048);
            if (tableIndex >= 0 && tableIndex <= auxSheet.getMaxIndex(89)) {
                Object tableObj = auxSheet.getObject(89, tableIndex);
                if (!(tableObj instanceof TableModelCell)) {
                    return;
                }
                TableModelCell tableModel = (TableModelCell) tableObj;
                AuthorInfo authorInfo = workBook.getTableModel(tableModel.getTableIndex());
                if (authorInfo == null) {
                    return;
                }
                ChartDocument sheet = authorInfo.getSheet();
                if (sheet == null) {
                    return;
                }
                tableLevel++;
                int mergeCount = 0;
                emo.doors.MergeRegion[] merges = null;
                Vector mergeList = authorInfo.getMergeRegions();
                if (mergeList != null) {
                    mergeCount = mergeList.size();
                    merges = (emo.doors.MergeRegion[]) mergeList.toArray(new emo.doors.MergeRegion[mergeCount]);
                }
                List rows = new ArrayList<>();
                list.add(rows);
                int rowCount = tableModel.getRowCount();
                int colCount = tableModel.getColumnCount() - 1;
                int firstRow = startRow == -1 ? 0 : startRow;
                int lastRowExclusive = endRow == -1 ? rowCount : endRow + 1;
                for (int r = firstRow; r < lastRowExclusive; r++) {
                    ArrayList cells = new ArrayList<>();
                    rows.add(cells);
                    int cellCount = ModelUtil.getCellCount(r, colCount, authorInfo);
                    int cIdx = 0;
                    while (cIdx < cellCount) {
                        engine.doc.sheet.TableCell cellInfo = authorInfo.getCell(r, cIdx);
                        if (cellInfo == null) {
                            cIdx++;
                            continue;
                        }
                        CellAttrs cellAttrs = libSet.getCellAttrs(cellInfo.getAttrIndex());
                        if (cellAttrs != null && cellAttrs.merged || TableUnits.getCellMark(authorInfo, r, cIdx) instanceof SectionProps) {
                            if (cellAttrs == null) {
                                cellAttrs = new CellAttrs(iBinder);
                            }
                            if (cellAttrs.mergeStart && cellAttrs.merged && mergeCount > 0) {
                                int merged = 0;
                                for (int k = 0; k < mergeCount; k++) {
                                    emo.doors.MergeRegion region = merges[k];
                                    if (region != null && cIdx == region.getStartColumn()) {
                                        int span = region.getColumnSpan();
                                        int firstR = region.getStartRow();
                                        int lastR = region.getEndRow();
                                        if (r == firstR) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            if (firstR == lastR) {
                                                processCellPr(cells, sheet, authorInfo, r, cIdx, 0);
                                                if (k < --mergeCount) {
                                                    System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                                }
                                            } else {
                                                processCellPr(cells, sheet, authorInfo, r, cIdx, 1);
                                            }
                                            cIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r > firstR && r < lastR) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCellPr(cells, sheet, authorInfo, r, cIdx, 2);
                                            cIdx += span;
                                            merged = 1;
                                            break;
                                        }
                                        if (r == lastR) {
                                            cellAttrs = ModelUtil.mergeCellAttrs(cellAttrs, libSet, authorInfo, r, region.getRegionAttr());
                                            processCellPr(cells, sheet, authorInfo, r, cIdx, 2);
                                            cIdx += span;
                                            if (k < --mergeCount) {
                                                System.arraycopy(merges, k + 1, merges, k, mergeCount - k);
                                            }
                                            merged = 1;
                                            break;
                                        }
                                    }
                                }
                                if (merged == 0) {
                                    CellAttrs copy = (CellAttrs) cellAttrs.clone();
                                    copy.merged = false;
                                    copy.mergeStart = false;
                                    processCellPr(cells, sheet, authorInfo, r, cIdx, 0);
                                    cIdx++;
                                }
                                continue;
                            }
                            processCellPr(cells, sheet, authorInfo, r, cIdx, 0);
                            cIdx++;
                            continue;
                        }
                        cIdx++;
                    }
                }
                tableLevel--;
                return;
            }
            return;
        } catch (Exception e) {
            EditorDialog.handleException(e);
        }
    }

    /**
     * Appends one entry to list: a list of rows, each a list of per-cell paragraph lists. The
     * table is found through the attribute at index 16048 of the first PageInfo in docAttrs. Any
     * failure is logged and swallowed.
     */
    private void processTablePr(List list, Object[] docAttrs) {

        try {

            // workBook, iBinder and libSet are created on first use and cached for later calls.
            if (workBook == null) {
                if (iBinder == null) {
                    iBinder = doc.getMainSheet().getBinder();
                }
                workBook = iBinder.getWorkbook();
            }

            if (workBook == null) {
                return;
            }

            if (libSet == null) {
                libSet = workBook.getCellLibrary();
            }

            int pos = AttributeReader.getAttribute(((PageInfo) docAttrs[0]).getAttributes(), 16048);
            // pos is the position of the table object within kind 89 of auxSheet. A negative
            // position ends the call with nothing added.
            if (pos < 0 || pos > auxSheet.getSize(89)) {
                return;
            }

            Object table = auxSheet.getObject(89, pos);
            if ((table instanceof TableModelCell) == false) {
                return;
            }

            TableModelCell mTable = (TableModelCell) table;
            AuthorInfo ngTable = workBook.getTable(mTable.getTableId());
            if (ngTable == null) {
                return;
            }

            ChartDocument baseSheet = ngTable.getSheet();
            if (baseSheet == null) {
                return;
            }

            // tableLevel goes up here and back down once the walk finishes.
            tableLevel++;
            int mergeCount = 0;
            CellRange[] mergeArea = null;
            // mergeArea is a working copy of the merged ranges. Entries are removed from it as
            // each merge is finished, so later rows scan fewer ranges.
            Vector v = ngTable.getMergedRanges();
            if (v != null) {
                mergeCount = v.size();
                mergeArea = (CellRange[]) v.toArray(new CellRange[mergeCount]);
            }
            List cells = new ArrayList();
            // The table entry goes into list before its rows are filled, so a table keeps its
            // place even if a later row stops the walk.
            list.add(cells);
            int maxRow = mTable.getRowCount();
            int maxCol = mTable.getColumnCount() - 1;

            for (int row = 0; row < maxRow; row++) {

                ArrayList rows = new ArrayList();
                cells.add(rows);
                // maxCol2 is the per-row cell count, so rows may have fewer columns than the
                // table.
                int maxCol2 = TableOps.getRowCellCount(row, maxCol, ngTable);

                int col = 0;
                while (col < maxCol2) {

                    CellData cell = ngTable.getCell(row, col);
                    if (cell == null) {
                        col++;
                        continue;
                    }

                    CellProps cellProps = libSet.getProps(cell.getPropsIndex());
                    // Hidden cells and cells without props are skipped unless their content is a
                    // FunctionSource.
                    if (cellProps == null || (cellProps != null && cellProps.visible == false)) {
                        if ((TableUnits.getCellContent(ngTable, row, col) instanceof FunctionSource) == false) {
                            col++;
                            continue;
                        }
                    }
                    if (cellProps == null) {
                        cellProps = new CellProps(iBinder);
                    }

                    // The last argument to processCellPr is 0 for an ordinary or single-row merged
                    // cell, 1 for the top row of a taller merge, and 2 for a covered row. col then
                    // jumps by the merge's column span.
                    if (cellProps.merged && cellProps.visible && mergeCount > 0) {

                        boolean haveProcess = false;

                        for (int i = 0; i < mergeCount; i++) {

                            CellRange cr = mergeArea[i];
                            if (cr != null && col == cr.getStartColumn()) {

                                int cs = cr.getColumnSpan();
                                int rs = cr.getStartRow();
                                int re = cr.getEndRow();

                                if (row == rs) {
                                    cellProps = TableOps.getMergedProps(cellProps,
                                            libSet, ngTable, row, cr.getEndColumn());
                                    if (rs == re) {
                                        processCellPr(rows, baseSheet, ngTable,
                                                row, col, 0);
                                        // Removes a finished merge by shifting the rest left. For
                                        // example, with 3 ranges and i = 0, mergeCount becomes 2
                                        // and entries 1..2 move to 0..1.
                                        if (i < --mergeCount) {
                                            System.arraycopy(mergeArea, i + 1,
                                                    mergeArea, i, mergeCount
                                                    - i);
                                        }
                                    } else {
                                        processCellPr(rows, baseSheet, ngTable,
                                                row, col, 1);
                                    }
                                    col += cs;
                                    haveProcess = true;
                                    break;
                                } else if (row > rs && row < re) {
                                    cellProps = TableOps.getMergedProps(cellProps,
                                            libSet, ngTable, row, cr.getEndColumn());
                                    processCellPr(rows, baseSheet, ngTable,
                                            row, col, 2);
                                    col += cs;
                                    haveProcess = true;
                                    break;
                                } else if (row == re) {
                                    cellProps = TableOps.getMergedProps(cellProps,
                                            libSet, ngTable, row, cr.getEndColumn());
                                    processCellPr(rows, baseSheet, ngTable,
                                            row, col, 2);
                                    col += cs;
                                    if (i < --mergeCount) {
                                        System.arraycopy(mergeArea, i + 1,
                                                mergeArea, i, mergeCount - i);
                                    }
                                    haveProcess = true;
                                    break;
                                }

                            }
                        }

                        // A merged cell that starts no remaining range is emitted as ordinary and
                        // advances by one column.
                        if (haveProcess == false) {

                            CellProps dummyCell = (CellProps) cellProps.clone();
                            dummyCell.visible = false;
                            dummyCell.merged = false;
                            processCellPr(rows, baseSheet, ngTable, row, col, 0);
                            col++;

                        }

                    } else {
                        processCellPr(rows, baseSheet, ngTable, row, col, 0);
                        col++;
                    }
                }
            }

            tableLevel--;

        } catch (Exception e) {
            ExceptionLog.log(e);
        }

    }

    /**
     * Adds one attribute map per cell. Paragraphs go under "paras" only when align is not 2, the
     * content is a CellRange and needParseContent is true.
     */
    private void processCell(List list, ChartDocument baseSheet,
            AuthorInfo ngTable, int row, int col, int type,
            CellProps cellProps, boolean isWholeTable, int[] borders,
            CellProps defaultProps, int align,
            boolean needParseContent) throws Exception {

        HashMap hm = new HashMap();
        list.add(hm);
        WPUtils.processCellAttr(application, hm, ngTable, row, col, type, cellProps, isWholeTable,
                borders, defaultProps, align, asm, lib);
        if (align != 2) {
            Object obj = TableUnits.getCellContent(ngTable, row, col);
            if (obj instanceof CellRange && needParseContent == true) {
                CellRange cr = (CellRange) obj;
                List cells = new ArrayList();
                hm.put("paras", cells);
                int rs = cr.getStartRow();
                // The end row is inclusive, hence +1. For example, rows 3..5 give r = 3, 4, 5.
                int re = cr.getEndRow() + 1;
                for (int r = rs; r < re; r++) {
                    processParagraph(cells, baseSheet.getEntries(r),
                            baseSheet.getSize(r), 1);
                }
            }
        }
    }

    /**
     * Always adds a list, even an empty one, so positions in rows stay matched to the cells
     * walked.
     */
    private void processCellPr(List list, ChartDocument baseSheet,
            AuthorInfo ngTable, int row, int col, int align) {

        List cells = new ArrayList();
        list.add(cells);
        // 2 marks a cell covered by a merge: its paragraphs are not read
        if (align == 2) {
            return;
        }

        Object obj = TableUnits.getCellContent(ngTable, row, col);
        if (obj instanceof CellRange) {

            CellRange cr = (CellRange) obj;
            int rs = cr.getStartRow();
            int re = cr.getEndRow() + 1;
            for (int r = rs; r < re; r++) {
                processParagraphPr(cells, baseSheet.getEntries(r),
                        baseSheet.getSize(r), true);
            }
        }
    }

    protected void getSelectTableCellParaPr(List params, DocumentCore txt,
            Object docAttrs, int oldParaIndex, int startIndex, int startRow,
            Integer startCol, int startOffset, int endOffset, int endRow,
            Integer endCol) {

        HashMap mainData = null;
        // The offset starts as oldParaIndex. It is replaced by "startParaIndex" when docAttrs
        // holds a "table" entry.
        int off = oldParaIndex;
        if (docAttrs != null) {
            mainData = (HashMap) docAttrs;
            if (mainData.get("table") != null) {
                off = (Integer) mainData.get("startParaIndex");
            }
        }

        int len2 = txt.getSourceCount();
        int start2 = 0;
        PageInfo info = null;
        ChartDocument baseSheet = txt.getContentSheet();

        // Finds the source holding off. Sources with lengths 4 and 6 and off = 5 give the second
        // source at row 5 - 4 + s. An offset on a boundary, such as 4, resolves to the earlier
        // source, and 0 resolves to the first. With no match, info stays null.
        for (int i = 0; i < len2; i++) {
            FunctionSource fs = (FunctionSource) txt.getSource(i);
            int s = fs.getStart(txt);
            int l = fs.getEnd(txt) - s;
            if (off <= start2 && off != 0 || off > start2 + l) {
                start2 += l;
            } else {
                info = (PageInfo) baseSheet.getObject(off - start2 + s, 0);
                break;
            }
        }

        getFTSelectParaPr(params, txt, TableUnits.getTable(info, txt), mainData,
                oldParaIndex, startIndex, startRow, startCol, startOffset, endOffset, endRow,
                endCol);
    }


    /**
     * Follows the chain of "next" maps down through nested tables. At each level, startParaIndex
     * counts from the start of the current cell's content. The walk stops when a cell has no
     * content or the paragraph found is not a table paragraph.
     */
    private void getFTSelectParaPr(List params, DocumentCore txt,
            TableModelCell ft, HashMap pre, int oldParaIndex, int startIndex,
            int startRow, Integer startCol, int startOffset, int endOffset, int endRow,
            Integer endCol) {


        if (pre != null) {

            TableCellModel tc = ft.getCell(
                    (Integer) pre.get("row"), (Integer) pre.get("col"));

            HashMap tbTmp = (HashMap) pre.get("next");
            Object objTemp = null;
            int index = -1;

            while (tbTmp != null) {
                index = (Integer) tbTmp.get("startParaIndex");
                objTemp = tc.getContent();
                if (objTemp == null) {
                    break;
                }

                FunctionSource fs = (FunctionSource) objTemp;
                int realIndex = fs.getStart(txt) + index;

                Paragraph para = (Paragraph) DocUtil.getObject(TableUnits.getTableSheet(ft.getTableId(), txt), realIndex, 0);

                if (TableUnits.isTableParagraph(para, txt)) {
                    ft = TableUnits.getTable(para, txt);
                    tc = ft.getCell((Integer) tbTmp.get("row"),
                            (Integer) tbTmp.get("col"));
                    tbTmp = (HashMap) tbTmp.get("next");
                } else {
                    break;
                }
            }

            // The last level uses oldParaIndex, not a startParaIndex, to find the innermost table.
            objTemp = tc.getContent();
            if (objTemp != null) {
                FunctionSource fs = (FunctionSource) objTemp;
                int realIndex = fs.getStart(txt) + oldParaIndex;
                Paragraph para = (Paragraph) DocUtil.getObject(TableUnits.getTableSheet(ft.getTableId(), txt), realIndex, 0);
                if (TableUnits.isTableParagraph(para, txt)) {
                    ft = TableUnits.getTable(para, txt);
                }
            }
        }

        if (workBook == null) {
            if (iBinder == null) {
                iBinder = txt.getMainSheet().getBinder();
            }
            workBook = iBinder.getWorkbook();
        }

        if (workBook == null) {
            return;
        }

        if (libSet == null) {
            libSet = workBook.getCellLibrary();
        }

        AuthorInfo ngTable = workBook.getTable(ft.getTableId());
        if (ngTable == null) {
            return;
        }

        ChartDocument baseSheet = ngTable.getSheet();
        if (baseSheet == null) {
            return;
        }

        tableLevel++;
        int mergeCount = 0;
        CellRange[] mergeArea = null;
        Vector v = ngTable.getMergedRanges();

        if (v != null) {
            mergeCount = v.size();
            mergeArea = (CellRange[]) v.toArray(new CellRange[mergeCount]);
        }

        List cells = new ArrayList();
        params.add(cells);

        // Rows and columns are both inclusive: startRow..endRow and startCol..endCol. endCol is
        // unboxed on each pass, so a null bound throws.
        for (int row = startRow; row <= endRow; row++) {

            ArrayList rows = new ArrayList();
            cells.add(rows);

            int col = startCol;
            while (col <= endCol.intValue()) {

                CellData cell = ngTable.getCell(row, col);
                if (cell == null) {
                    col++;
                    continue;
                }

                CellProps cellProps = libSet.getProps(cell.getPropsIndex());
                if (cellProps == null || (cellProps != null && cellProps.visible == false)) {
                    if ((TableUnits.getCellContent(ngTable, row, col) instanceof FunctionSource) == false) {
                        col++;
                        continue;
                    }
                }
                if (cellProps == null) {
                    cellProps = new CellProps(iBinder);
                }

                if (cellProps.merged && cellProps.visible && mergeCount > 0) {

                    boolean haveProcess = false;

                    for (int i = 0; i < mergeCount; i++) {

                        CellRange cr = mergeArea[i];
                        if (cr != null && col == cr.getStartColumn()) {

                            int cs2 = cr.getColumnSpan();
                            int rs2 = cr.getStartRow();
                            int re2 = cr.getEndRow();

                            if (row == rs2) {
                                cellProps = TableOps.getMergedProps(cellProps,
                                        libSet, ngTable, row, cr.getEndColumn());
                                if (rs2 == re2) {
                                    processCellPr(rows, baseSheet, ngTable, row,
                                            col, 0);
                                    if (i < --mergeCount) {
                                        System.arraycopy(mergeArea, i + 1,
                                                mergeArea, i, mergeCount - i);
                                    }
                                } else {
                                    processCellPr(rows, baseSheet, ngTable, row,
                                            col, 1);
                                }
                                col += cs2;
                                haveProcess = true;
                                break;
                            } else if (row > rs2 && row < re2) {
                                cellProps = TableOps.getMergedProps(cellProps,
                                        libSet, ngTable, row, cr.getEndColumn());
                                processCellPr(rows, baseSheet, ngTable, row,
                                        col, 2);
                                col += cs2;
                                haveProcess = true;
                                break;
                            } else if (row == re2) {
                                cellProps = TableOps.getMergedProps(cellProps,
                                        libSet, ngTable, row, cr.getEndColumn());
                                processCellPr(rows, baseSheet, ngTable, row,
                                        col, 2);
                                col += cs2;
                                if (i < --mergeCount) {
                                    System.arraycopy(mergeArea, i + 1,
                                            mergeArea, i, mergeCount - i);
                                }
                                haveProcess = true;
                                break;
                            }

                        }
                    }

                    if (haveProcess == false) {

                        CellProps dummyCell = (CellProps) cellProps.clone();
                        dummyCell.visible = false;
                        dummyCell.merged = false;
                        processCellPr(rows, baseSheet, ngTable, row, col, 0);
                        col++;

                    }

                } else {
                    processCellPr(rows, baseSheet, ngTable, row, col, 0);
                    col++;
                }
            }
        }

        tableLevel--;

    }

    /**
     * Returns one URL per key + expectedImageKey + isFloat. For example, "k", "7" and true give
     * "k7true". A repeated key returns the stored URL and stores nothing new.
     */
    public synchronized String createImageFile(ImageSource imageSource,
            String expectedImageKey, Object isFloat, String key) throws RemoteException {
        key = key + expectedImageKey + isFloat;
        Object obj = keyTable.get(key);
        if (obj == null) {
            // The name is a random value below 1000000000 plus the current milliseconds. The int
            // cast cannot overflow, since the product stays below Integer.MAX_VALUE.
            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            String format = imageSource.getFormat();
            format = format == null ? "" : format.toLowerCase();
            Object[] data = {imageName, imageSource};
            // imageTable maps the URL to {file name, image data}. The same URL is stored in
            // keyTable.
            imageTable.put(imageURL, data);
            application.writeLog("imageTable put picture imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    /**
     * Draws img onto a new ARGB image at its natural size. img.getWidth(null) and getHeight(null)
     * return -1 while the size is unknown, and BufferedImage rejects sizes that are not positive.
     */
    public synchronized String createImageFile(Image img, String id,
            Object isFloat, String key) throws RemoteException {
        key = key + id + isFloat;
        Object obj = keyTable.get(key);
        if (obj == null) {
            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            int w = img.getWidth(null);
            int h = img.getHeight(null);
            BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();
            g2d.drawImage(img, 0, 0, null);
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            imageTable.put(imageURL, new Object[]{imageName, bufferedImage});
            application.writeLog("imageTable put bullet imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    /**
     * The key is key + "$Solid_" + id, the same form createSolidImageFileHF builds. So whichever
     * method runs first fixes the image both return for that key.
     */
    public synchronized String createSolidImageFile2(int type1,
            ISolidObject solidObj, ISolidObject[] graphics, boolean isHF,
            long id, String key) throws RemoteException {

        key = key + "$Solid_" + id;
        Object obj = keyTable.get(key);
        if (obj == null) {
            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            ISolidObject[] objects;
            // A non-null graphics array is rendered instead of the single solidObj.
            objects = (graphics != null) ? graphics : new ISolidObject[]{solidObj};
            Image img = SolidImageKit.createImage(objects, true);
            BufferedImage b = null;
            // SolidImageKit output is converted only when it is not already a BufferedImage.
            if (img instanceof BufferedImage) {
                b = (BufferedImage) img;
            } else {
                b = ImageKit.getBufferedImage(img);
            }
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            imageTable.put(imageURL, new Object[]{imageName, b});
            application.writeLog("imageTable put Solid imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    public synchronized String createSolidImageFileHF(int type1,
            ISolidObject solidObj, ISolidObject[] graphics, boolean isHF,
            long id, String key) throws RemoteException {

        key = key + "$Solid_" + id;
        Object obj = keyTable.get(key);
        if (obj == null) {
            ArrayList readViewProperty = new ArrayList(10);
            DocumentAccess.getInstance().readViewProperties(word, readViewProperty);
            // The scale defaults to 1. It becomes the view property at index 2 divided by 100 when
            // index 0 holds 1. For example, 150 gives 1.5.
            Double size = 1d;
            if (readViewProperty.size() > 2) {
                Object obj2 = readViewProperty.get(2);
                if (obj2 != null && ((Integer) readViewProperty.get(0)).intValue() == 1) {
                    size = ((Integer) obj2).intValue() / 100.0;
                }
            }

            long rand = (int) (Math.random() * 1000000000)
                    + System.currentTimeMillis();
            String imageName = rand + ".png";
            ISolidObject[] objects;
            objects = (graphics != null) ? graphics : new ISolidObject[]{solidObj};
            Image img;
            img = SolidImageKit.createScaledImage(objects, true, size);
            BufferedImage b = null;
            if (img instanceof BufferedImage) {
                b = (BufferedImage) img;
            } else {
                b = ImageKit.getBufferedImage(img);
            }
            String imageURL = "temp/" + imageName;
            keyTable.put(key, imageURL);
            imageTable.put(imageURL, new Object[]{imageName, b});
            application.writeLog("imageTable put Solid imageURL=" + imageURL);
            return "temp/" + imageName;
        } else {
            return (obj instanceof String) ? (String) obj : null;
        }
    }

    public void closeFile(String path) throws RemoteException {
        WPUndoManager wpum = getUndoManager(word);
        wpum.clearEdit(path);
    }

    /**
     * id is one more than the solid's column number. Negative ids return null without a search, as
     * does an id with no match.
     */
    public ISolidObject getObjectByID(int id) {

        if (id < 0) {
            return null;
        }
        ChartDocument sheet = doc.getMainSheet();
        int count = DocUtil.getCount(sheet, 49);
        for (int i = 0; i < count; i++) {
            ISolidObject solid = (ISolidObject) DocUtil.getObject(sheet, 49, i);
            if (solid != null && (solid.getColumnNumber() + 1 == id)) {
                return solid;
            }
        }
        return null;
    }

    protected void layoutView(DocSession view) {

        ((ParagraphSettings) asm).getDocumentView((DocAttrs) doc).setViewMode((byte) 1);

        ViewLayout layout = view.getViewManager().getActiveView().getLayout();

        if (layout instanceof PageLayout) {

            FocusPanel txtArea = view.getMainControl().getFrame().getFocusPanel();
            Dimension dim = txtArea.getSize();

            // A panel that is not maximized gets 8 less in each dimension. For example, 800x600
            // becomes 792x592.
            if (txtArea.isMaximum() == false) {
                dim.width -= 8;
                dim.height -= 8;
            }
            ((ViewSettings) view.getSettingsTable().getSettings(22)).setEnabled(true);
            ((PageLayout) layout).setViewSize(dim.width, dim.height);
        }

    }

    /**
     * Prepares a session for editing and does nothing for null. Each part is created only if
     * missing, so repeated calls keep existing objects. It ends with the selection cleared.
     */
    private void beginEdit(DocSession e) throws RemoteException {
        if (e == null) {
            return;
        }

        if (e.getEditorView() == null) {
            // AppContext2.interactive is turned off only while the view task runs, then set back
            // to its previous value.
            boolean old = AppContext2.interactive;
            AppContext2.interactive = false;
            ViewTask mediator = e.getViewTask();
            if (UtilsManager.getConfig().isWithView() == false) {
                e.getMainControl().viewless = true;
            }
            mediator.run();
            AppContext2.interactive = old;
        }

        if (e.getSchedule() == null) {
            e.setSchedule(new DocSchedule(e));
        }

        if (e.getActionManager() == null) {

            // The action and tab managers are kept in the session's property table. A later
            // session with the same table reuses them instead of building new ones.
            Hashtable temp = e.getPropertyTable();
            Object obj = temp.get("WpActionManager");
            ActionManager manager = null;
            if (obj == null) {
                manager = new ActionManager(e.getMainControl());
                temp.put("WpActionManager", manager);
            } else {
                manager = (ActionManager) obj;
            }

            e.setActionManager(manager);

            obj = temp.get("tabManager");

            TabManager tabManager = null;
            if (obj == null) {
                tabManager = TabManagerFactory.create(e);
                temp.put("tabManager", tabManager);
            } else {
                tabManager = (TabManager) obj;
            }

            e.setTabManager(tabManager);

        }

        if (e.getEditHandler() == null) {
            e.setEditHandler(EditHandlerFactory.create(e));
        }

        e.getSelectionModel().deSelectAll();

    }

    /**
     * Returns null for a null key or one with no stored SolidVO.
     */
    public SolidVO getOldSolidVO(Integer key) {
        SolidVO s = null;
        if (key != null) {
            s = (SolidVO) solids.get(key);
            if (s == null) {
                return null;
            }
        }
        return s;
    }

    /**
     * exeProcess and disProcess must be paired. getProcessCount reports the calls still open.
     */
    public void exeProcess() throws RemoteException {
        processCount++;
    }

    public void disProcess() throws RemoteException {
        processCount--;
    }

    public int getProcessCount() throws RemoteException {
        return processCount;
    }

    /**
     * Created on first call and reused afterward.
     */
    public IAutoShapeManager getAutoShapeManager() throws RemoteException {
        if (autoShapeManager == null) {
            autoShapeManager = new AutoShapeManager(lib, getMediator(),
                    getUndoManager(word), 2, application);
        }
        return autoShapeManager;
    }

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

	public IShapeMediator getMediator() {
		return (IShapeMediator) doc.editService(mainControl,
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

}
