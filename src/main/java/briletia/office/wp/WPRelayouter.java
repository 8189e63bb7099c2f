/*
 * Turns the laid-out document tree after an edit into nested HashMap and List replies that
 * describe only the affected pages, columns, paragraphs, lines, table cells, header/footer content
 * or floating objects. Each reply also carries the cursor offset and paragraph index, the caller's
 * undo and redo counts, and end-of-document or table-of-contents flags. getRelayoutView is the
 * dispatcher: it reruns layout, works out an end offset that bounds how far paragraph walks go,
 * then picks a page, floating-object, table, column-paragraph or header/footer reply from the kind
 * of container the edited paragraph sat in. setPageRoot must run before any relayout call, because
 * it stores the PageRoot the other methods read and registers this object as its layout listener,
 * whose start and end callbacks drive the isLayouting flag that relayout waits on. Many steps wait
 * for layout by spinning on Thread.yield until an offset becomes non-negative or a done flag is
 * set.
 */
package briletia.office.wp;

import engine.app.event.Event;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import engine.table.view.CellMetrics;
import engine.text.table.EditorModel;
import engine.table.view.PageMetrics;
import app.ribbon.edit.toc.TocManager;
import app.text.layout.AreaUtil;
import engine.layout.view.Column;
import engine.layout.view.HeaderArea;
import engine.wp.edit.LayoutUtil;
import engine.layout.view.LineData;
import engine.layout.view.PageRef;
import engine.wp.layout.PageRoot;
import engine.layout.view.Page;
import engine.wp.model.Paragraph;
import engine.wp.layout.ParagraphView;
import engine.layout.view.SolidParent;
import engine.wp.view.TextFrame;
import engine.layout.view.Layouter;
import engine.wp.view.Line;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import engine.model.document.view.GraphPreview;
import engine.kit.ui.EditorDialog;
import engine.model.document.view.LayoutListener;
import engine.shape.solid.SolidObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import briletia.office.vo.LineVO;
import briletia.office.vo.SolidVO;
import briletia.office.vo.TextFrameVO;

/**
 * Receives layout start and end callbacks once setPageRoot has registered it, and serves the one
 * session (word) and DocumentCore given to its constructor.
 */
public class WPRelayouter implements LayoutListener {

	/**
	 * Resolves layout nodes into reply objects (lines, paragraphs, tables, frames, floating
	 * objects, header/footer content), and supplies undo managers, revision and comment ranges and
	 * the log.
	 */
	private WebDocument webDocument;
	/**
	 * Model against which every startOffset/endOffset call and paragraph-index lookup here is
	 * evaluated.
	 */
	private DocumentCore doc;
	/**
	 * Editing session used to locate pages, paragraphs and lines by offset, read the cursor and
	 * settings, and flush pending changes.
	 */
	private DocSession word;
	/**
	 * Set only through setPageRoot and null until then, so the methods that read it need that call
	 * first.
	 */
	private PageRoot pageRoot;
	/**
	 * True between onLayoutStart and onLayoutEnd; relayout spins until it turns false again.
	 */
	private boolean isLayouting;
	/**
	 * Last isPageRelayout value passed to getRelayoutView; getRelayoutPages reports it as
	 * flushWord=1 in whatever reply it builds next, including when it is reached from other
	 * branches.
	 */
	private boolean flushWord;
	private int count = 0;
	/**
	 * Depth counter for getRelayoutTable's walk out through nested tables; it is incremented on
	 * entry and set back to 0 before each of those calls returns.
	 */
	public int times = 0;

	/**
	 * Stores the collaborators only; pageRoot stays null until setPageRoot is called.
	 */
	public WPRelayouter(WebDocument webDocument, DocumentCore doc,
			DocSession word) {
		this.webDocument = webDocument;
		this.doc = doc;
		this.word = word;
	}

	/**
	 * Besides storing the root, this subscribes the listener so that onLayoutStart and onLayoutEnd
	 * keep isLayouting current for relayout.
	 */
	public void setPageRoot(PageRoot pageRoot) {
		this.pageRoot = pageRoot;
		this.pageRoot.addListener(this);
	}

	/**
	 * Looks the layout model up from the session's own document rather than the doc field and
	 * reports its done flag; a missing model or one of another kind counts as not finished.
	 */
	public boolean isLayoutEnd() {
		DocumentCore doc = word.getDocument();
		GraphPreview model = DocumentAccess.getInstance().findModel(doc, 10);
		if (model != null && model.getKind() == 10) {
			PageRoot pr = (PageRoot) model;
			return pr.isLayoutDone();
		}
		return false;
	}

	/**
	 * Blocks the calling thread, yielding, until layout has reached the requested point, then
	 * logs. endLineOffset is read as an Integer or a Long and bumped by one, so 99 means waiting
	 * until getLayoutedOffset() reaches 100. If the key is missing or of another type, the bound
	 * stays -1 and the wait is on the session's isFinished() instead.
	 */
	public void waitRelayout(HashMap targetParam) throws RemoteException {
		Object tmpEndOffset = targetParam.get("endLineOffset");
		long endOffset = -1;
		if (tmpEndOffset instanceof Integer) {
			endOffset = (Integer)tmpEndOffset + 1;
		}
		if (tmpEndOffset instanceof Long) {
			endOffset = (Long)tmpEndOffset;
			endOffset++;
		}
		if (endOffset == -1) {
			while(!word.isFinished()) {
				Thread.yield();
			}
		} else {
			while(pageRoot.getLayoutedOffset() < endOffset) {
				Thread.yield();
			}
		}
		webDocument.getApplication().writeLog("layout end");
	}
	
	/**
	 * Position of a node among its siblings, counted by walking getPrevious() back to the start: a
	 * first child yields 0, the third yields 2, and null also yields 0. These indices fill the
	 * ...Start and ...End keys of the replies.
	 */
	public int getViewIndex(EditorDialog child) {
		if (child == null) {
			return 0;
		}
		int index = 0;
		EditorDialog tmpChild = child.getPrevious();
		while (tmpChild != null) {
			index ++;
			tmpChild = tmpChild.getPrevious();
		}
		return index;
	}
	
