package briletia.office.wp;

import emo.commonkit.DlgUtility;
import emo.commonkit.ShapeKit;
import emo.dialog.texture.MultiGradientPaint;
import emo.doors.StyleTable;
import emo.doors.ChartDocument;
import emo.doors.ResourceLib;
import emo.interfaces.graphics.IBaseShape;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import core.app.attr.DocPropertyReader;
import core.app.model.InsertValidator;
import core.app.model.view.ZoomInfo;
import core.table.layout.CellMetrics;
import app.ribbon.shape.EditorView;
import core.wp.editing.TextBoxContent;
import core.wp.doc.DocSettings;
import core.wp.doc.ParagraphSettings;
import core.wp.doc.AreaUtil;
import core.wp.doc.DocUtil;
import core.wp.layout.BodyView;
import core.wp.layout.ColumnView;
import core.wp.layout.LayoutUtil;
import core.wp.layout.PageFrame;
import core.wp.layout.PageRootView;
import core.wp.layout.PageView;
import core.wp.layout.ParaView;
import core.wp.layout.SolidBox;
import core.wp.layout.TextBoxRoot;
import core.wp.layout.TextFrameView;
import core.wp.layout.TitleView;
import core.wp.field.toc.TocHandler;
import core.wp.revision.RevisionCounter;
import core.util.StyleIndexMap;
import core.text.model.doc.DocAttrs;
import core.text.model.doc.DocumentCore;
import core.text.model.doc.PageInfo;
import core.text.model.view.LayoutView;
import core.text.model.view.ViewItem;
import core.review.control.ReviewControl;
import core.review.comment.Comment;
import core.shape.object.DrawObject;
import core.shape.paint.BaseShape;
import core.shape.paint.FillInfo;
import core.shape.paint.LineInfo;
import core.shape.geom.PathUtil;
import core.shape.geom.TextBoundsUtil;

import java.awt.Color;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import briletia.interfaces.wp.IWebDocument;
import briletia.office.vo.ColumnVO;
import briletia.office.vo.CommentVO;
import briletia.office.vo.PageVO;
import briletia.office.vo.RevisionVO;
import briletia.office.vo.SimpleRootVO;
import briletia.office.vo.SolidVO;
import briletia.office.vo.TextFrameVO;
import briletia.office.vo.TitleVO;
import briletia.office.wp.cooporation.MessageHandler;

public class WebDocument extends UnicastRemoteObject implements IWebDocument {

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

	private ReviewControl control;

	public ChartDocument mainSheet;

	public ChartDocument auxSheet;

	private Hashtable keyTable;

	private String[] styleNames;

	private int[] stylesValid;

	private DocumentCore doc;

	private AppContext2 mainControl;

	private DocSession word;

	private String originalImagePath;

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
				pageView = pageRoot.getPage(index++);
				if (pageView == null)
					return null;
			}
		}

		return resolvePageView(pageView);
	}

	private DocPropertyReader asm;

	private StyleTable stylesTable;

	private int styleCount;

	private StyleIndexMap pStyleIndexs;

	private PageView pageView = null;

	private PageRootView pageRoot = null;

	private boolean isStyle;

	private boolean hasField;

	private Vector fieldPos;

	private WPRelayouter relayouter;

	private Hashtable imageTable;

	private HashMap solids = new HashMap();

	private HashMap imgUrls = new HashMap();

	private MessageHandler handler;

	private List pageNums = new ArrayList();

	public HashMap getWordInfo() throws RemoteException {
		// Per-call caches are emptied so that SolidVOs and image URLs from a previous document
		// load are not served again.
		pageNums.clear();
		solids.clear();
		imgUrls.clear();

		pageRoot = (PageRootView) DocumentAccess.getLayoutProvider().getView(doc,
				10);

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
						: object.getParent().getAttrSheet(), 0, false, 1, false,
				(object.getParentObject() == null) ? false : true);

		if (bgColor instanceof Color) {// 当填充为渐变时，返回的bgColor不是Color
			solid.setBgcolor(toHexStringColor((Color) bgColor));
		}
		LineInfo line = object.getLineInfo();
		Color borderColor = line
				.getLineColor(shareAttLib, fillAttRow, lineOtherLib,
						object.getParent() == null ? null : object.getParent().getAttrSheet(), 0, 2);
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
}