	/**
	 * Stop test for the sibling walks in getRelayoutPara. A null node means the chain has ended
	 * (true). A missing endLineOffset means no bound (false). Otherwise the node is outside once
	 * it starts beyond endLineOffset + 1: with 99 the bound is 100, so a node starting at 100 is
	 * still included and one starting at 101 is not.
	 */
	public boolean isOutOfVisibleArea(EditorDialog nowNode, HashMap targetParam) {
		if (nowNode == null) {
			return true;
		}
		Object tmpEndOffset = targetParam.get("endLineOffset");
		if (tmpEndOffset == null) {
			return false;
		}
		long endOffset = -1;
		if (tmpEndOffset instanceof Integer) {
			endOffset = (Integer)tmpEndOffset + 1;
		}
		if (tmpEndOffset instanceof Long) {
			endOffset = (Long)tmpEndOffset;
			endOffset++;
		}
		long nowNodeStartOffset = nowNode.startOffset(doc);
		
		if (nowNodeStartOffset > endOffset) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a detached Paragraph that carries only the geometry of the paragraph at offset plus
	 * copies of its container chain, so the pre-edit position, size and container type are held
	 * apart from the live tree. A negative offset, or no paragraph found by either lookup, gives
	 * null.
	 */
	public ParagraphView getOldParagraphView(long offset) {
		if (offset < 0) {
			return null;
		}
		Paragraph oldPara = LayoutUtil.findParagraph(word,
				offset, false);
		if (oldPara == null) {
			oldPara = LayoutUtil.locateParagraph(word,
					offset, true);
		}
		if (oldPara == null) {
			return null;
		}
		Paragraph newPara = new Paragraph();
		newPara.setX(oldPara.getX());
		newPara.setY(oldPara.getY());
		newPara.setWidth(oldPara.getWidth());
		newPara.setHeight(oldPara.getHeight());
		setTempParent(newPara, oldPara.getParent());
		return newPara;
	}
	
	/**
	 * Rebuilds the old container ancestry under nowNode through addChild. Column and HeaderArea
	 * get empty new instances of the same type, and a SolidParent is attached as the original
	 * object rather than a copy. An EditorModel is copied with its geometry, its row (index and
	 * count) and that row's cell (info, length, geometry) chained beneath it. The method then
	 * recurses on the original cell's parent, so nested tables are mirrored outward until a parent
	 * that is not an EditorModel is reached. Any other parent type adds nothing.
	 */
	public void setTempParent(EditorDialog nowNode, EditorDialog oldParent) {
		if (oldParent instanceof Column) {
			nowNode.addChild(new Column());
		} else if (oldParent instanceof HeaderArea) {
			nowNode.addChild(new HeaderArea());
		} else if (oldParent instanceof SolidParent) {
			nowNode.addChild(oldParent);
		} else if (oldParent instanceof EditorModel) {
			EditorModel newLevel1 = new EditorModel();
			newLevel1.setX(oldParent.getX());
			newLevel1.setY(oldParent.getY());
			newLevel1.setWidth(oldParent.getWidth());
			newLevel1.setHeight(oldParent.getHeight());
			PageMetrics oldLevel2 = ((EditorModel)oldParent).getRow();
			PageMetrics newLevel2 = new PageMetrics(oldLevel2.getIndexA(), oldLevel2.getCountA());
			newLevel1.addChild(newLevel2);
			CellMetrics oldLevel3 = oldLevel2.getCell();
			CellMetrics newLevel3 = new CellMetrics(oldLevel3.getInfo(), oldLevel3.getLength());
			newLevel3.setX(oldLevel3.getX());
			newLevel3.setY(oldLevel3.getY());
			newLevel3.setWidth(oldLevel3.getWidth());
			newLevel3.setHeight(oldLevel3.getHeight());
			newLevel2.addChild(newLevel3);
			nowNode.addChild(newLevel1);
			setTempParent(newLevel3, oldLevel3.getParent());
		}
	}

	/**
	 * Reply for a change confined to the lines of one paragraph. It takes the line at offset (or
	 * the paragraph's first line when isOnlyPara) and the following lines that start no later than
	 * endLineOffset. These are wrapped in just the container levels above the paragraph, then in a
	 * one-page reply with cursor, floating objects, revisions, comments and undo/redo counts for
	 * the page holding offset.
	 */
	public Object getRelayoutLine(long offset, boolean isOnlyPara,
			HashMap targetParam, String userid) throws RemoteException {
		// Only an Integer value is accepted here; an absent value becomes -1, which disables the
		// end check in the line loop.
		Integer endLineOffset = (Integer)targetParam.get("endLineOffset");
		if (endLineOffset == null) {
			endLineOffset = -1;
		}
		Paragraph para = LayoutUtil.locateParagraph(word,
				offset, false);
		// Lines are built on demand if the paragraph has none yet, and the line data is passed
		// through Paragraph.LINE_HELPER before any Line child is read.
		if (para.getLineData() == null) {
			webDocument.buildLine(para);
		}
		if (para.getLineData() != null) {
			LineData ld = para.getLineData();
			Paragraph.LINE_HELPER.apply(ld);
		}
		Line startLine = null;
		if (isOnlyPara) {
			startLine = (Line)para.getFirstChild();
		} else {
			startLine = LayoutUtil.locateLine(word,
					offset, false);
		}
		// No line at the offset means there is nothing to send, so null is returned before any
		// reply is built.
		if (startLine == null) {
			return null;
		}
		HashMap line0 = new HashMap();
		List<LineVO> lines = new ArrayList<LineVO>();
		line0.put("lines", lines);

		// The line's parent paragraph is captured before the loop moves startLine on; it is used
		// below to find the paragraph's index and its container.
		EditorDialog nowNode = startLine.getParent();
		LineVO lvo = webDocument.resolveLine(startLine);
		
		// lineStart is the first line's sibling index, and viewIndex then grows by one per extra
		// line: starting at index 1 and adding two more lines gives lineEnd 3.
		int viewIndex = getViewIndex(startLine);
		line0.put("lineStart", viewIndex);
		
		lines.add(lvo);
		startLine = (Line) startLine.getNext();
		while (startLine != null) {
			long nowNodeStartOffset = startLine.startOffset(doc);

			if (endLineOffset != -1) {
				if (nowNodeStartOffset > endLineOffset) {
					break;
				}
			}
			viewIndex ++;
			LineVO lvo0 = webDocument.resolveLine(startLine);
			lines.add(lvo0);
			startLine = (Line) startLine.getNext();
		}
		line0.put("lineEnd", viewIndex);
		line0.put("x", para.getX());
		line0.put("y", para.getY());
		line0.put("width", para.getWidth());
		line0.put("height", para.getHeight());
		line0.put("ppr", webDocument.resolvePpr(para));
		List<Map> paras = new ArrayList<Map>();
		paras.add(line0); 
		// Reused: from here on, viewIndex is the paragraph's index inside its container, not a
		// line index.
		viewIndex = getViewIndex(nowNode);

		Map nowLevel = new HashMap();
		EditorDialog newNode = nowNode.getParent();
		// Index of the container itself among its siblings, used as colStart for a column or as
		// cellStart for a table.
		int backupViewIndex = getViewIndex(newNode);
		// In a column, the paragraph map goes into a one-element columns list under colStart.
		if (newNode instanceof Column) {
			Map level = new HashMap();
			level.put("paras", paras);
			level.put("paraStart", viewIndex);

			List<Map> level2 = new ArrayList<Map>();
			nowLevel.put("columns", level2);
			level2.add(level);
			nowLevel.put("colStart", backupViewIndex);
		} else if (newNode instanceof HeaderArea) {
			Map level = new HashMap();
			level.put("paras", paras);
			level.put("paraStart", viewIndex);

			// Header and footer share HeaderArea; isHeader picks the key from the area's start
			// offset.
			if (isHeader((HeaderArea)newNode)) {
				nowLevel.put("head", level);
			} else {
				nowLevel.put("foot", level);
			}
		} else if (newNode instanceof EditorModel) {
			// In a table, the paragraph is wrapped four levels deep: the EditorModel's index
			// becomes cellStart, its parent's becomes rowStart, its grandparent's becomes the
			// outer paraStart, and its great-grandparent's becomes colStart.
			int cellIndex = backupViewIndex;
			int rowIndex = getViewIndex(newNode.getParent());
			int tableIndex = getViewIndex(newNode.getParent().getParent());
			int colIndex = getViewIndex(newNode.getParent().getParent().getParent());

			Map level = new HashMap();
			level.put("paras", paras);
			level.put("paraStart", viewIndex);
			List<Map> level2 = new ArrayList<Map>();
			level2.add(level);
			Map level3 = new HashMap();
			level3.put("cells", level2);
			level3.put("cellStart", cellIndex);
			List<Map> level4 = new ArrayList<Map>();
			level4.add(level3);
			Map level5 = new HashMap();
			level5.put("rows", level4);
			level5.put("rowStart", rowIndex);
			List<Map> level6 = new ArrayList<Map>();
			level6.add(level5);
			Map level7 = new HashMap();
			level7.put("paras", level6);
			level7.put("paraStart", tableIndex);

			List<Map> level8 = new ArrayList<Map>();
			nowLevel.put("columns", level8);
			level8.add(level7);
			nowLevel.put("colStart", colIndex);
		}
		Map pageLevel = new HashMap();
		long cursorOffset = word.getSelection().getCursorOffset();
		Map docSelection = new HashMap();
		pageLevel.put("cursor", docSelection);
		docSelection.put("offset", cursorOffset);
		docSelection.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
		// The page is located through the session and then re-read from pageRoot by index, so the
		// page objects resolved are the ones pageRoot currently holds.
		Page pageRef = LayoutUtil.locateRef(word, offset);
		pageRef = pageRoot.getPage(pageRef.getPageIndex());
		nowLevel.put("otherObjects", webDocument.resolveOtherObjects(pageRef));
		nowLevel.put("revisions",
				webDocument.getRevisionsByRange(pageRef.startOffset(doc), pageRef.endOffset(doc)));
		nowLevel.put("comments",
				webDocument.getCommentsByRange(pageRef.startOffset(doc), pageRef.endOffset(doc)));
		List<Map> pages = new ArrayList<Map>();
		pageLevel.put("pages", pages);
		pages.add(nowLevel);
		// pageStart is the index of the container's parent, which is taken as the page.
		viewIndex = getViewIndex(newNode.getParent());
		pageLevel.put("pageStart", viewIndex);
		int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
		pageLevel.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
		pageLevel.put("redoCount", redoCount);
		// Adds isEnd when no page follows this one.
		checkLastPage(viewIndex, pageLevel);
		return pageLevel;
	}
	
	/**
	 * Full paragraph reply. Starting at the page, column and paragraph that contain offset, it
	 * walks columns, their tables, text frames and paragraphs, and then further pages. The walk
	 * stops when a node starts past the visible bound from targetParam or the chain ends. A
	 * positive headerStyle hands off to getRelayoutTitlePara instead.
	 */
	public Object getRelayoutPara(long offset, EditorDialog para, boolean isOnlyPara, boolean isPageNo,
			int headerStyle, HashMap targetParam, String userid) throws RemoteException {
		if (offset < 0) {
			offset = 0;
		}
		if (headerStyle > 0) {
			 return getRelayoutTitlePara(offset, isOnlyPara, isPageNo, headerStyle, userid);
		}
		Map root = new HashMap();
		List<Map> pageArray = new ArrayList<Map>();
		root.put("pages", pageArray);
		
		Page page = (Page) LayoutUtil.locatePage(word, offset,
				false);
		// locatePage is retried until the returned page's range actually contains offset, spinning
		// while layout has not yet reached it.
		while (page.startOffset(doc) > offset || page.endOffset(doc) < offset) {
			page = (Page) LayoutUtil.locatePage(word, offset,
					false);
		}
		int pageStart = page.getPageIndex();
		// Re-read from pageRoot by index, so the walk below uses the root's own page object.
		page = (Page) pageRoot.getPage(pageStart);
		// 取得按照文本偏移量定位的栏
		Column cod = (Column)page.childAt(offset);
		EditorDialog nowNode = null;
		// 取得按照文本偏移量定位的栏下的段落
		if (cod != null) {
			nowNode = cod.childAt(offset);
		}
		EditorDialog startLine = null;
		// 如果只要显示当前段落，则将取得的段落截取为一行，否则取得所有行
		if (isOnlyPara && nowNode != null) {
			startLine = nowNode.getFirstChild();
		} else {
			startLine = LayoutUtil.locateLine(word,
					offset, false);
		}
		root.put("pageStart", pageStart);
		// Each pass emits one page map; column and node cursors carry over from where the previous
		// pass stopped.
		while (page != null) {
			Map nowLevel = new HashMap();
			pageArray.add(nowLevel);
			List<Map> columnArray = new ArrayList<Map>();
			nowLevel.put("columns", columnArray);
			// cod is null when offset hit no column, and also on a later page once the previous
			// page's column chain ran to its end. In that case a full layout is started and
			// awaited, and the walk takes the page's first column.
			if (cod == null) {
				pageRoot.layout(0, 0, Float.MAX_VALUE, Float.MAX_VALUE, 0, word.getSettings().getItem(0));
				while (!pageRoot.isLayoutDone()) {
					Thread.yield();
				}
				cod = (Column)page.getFirstChild();
			}
			int backupViewIndex = getViewIndex(cod);
			nowLevel.put("colStart", backupViewIndex);
			while (cod != null) {
				// A negative start offset means the column is not laid out yet, so the thread
				// yields until it is.
				while(cod.startOffset(doc) < 0) {
					Thread.yield();
				}
				List<Object> paragraphArray = new ArrayList<Object>();
				Map columnView = new HashMap();
				columnView.put("x", cod.getX());
				columnView.put("y", cod.getY());
				columnView.put("width", cod.getWidth());
				columnView.put("height", cod.getHeight());
				columnView.put("paras", paragraphArray);
				columnView.put("startOffset", cod.startOffset(doc));
				columnView.put("endOffset", cod.endOffset(doc));
				// When the previous column's walk ended with nowNode null, this column starts from
				// its first child.
				if (nowNode == null) {
					nowNode = cod.getFirstChild();
				}
				
				// paraStart is the sibling index of the first node emitted in this column;
				// viewIndex then counts one per node that the walk continues to, so paraEnd is the
				// index of the last one.
				int viewIndex = getViewIndex(nowNode);
				columnView.put("paraStart", viewIndex);
				columnArray.add(columnView);
				while (nowNode != null) {
					
					while(nowNode.startOffset(doc) < 0) {
						Thread.yield();
					}
					// Tables are resolved as one object, and startLine is cleared so that the next
					// paragraph lists all of its lines.
					if (nowNode instanceof CellMetrics) {
						paragraphArray.add(webDocument
								.resolveTable((CellMetrics) nowNode));
						nowNode = nowNode.getNext();
						if (isOutOfVisibleArea(nowNode, targetParam)) {
							break;
						}
						viewIndex ++;
						startLine = null;
						continue;
					}
					// A text frame that resolves to null is not emitted on its own and falls
					// through to the paragraph handling below.
					if (nowNode instanceof TextFrame) {
						TextFrameVO textFrameVo = webDocument
								.resolveTextFrame((TextFrame) nowNode);
						if (textFrameVo != null) {
							paragraphArray.add(textFrameVo);
							nowNode = nowNode.getNext();
							if (isOutOfVisibleArea(nowNode, targetParam)) {
								break;
							}
							viewIndex ++;
							continue;
						}
						startLine = null;
					}
					// Same wait as for columns, here on the paragraph's own offset.
					while(((Paragraph)nowNode).getOffset() < 0) {
						Thread.yield();
					}
					if (((Paragraph) nowNode).getLineData() == null) {
						webDocument.buildLine((Paragraph) nowNode);
					}
					if (((Paragraph) nowNode).getLineData() != null) {
						LineData ld = ((Paragraph) nowNode).getLineData();
						Paragraph.LINE_HELPER.apply(ld);
					}
					List<LineVO> lines = new ArrayList<LineVO>();
					Map paraView = new HashMap();
					paraView.put("type", 0);
					paraView.put("x", nowNode.getX());
					paraView.put("y", nowNode.getY());
					paraView.put("width", nowNode.getWidth());
					paraView.put("height", nowNode.getHeight());
					// Offsets are masked to their low 32 bits as a non-negative long, so -1 would
					// be sent as 4294967295.
					paraView.put("offset", ((Paragraph) nowNode).getOffset() & 0xFFFFFFFFL);
					PageInfo info = nowNode.getInfo();
					// paraIndex is first taken from the node's start offset and is replaced below
					// from the PageInfo start when one exists.
					paraView.put("paraIndex", AreaUtil.getParagraphIndex(doc, nowNode.startOffset(doc)));
					
					if (checkLastPara((Paragraph)nowNode)) {
						paraView.put("isEnd", 1);
					}
					
					if (info != null) {
						paraView.put("startOffset", nowNode.startOffset(doc) & 0xFFFFFFFFL);
						paraView.put("endOffset", nowNode.endOffset(doc) & 0xFFFFFFFFL);
						paraView.put("paraIndex", AreaUtil.getParagraphIndex(doc, info.getStart(doc)));
					}
					paraView.put("lines", lines);
					paraView.put("ppr", webDocument
							.resolvePpr((Paragraph) nowNode));
					paraView.put("border",
							webDocument.resolveBorder(nowNode));
					paraView.put("bnvo",
							webDocument.resolveBNView((Paragraph) nowNode));
					// startLine is still the offset's line only for the first paragraph; for later
					// ones it is null, and the paragraph's first line is used. A failed cast here
					// leaves startLine null, and the paragraph is sent with no lines and lineStart
					// 0.
					if (startLine == null) {
						try {
							startLine = (Line) nowNode.getFirstChild();
						} catch (Exception e) {
						}
					}
					int innerViewIndex = getViewIndex(startLine);
					paraView.put("lineStart", innerViewIndex);
					paragraphArray.add(paraView);
					while (startLine != null) {
						lines.add(webDocument.resolveLine((Line) startLine));
						startLine = (Line) startLine.getNext();
						if (isOutOfVisibleArea(startLine, targetParam)) {
							break;
						}
						innerViewIndex ++;
					}
					paraView.put("lineEnd", innerViewIndex);
					nowNode = nowNode.getNext();
					if (isOutOfVisibleArea(nowNode, targetParam)) {
						break;
					}
					viewIndex ++;
				}
				columnView.put("paraEnd", viewIndex);
				// Moves to the next column; codEnd below is the index of the last column emitted.
				cod = (Column) cod.getNext();
				if (isOutOfVisibleArea(cod, targetParam)) {
					break;
				}
				backupViewIndex ++;
			}
			nowLevel.put("codEnd", backupViewIndex);
			nowLevel.put("otherObjects",
					webDocument.resolveOtherObjects(page));
			nowLevel.put(
					"revisions",
					webDocument.getRevisionsByRange(
							page.startOffset(doc), page.endOffset(doc)));
			nowLevel.put(
					"comments",
					webDocument.getCommentsByRange(
							page.startOffset(doc), page.endOffset(doc)));
			nowLevel.put("startOffset", page.startOffset(doc));
			nowLevel.put("endOffset", page.endOffset(doc));
			// Pages are fetched by index from pageRoot. A missing next page stops the walk through
			// isOutOfVisibleArea's null case, which leaves pageEnd on the last page emitted.
			page = (Page) pageRoot.getPage(pageStart + 1);
			if (isOutOfVisibleArea(page, targetParam)) {
				break;
			}
			pageStart++;
		}
		root.put("pageEnd", pageStart);
		int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
		root.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
		root.put("redoCount", redoCount);
		long cursorOffset = word.getSelection().getCursorOffset();
		Map info = new HashMap();
		root.put("cursor", info);
		info.put("offset", cursorOffset);
		info.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
		// hasToc is set when the table-of-contents handler reports one anywhere from offset 0 to
		// the document's end offset.
		TocManager tcmp = (TocManager) doc.getHandler(14);
		if (tcmp.hasToc(0, webDocument.getWordEndOffset())) {
			root.put("hasToc", 1);
		}
		checkLastPage(pageStart, root);
		return root;
	}

	/**
	 * Adds isEnd = "1" (a string, unlike the integer flags elsewhere) when the layout model has no
	 * page at pageStart + 1. The model is looked up through DocumentAccess rather than through the
	 * pageRoot field.
	 */
	private void checkLastPage(int pageStart, Map root) {
		GraphPreview model = DocumentAccess.getInstance().findModel(doc, 10);
		PageRef page = null;
		page = (PageRef)((PageRoot)model).getPage(++pageStart);
		if (page == null) {
			root.put("isEnd", "1");
		}
	}

	/**
	 *  判断段落是否在文档尾部
	 */
	private boolean checkLastPara(Paragraph para) {
		// Only the paragraph's own next sibling and its parent's next sibling are tested; no
		// higher ancestor is checked.
		if (para.getNext() == null && para.getParent().getNext() == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Header/footer paragraph reply. Starting from the paragraph at offset, it lists that
	 * paragraph and every following sibling with all their lines, with no visible-area bound. The
	 * result goes under head for headerStyle 1 or foot for 2; any other style adds neither key.
	 * pageIndex is the index of the paragraph's grandparent.
	 */
	private Object getRelayoutTitlePara(long offset, boolean isOnlyPara, boolean isPageNo, int headerStyle, String userid) throws RemoteException {
		HashMap root = new HashMap();
		EditorDialog nowNode = LayoutUtil.locateParagraph(word,
				offset, false);
		int pageStart = getViewIndex(nowNode.getParent().getParent());
		Line startLine = null;
		if (isOnlyPara && nowNode != null) {
			startLine = (Line) nowNode.getFirstChild();
		} else {
			startLine = LayoutUtil.locateLine(word,
					offset, false);
		}
		// With isPageNo, the walk moves three levels up and takes every line of each node from
		// there, instead of starting at the offset's line.
		if (isPageNo) {
			nowNode = nowNode.getParent().getParent().getParent();
			startLine = null;
		}
		int viewIndex = getViewIndex(nowNode);
		Map paraView = new HashMap();
		paraView.put("paraStart", viewIndex);
		List<Object> paras = new ArrayList<Object>();
		while (nowNode != null) {
			// Tables are resolved whole and counted like paragraphs.
			if (nowNode instanceof CellMetrics) {
				paras.add(webDocument
						.resolveTable((CellMetrics) nowNode));
				viewIndex ++;
				nowNode = nowNode.getNext();
				continue;
			}
			if (((Paragraph) nowNode).getLineData() == null) {
				webDocument.buildLine((Paragraph) nowNode);
			}
			if (((Paragraph) nowNode).getLineData() != null) {
				LineData ld = ((Paragraph) nowNode).getLineData();
				Paragraph.LINE_HELPER.apply(ld);
			}
			List<LineVO> lines = new ArrayList<LineVO>();
			Map paraView0 = new HashMap();
			paraView0.put("type", 0);
			paraView0.put("x", nowNode.getX());
			paraView0.put("y", nowNode.getY());
			paraView0.put("width", nowNode.getWidth());
			paraView0.put("height", nowNode.getHeight());
			paraView0.put("offset", nowNode.startOffset(doc) & 0xFFFFFFFFL);
			PageInfo info = nowNode.getInfo();
			paraView0.put("paraIndex", AreaUtil.getParagraphIndex(doc, nowNode.startOffset(doc)));
			
			if (checkLastPara((Paragraph)nowNode)) {
				paraView0.put("isEnd", 1);
			}
			
			if (info != null) {
				paraView0.put("startOffset", info.getStart(doc) & 0xFFFFFFFFL);
				paraView0.put("endOffset", info.getEnd(doc) & 0xFFFFFFFFL);
				paraView0.put("paraIndex", AreaUtil.getParagraphIndex(doc, info.getStart(doc)));
			}
			paraView0.put("lines", lines);
			paraView0.put("ppr", webDocument
					.resolvePpr((Paragraph) nowNode));
			paraView0.put("border",
					webDocument.resolveBorder(nowNode));
			paraView0.put("bnvo",
					webDocument.resolveBNView((Paragraph) nowNode));
			// The previous node's line loop leaves startLine null, so every node after the first
			// starts at its first line.
			if (startLine == null) {
				startLine = (Line) nowNode.getFirstChild();
			}
			int innerViewIndex = getViewIndex(startLine);
			paraView0.put("lineStart", innerViewIndex);
			paras.add(paraView0);
			while (startLine != null) {
				lines.add(webDocument.resolveLine(startLine));
				startLine = (Line) startLine.getNext();
				innerViewIndex ++;
			}
			// Unlike getRelayoutPara, innerViewIndex counts past the last line, so one is
			// subtracted: lines at indices 0 to 2 leave it at 3, and lineEnd is 2. paraEnd below
			// is adjusted the same way.
			paraView0.put("lineEnd", innerViewIndex - 1);
			nowNode = nowNode.getNext();
			viewIndex ++;
		}
		paraView.put("paraEnd", viewIndex - 1);
		paraView.put("paras", paras);
		if (headerStyle == 1) {
			root.put("head", paraView);
		} else if (headerStyle == 2) {
			root.put("foot", paraView);
		}
		int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
		int undoCount = webDocument.getUndoManager(word).getUndoSize(userid);
		root.put("pageIndex", pageStart);
		root.put("undoCount", undoCount);
		root.put("redoCount", redoCount);
		checkLastPage(pageStart, root);
		return root;
	}

	/**
	 * Whole-page reply. It resolves the page holding offset and at most one following page through
	 * resolvePageView, running relayout first for any page that has no children yet. Starting at 4
	 * with a page 5 present gives pages 4 and 5 and pageEnd 5; with no page 5, pageEnd stays 4.
	 */
	public Object getRelayoutPages(long offset, HashMap targetParam, String userid) throws RemoteException {
		Map root = new HashMap();
		// Echoes the isPageRelayout flag saved by the last getRelayoutView call.
		if (flushWord) {
			root.put("flushWord", 1);
		}
		int pageStart = LayoutUtil.locateRef(word, offset).getPageIndex();
		Page page = pageRoot.getPage(pageStart);
		root.put("pageStart", pageStart);
		List<Object> pageArray = new ArrayList<Object>();
		root.put("pages", pageArray);
		int max = 0;
		while (page != null) {
			
			if (page.getFirstChild() == null) {
				relayout();
			}
			pageArray.add(webDocument.resolvePageView(page));
			page = (Page) pageRoot.getPage(pageStart + 1);
			// The counter caps the reply at two pages; it is checked before pageStart advances, so
			// pageEnd stays on the last page added.
			if (++max >= 2) {
				break;
			}
			if (page == null) {
				break;
			}
			pageStart++;
		}
		root.put("pageEnd", pageStart);
		int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
		root.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
		root.put("redoCount", redoCount);
		TocManager tcmp = (TocManager) doc.getHandler(14);
		if (tcmp.hasToc(0, webDocument.getWordEndOffset())) {
			root.put("hasToc", 1);
		}
		checkLastPage(pageStart, root);
		return root;
	}

	/**
	 * Reply for a floating object whose value object is supplied. After a full relayout, the
	 * object is resolved again, and the delete flag of the incoming VO is copied onto the fresh
	 * one so that a removal is still reported as a removal.
	 */
	public Object getRelayoutSolid(int pageIndex, SolidVO solidVo, String userid) throws RemoteException {
		relayout();
		boolean isNew = solidVo.isDelete();
		SolidObject solidObject = solidVo
				.getSolidObject();
		SolidVO previewVo = webDocument
				.resolveObject(solidObject);
		previewVo.setDelete(isNew);
		Map res = new HashMap();
		res.put("pageIndex", pageIndex);
		res.put("solid", previewVo);
		long cursorOffset = word.getSelection().getCursorOffset();
		Map paraview = new HashMap();
		res.put("cursor", paraview);
		paraview.put("offset", cursorOffset);
		paraview.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
		int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
		res.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
		res.put("redoCount", redoCount);
		TocManager tcmp = (TocManager) doc.getHandler(14);
		if (tcmp.hasToc(0, webDocument.getWordEndOffset())) {
			res.put("hasToc", 1);
		}
		return res;
	}
	
	/**
	 * Looks a floating object up by key among those resolved for one page, after waiting for
	 * layout to finish. Returns null when the page has none or no key matches. getRelayoutView
	 * passes the anchor's column number plus one as the key.
	 */
	public Object getRelayoutSolid(int pageIndex, int solidKey, String userid) throws RemoteException {
		while (!pageRoot.isLayoutDone()) {
			Thread.yield();
		}
		Page page = pageRoot.getPage(pageIndex);
		List<SolidVO> solidList = webDocument.resolveOtherObjects(page);
		if (solidList == null || solidList.size() == 0) {
			return null;
		}
		for (SolidVO solidVo : solidList) {
			if (solidVo.getKey() == solidKey) {
				HashMap nowLevel = new HashMap();
				nowLevel.put("pageIndex", pageIndex);
				nowLevel.put("solid", solidVo);
				int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
				nowLevel.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
				nowLevel.put("redoCount", redoCount);
				return nowLevel;
			}
		}
		return null;
	}

	/**
	 * Depending on what the edited paragraph sat in, this picks the reply: pages, header/footer,
	 * solid object, table, column paragraphs, or header/footer paragraph (a framed one too).
	 */
	public Object getRelayoutView(boolean isPageRelayout, boolean isPageNo, 
			ParagraphView oldPara, long offset, boolean isOnlyPara, HashMap targetParam, String userid) throws RemoteException {
		// Remembered for getRelayoutPages, which echoes it as flushWord; layout is rerun before
		// anything is located.
		this.flushWord = isPageRelayout;
		relayout();
		long originOffset = offset;
		// Works one character before the edit position, clamped at 0: 57 becomes 56, while 1 and 0
		// both become 0.
		if ((originOffset - 1) < 0) {
			offset = 0;
		} else {
			offset = originOffset - 1;
		}
		// Without a caller-supplied bound, endLineOffset becomes the end of the page after the one
		// holding offset, or that page's own end when it is the last page. Paragraph walks
		// therefore cover up to two pages, in line with the two-page cap of getRelayoutPages. The
		// value is stored as a Long.
		if (targetParam == null) {
			PageRoot root = (PageRoot) DocumentAccess.getInstance().findModel(doc, 10);
			Page page = (Page)LayoutUtil.locateRef(word, offset);
			targetParam = new HashMap();
			long endLineOffset = page.endOffset(doc);
			int pageIndex = page.getPageIndex();
			page = (Page)root.getPage(pageIndex + 1);
			if (page != null) {
				endLineOffset = page.endOffset(doc);
			}
			targetParam.put("endLineOffset", endLineOffset);
		}
		
		// 判断是否需要重排页
		if (isPageRelayout) {
			return getRelayoutPages(offset, targetParam, userid);
		}
		
		Page page = (Page)LayoutUtil.locatePage(word, offset,
				false);
		page = (Page) pageRoot.getPage(page.getPageIndex());
		
		if (oldPara == null) {
			// Offsets from 2^61 on lie in footers, from 2^60 on in headers
			if (offset >= 2305843009213693952L) {
				// The footer range is tested first because it lies above the header range; both
				// replies resend the whole header or footer of the page.
				return getRelayoutAllTitle(page.startOffset(doc), 2, userid);
			} else if (offset >= 1152921504606846976L) {
				return getRelayoutAllTitle(page.startOffset(doc), 1, userid);
			}
		}
		
		Paragraph newPara = LayoutUtil.findParagraph(word, offset, false);
		if (newPara == null) {
			newPara = LayoutUtil.locateParagraph(word, offset, false);
		}
		// Both parents are read in one try block: a null oldPara throws before newParent is
		// assigned, which leaves newParent null and selects the page-level reply below.
		EditorDialog oldParent = null, newParent = null;
		try {
			oldParent = oldPara.getParent();
			newParent = newPara.getParent();
			
		} catch (Exception e) {
		}
		
		// 整页重排
		if (newParent == null) {
			return getRelayoutPages(page.startOffset(doc), targetParam, userid);
		}
		
		// Branch order matters. A floating-object parent on the old side wins over everything
		// else. A table reply needs both sides in an EditorModel, while a column on either side is
		// enough for a paragraph reply. In the header test, && binds tighter than ||, so the
		// TextFrame case needs the frame to sit under a HeaderArea.
		if (oldParent instanceof SolidParent) {
			// 如果旧段落是锚点的父级，则重置这一页的锚点信息
			return getRelayoutSolid(page.getPageIndex(), 
					((SolidParent)oldParent).getSolidInfo().getColumnNumber() + 1, userid);
		} else if (oldParent instanceof EditorModel && newParent instanceof EditorModel) {
			// 在页眉和页脚中，若表格发生了变化，则刷新整页
			if ((getTopParent(newPara)) instanceof HeaderArea || (getTopParent(oldPara)) instanceof HeaderArea) {
				return getRelayoutPages(page.startOffset(doc), targetParam, userid);
			}
			// 刷新表格
			return getRelayoutTable((EditorModel)newParent, (EditorModel)oldParent, isOnlyPara, 
					targetParam, userid);
		} else if(oldParent instanceof Column || newParent instanceof Column) {
			// headerStyle -1 keeps getRelayoutPara on the body path.
			return getRelayoutPara(offset, oldPara, isOnlyPara, false, -1, targetParam, userid);
		} else if (oldParent instanceof HeaderArea || newParent instanceof HeaderArea
				|| newParent instanceof TextFrame && getTopParent(newParent) instanceof HeaderArea) {
			return getRelayoutTitle(isPageNo, isOnlyPara, newPara, oldPara, offset, targetParam, userid);
		}
		// Any other combination of containers produces no reply.
		return null;
	}
	
	/**
	 * Walks up from the node's parent to the nearest HeaderArea, Column, TextFrame or SolidParent
	 * and returns it; the node itself is never returned, even when it is one of these types.
	 */
	private Object getTopParent(EditorDialog oldChild) {
		EditorDialog oldParent = oldChild.getParent();
		if (oldParent instanceof HeaderArea) {
			return oldParent;
		} else if(oldParent instanceof Column) {
			return oldParent;
		} else if (oldParent instanceof TextFrame) {
			return oldParent;
		} else if (oldParent instanceof SolidParent) {
			return oldParent;
		} else {
			return getTopParent(oldParent);
		}
	}
	
	/**
	 * Header and footer areas are told apart by the first hex digit of the area's start offset.
	 * 2^60 prints as 1000000000000000, whose first digit is 1, so header offsets give true. 2^61
	 * prints as 2000000000000000, so footer offsets give false.
	 */
	public boolean isHeader(HeaderArea headerArea) {
		long offset = headerArea.startOffset(doc);
		if (Long.toHexString(offset).charAt(0) == '1') {
			return true;
		}
		return false;
	}

	/**
	 * Chooses the reply for an edit inside a header or footer, found by walking up from newPara to
	 * its HeaderArea. The same choice is made for both, differing only in style 1 or 2. A page
	 * relayout request gives pages, and a missing oldPara gives the whole header or footer.
	 * Otherwise, a height change under 0.1 gives a paragraph reply (getRelayoutPara hands it
	 * straight to getRelayoutTitlePara), and a larger change gives pages starting at the area's
	 * parent.
	 */
	public Object getRelayoutTitle(boolean isPageRelayout, boolean isPageNo, ParagraphView newPara,
			ParagraphView oldPara, long offset, HashMap targetParam, String userid)
			throws RemoteException {
		
		EditorDialog nowLevel = newPara.getParent();
		// newPara must have a HeaderArea ancestor; the loop has no other stop.
		while (!(nowLevel instanceof HeaderArea)) {
			nowLevel = nowLevel.getParent();
		}
		HeaderArea headerArea = (HeaderArea)nowLevel;
		// ppoffset is the start of the area's parent, used as the page anchor for page and
		// whole-title replies.
		long ppoffset = headerArea.getParent().startOffset(doc);
		if (isHeader(headerArea)) {
			if (isPageRelayout) {
				return getRelayoutPages(ppoffset, targetParam, userid);
			}
			if (oldPara == null) {
				return getRelayoutAllTitle(ppoffset, 1, userid);
			}
			if (Math.abs(oldPara.getHeight() - newPara.getHeight()) < 0.1) {
				return getRelayoutPara(offset, oldPara, isPageNo, false, 1, targetParam, userid);
			} else {
				return getRelayoutPages(ppoffset, targetParam, userid);
			}
		} else {
			if (isPageRelayout) {
				return getRelayoutPages(ppoffset, targetParam, userid);
			}
			if (oldPara == null) {
				return getRelayoutAllTitle(ppoffset, 2, userid);
			}
			if (Math.abs(oldPara.getHeight() - newPara.getHeight()) < 0.1) {
				return getRelayoutPara(offset, oldPara, isPageNo, false, 2, targetParam, userid);
			} else {
				return getRelayoutPages(ppoffset, targetParam, userid);
			}
		}
	}

	/**
	 * Resends the whole header (headerStyle 1) or footer (any other value) of the page at offset,
	 * with the floating objects resolved from that same area rather than from the page.
	 */
	private Object getRelayoutAllTitle(long offset, int headerStyle, String userid) throws RemoteException {
		HashMap root = new HashMap();
		Page page = (Page)LayoutUtil.locateRef(word, offset);
		root.put("pageStart", getViewIndex(page));
		if (headerStyle == 1) {
			root.put("head", webDocument.resolveTitle(page.getHeader()));
			root.put("otherObjects",webDocument.resolveOtherObjects(page.getHeader()));
		} else {
			root.put("foot", webDocument.resolveTitle(page.getFooter()));
			root.put("otherObjects",webDocument.resolveOtherObjects(page.getFooter()));
		}
		int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
		root.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
		root.put("redoCount", redoCount);
		TocManager tcmp = (TocManager) doc.getHandler(14);
		if (tcmp.hasToc(0, webDocument.getWordEndOffset())) {
			root.put("hasToc", 1);
		}
		return root;
	}

	/**
	 * Walks outward through nested tables before deciding. While both cells' parents are
	 * EditorModels, it recurses on those parents; only if the outer level returns null does this
	 * level try getRelayoutTable0 with needRelayout false. The outermost level uses needRelayout
	 * true. For a table that is not nested, times is 1, and the call goes straight to
	 * getRelayoutTable0 with true and 1.
	 */
	public Object getRelayoutTable(EditorModel newTable,
			EditorModel oldTable, boolean isOnlyPara, HashMap targetParam, String userid)
			throws RemoteException {
		times ++;
		CellMetrics oldCell = oldTable.getCell();
		CellMetrics newCell = newTable.getCell();
		
		if (oldCell.getParent() instanceof EditorModel 
				&& newCell.getParent() instanceof EditorModel) 
		{
			Object view =  getRelayoutTable((EditorModel)newCell.getParent(), (EditorModel)oldCell.getParent(), isOnlyPara,	
					targetParam, userid);
			if (view == null) {
				view = getRelayoutTable0(newTable, oldTable, false, times, isOnlyPara, targetParam, userid);
			}
			// Reset so the next top-level call counts from zero again; because the deeper call
			// resets first, outer levels that fall back pass times 0.
			times = 0;
			return view;
		} else {
			Object view = getRelayoutTable0(newTable, oldTable, true, times, isOnlyPara,	
					targetParam, userid);
			times = 0;
			return view;
		}
		
	}

	/**
	 * Decides how much of a table to resend by comparing new and old geometry, each of x, y, width
	 * and height, with a 0.1 tolerance.
	 */
	public Object getRelayoutTable0(EditorModel newTable,
			EditorModel oldTable, boolean needRelayout, int times, boolean isOnlyPara, HashMap targetParam, String userid)
			throws RemoteException {
		CellMetrics oldCell = oldTable.getCell();
		CellMetrics newCell = newTable.getCell();
		// 如果表格位置或大小发生变化，则刷新变化以上父级段落
		if (Math.abs(newTable.getX() - oldTable.getX()) > 0.1 ||
				Math.abs(newTable.getY() - oldTable.getY()) > 0.1 || 
				Math.abs(newTable.getWidth() - oldTable.getWidth()) > 0.1 || 
				Math.abs(newTable.getHeight() - oldTable.getHeight()) > 0.1) {
			// When both the model and its cell changed, the outermost level (needRelayout) redoes
			// the whole paragraph flow from the cell's start offset. It uses headerStyle 1 or 2
			// when the cell sits directly in a header or footer area, and -1 otherwise. A nested
			// level instead resends only the new cell and its following siblings, wrapped outward.
			if (Math.abs(newCell.getX() - oldCell.getX()) > 0.1 ||
					Math.abs(newCell.getY() - oldCell.getY()) > 0.1 || 
					Math.abs(newCell.getWidth() - oldCell.getWidth()) > 0.1 || 
					Math.abs(newCell.getHeight() - oldCell.getHeight()) > 0.1) {
				if (needRelayout) {
					int headerStyle = -1;
					EditorDialog parent = newCell.getParent();
					if (parent instanceof HeaderArea) {
						if (isHeader((HeaderArea)parent)) {
							headerStyle = 1;
						} else {
							headerStyle = 2;
						}
					}
					return getRelayoutPara(newCell.startOffset(doc), oldCell, isOnlyPara, 
							true, headerStyle, targetParam, userid);
				} else {
					// paraStart is the index of the first table or paragraph met, and paraIndex
					// then counts one per emitted item, so paraEnd is the last one. With no such
					// item, none of paraStart, paras or paraEnd is set.
					HashMap cellView = new HashMap();
					List<Object> paraView = new ArrayList<Object>();
					
					int paraIndex = -1;
					EditorDialog nowChild = newCell;
					while (nowChild != null) {
						if (nowChild instanceof CellMetrics) {
							if (paraIndex == -1) {
								paraIndex = getViewIndex(nowChild);
								cellView.put("paraStart", paraIndex);
								cellView.put("paras", paraView);
							} else {
								paraIndex ++;
							}
							paraView.add(webDocument.resolveTable((CellMetrics)nowChild));
						} else if (nowChild instanceof Paragraph) {
							if (paraIndex == -1) {
								paraIndex = getViewIndex(nowChild);
								cellView.put("paraStart", paraIndex);
								cellView.put("paras", paraView);
							} else {
								paraIndex ++;
							}
							paraView.add(webDocument.resolvePara((Paragraph)nowChild));
						}
						nowChild = nowChild.getNext();
					}
					if (paraIndex != -1) {
						cellView.put("paraEnd", paraIndex);
					}
					
					// The enclosing row and its owning CellMetrics are taken from the new cell's
					// parent, so getRelayoutTable can keep wrapping toward the column or header.
					EditorModel nowModel = (EditorModel)newCell.getParent();
					PageMetrics nowRow = nowModel.getRow();
					CellMetrics nowCell = nowRow.getCell();
					Map cellViewAll = new HashMap();
					cellViewAll.put("cellStart", getViewIndex(nowModel));
					List<Map> cellArray = new ArrayList<Map>();
					cellArray.add(cellView);
					cellViewAll.put("cells", cellArray);
					Map rowView = new HashMap();
					rowView.put("rowStart", getViewIndex(nowRow));
					List<Map> rowArray = new ArrayList<Map>();
					rowArray.add(cellViewAll);
					rowView.put("rows", rowArray);
					Object treeView = getRelayoutTable(nowCell, rowView, userid);
					return treeView;
				}
			}
			// Only the model moved or resized, so the new cell is resolved whole and wrapped
			// outward.
			return getRelayoutTable(newCell, webDocument.resolveTable(newCell), userid);
		}
		// 如果表格位置或大小都没有发生变化，则刷新段落
		if (needRelayout && times == 1) {
			// Geometry is unchanged. Only a top-level, non-nested table (needRelayout with times
			// 1) gets a single-cell reply; every other case returns null, so the caller tries the
			// enclosing level or returns null itself.
			return getRelayoutCell(newTable, webDocument.resolveCell((engine.table.view.Cell) newTable, 0), userid);
		} else {
			return null;
		}
	}
	
	/**
	 * Wraps one resolved cell view in its row and table position. Depending on what holds the
	 * enclosing CellMetrics, it then becomes a column-and-page reply or a header/footer reply; any
	 * other holder gives null. The column case also carries the page's floating objects, revisions
	 * and comments.
	 */
	public Object getRelayoutCell(EditorModel cellModel, Object cellViewvo, String userid) throws RemoteException {
		PageMetrics nowRow = cellModel.getRow();
		// The row's parent is taken as the CellMetrics that holds this cell, and that CellMetrics'
		// parent is the column or header/footer area.
		CellMetrics nowCell = (CellMetrics)nowRow.getParent();
		EditorDialog nowParent = nowCell.getParent();
		EditorDialog pageParent = nowParent.getParent();
		Map cellViewAll = new HashMap();
		cellViewAll.put("cellStart", getViewIndex(cellModel));
		List<Object> cellArray = new ArrayList<Object>();
		cellArray.add(cellViewvo);
		cellViewAll.put("cells", cellArray);
		Map rowView = new HashMap();
		rowView.put("rowStart", getViewIndex(nowRow));
		List<Map> rowArray = new ArrayList<Map>();
		rowArray.add(cellViewAll);
		rowView.put("rows", rowArray);
		Map paraView = new HashMap();
		paraView.put("paraStart", getViewIndex(nowCell));
		List<Map> paraArray = new ArrayList<Map>();
		paraArray.add(rowView);
		paraView.put("paras", paraArray);
		Map pageView = new HashMap();
		if (nowParent instanceof Column) {
			pageView.put("colStart", getViewIndex(nowParent));
			List<Map> codArray = new ArrayList<Map>();
			codArray.add(paraView);
			pageView.put("columns", codArray);
			Map root = new HashMap();
			root.put("pageStart", getViewIndex(pageParent));
			List<Map> pageArray = new ArrayList<Map>();
			pageView.put("otherObjects",webDocument.resolveOtherObjects((Page)pageParent));
			pageView.put("revisions",
					webDocument.getRevisionsByRange(pageParent.startOffset(doc), pageParent.endOffset(doc)));
			pageView.put("comments",
					webDocument.getCommentsByRange(pageParent.startOffset(doc), pageParent.endOffset(doc)));
			
			pageArray.add(pageView);
			root.put("pages", pageArray);
			long cursorOffset = word.getSelection().getCursorOffset();
			Map paraviews = new HashMap();
			root.put("cursor", paraviews);
			paraviews.put("offset", cursorOffset);
			paraviews.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
			int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
			root.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
			root.put("redoCount", redoCount);
			checkLastPage(getViewIndex(pageParent), root);
			return root;
		} else if (nowParent instanceof HeaderArea) {
			Map root = new HashMap();
			Map headerView = new HashMap();
			headerView.put("paraStart", paraView.get("paraStart"));
			headerView.put("paras", paraArray);
			if (isHeader((HeaderArea)nowParent)) {
				root.put("head", headerView);
			} else {
				root.put("foot", headerView);
			}
			long cursorOffset = word.getSelection().getCursorOffset();
			Map cursor = new HashMap();
			root.put("cursor", cursor);
			cursor.put("offset", cursorOffset);
			cursor.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
			int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
			int undoCount = webDocument.getUndoManager(word).getUndoSize(userid);
			root.put("pageIndex", getViewIndex(nowParent.getParent()));
			root.put("undoCount", undoCount);
			root.put("redoCount", redoCount);
			checkLastPage(getViewIndex(pageParent), root);
			return root;
		}
		return null;
	}
	
	/**
	 * Recursive wrapper that lifts a resolved view one container level at a time. Inside another
	 * table, it becomes the paras of a cell within a row, and the call repeats on the enclosing
	 * CellMetrics. In a column it becomes a one-page reply, and in a header or footer area a head
	 * or foot reply. Other parents give null.
	 */
	public Object getRelayoutTable(CellMetrics nowCell, Object cellView, String userid) throws RemoteException {
		EditorDialog nowParent = nowCell.getParent();
		if (nowParent instanceof EditorModel) {
			
			PageMetrics nowRow = ((EditorModel)nowParent).getRow();
			CellMetrics tmpCell = (CellMetrics)nowRow.getParent();
			Map paraView = new HashMap();
			paraView.put("paraStart", getViewIndex(nowCell));
			List<Object> paraArray = new ArrayList<Object>();
			paraArray.add(cellView);
			paraView.put("paras", paraArray);
			Map cellViewAll = new HashMap();
			cellViewAll.put("cellStart", getViewIndex(nowParent));
			List<Map> cellArray = new ArrayList<Map>();
			cellArray.add(paraView);
			cellViewAll.put("cells", cellArray);
			Map rowView = new HashMap();
			rowView.put("rowStart", getViewIndex(nowRow));
			List<Map> rowArray = new ArrayList<Map>();
			rowArray.add(cellViewAll);
			rowView.put("rows", rowArray);
			Object treeView = getRelayoutTable(tmpCell, rowView, userid);
			return treeView;
		} else if (nowParent instanceof Column) {
			Map paraView = new HashMap();
			paraView.put("paraStart", getViewIndex(nowCell));
			List<Object> paraArray = new ArrayList<Object>();
			paraArray.add(cellView);
			paraView.put("paras", paraArray);
			Map pageView = new HashMap();
			pageView.put("colStart", getViewIndex(nowParent));
			List<Map> codArray = new ArrayList<Map>();
			codArray.add(paraView);
			pageView.put("columns", codArray);
			Map root = new HashMap();
			// Pending session changes are flushed before the page is located by the cell's offset.
			word.flush();
			List<Map> pageArray = new ArrayList<Map>();
			Page page = LayoutUtil.locateRef(word, nowCell.startOffset(doc));
			page = pageRoot.getPage(page.getPageIndex());
			pageView.put("otherObjects", webDocument.resolveOtherObjects(page));
			pageView.put("revisions", webDocument.getRevisionsByRange(page.startOffset(doc), page.endOffset(doc)));
			pageView.put("comments", webDocument.getCommentsByRange(page.startOffset(doc), page.endOffset(doc)));
			pageArray.add(pageView);
			// pageStart is the index of the column's parent, while the floating objects, revisions
			// and comments come from the page found by offset.
			root.put("pageStart", getViewIndex(nowParent.getParent()));
			root.put("pages", pageArray);
			int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
			root.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
			root.put("redoCount", redoCount);
			long cursorOffset = word.getSelection().getCursorOffset();
			Map paraviews = new HashMap();
			root.put("cursor", paraviews);
			paraviews.put("offset", cursorOffset);
			paraviews.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
			TocManager tcmp = (TocManager) doc.getHandler(14);
			if (tcmp.hasToc(0, webDocument.getWordEndOffset())) {
				root.put("hasToc", 1);
			}
			checkLastPage(getViewIndex(nowParent.getParent()), root);
			return root;
		} else if (nowParent instanceof HeaderArea) {
			Map root = new HashMap();
			Map headerView = new HashMap();
			headerView.put("paraStart", getViewIndex(nowCell));
			List<Object> paras = new ArrayList<Object>();
			paras.add(cellView);
			headerView.put("paras", paras);
			if (isHeader((HeaderArea)nowParent)) {
				root.put("head", headerView);
			} else {
				root.put("foot", headerView);
			}
			word.flush();
			root.put("pageIndex", getViewIndex(nowParent.getParent()));
			int redoCount = webDocument.getUndoManager(word).getRedoSize(userid);
			root.put("undoCount", webDocument.getUndoManager(word).getUndoSize(userid));
			root.put("redoCount", redoCount);
			TocManager tcmp = (TocManager) doc.getHandler(14);
			if (tcmp.hasToc(0, webDocument.getWordEndOffset())) {
				root.put("hasToc", 1);
			}
			long cursorOffset = word.getSelection().getCursorOffset();
			Map cursor = new HashMap();
			root.put("cursor", cursor);
			cursor.put("offset", cursorOffset);
			cursor.put("paraIndex", AreaUtil.getParagraphIndex(doc, cursorOffset));
			checkLastPage(getViewIndex(nowParent.getParent()), root);
			return root;
		}
		return null;
	}
	
	
	/**
	 * Forces layout in two steps: layoutAll on the root's layouter, then, after a wait until
	 * onLayoutEnd clears isLayouting, pageRoot.layout with unbounded extents. If onLayoutStart
	 * never fired, the wait ends at once. Start, end and elapsed times are logged.
	 */
	public void relayout() throws RemoteException {
		long t1 = System.currentTimeMillis();
		webDocument.getApplication().writeLog("[time] layout start:" + t1);
		((Layouter)pageRoot.getLayouter()).layoutAll(0, 0, 0, 0,
				0, word.getSettings().getItem(0), pageRoot);
		while (isLayouting) {
			Thread.yield();
		}
		pageRoot.layout(0, 0,
				Float.MAX_VALUE, Float.MAX_VALUE, -1, -1);
		long t2 = System.currentTimeMillis();
		webDocument.getApplication().writeLog("[time] layout end:" + t2);
		webDocument.getApplication().writeLog("[time] layout use:" + (t2 - t1));
	}

	/**
	 * No event types are handled here.
	 */
	@Override
	public void onEvent(Event event) {
	}

	/**
	 * Layout-start callback; raises the flag that relayout waits on.
	 */
	@Override
	public void onLayoutStart(long paraIndex, long from) {
		isLayouting = true;
	}

	/**
	 * Lowers the flag, which releases relayout's wait.
	 */
	@Override
	public void onLayoutEnd() {
		isLayouting = false;
	}

}
